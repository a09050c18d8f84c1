// Stand-in for ExoPlayer 1.x's ApicFrame (the library is not served): an attached picture.
package com.google.android.exoplayer.metadata.id3;

public final class ApicFrame extends Id3Frame {

    public final String mimeType;
    public final String description;

    public ApicFrame(String mimeType, String description) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
    }
}
