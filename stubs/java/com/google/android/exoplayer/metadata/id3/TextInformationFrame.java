// Stand-in for ExoPlayer 1.x's TextInformationFrame (the library is not served): a T*** text frame.
package com.google.android.exoplayer.metadata.id3;

public final class TextInformationFrame extends Id3Frame {

    public final String description;

    public TextInformationFrame(String id, String description) {
        super(id);
        this.description = description;
    }
}
