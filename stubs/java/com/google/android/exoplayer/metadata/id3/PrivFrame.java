// Stand-in for ExoPlayer 1.x's PrivFrame (the library is not served): a private frame and its owner.
package com.google.android.exoplayer.metadata.id3;

public final class PrivFrame extends Id3Frame {

    public final String owner;

    public PrivFrame(String owner) {
        super("PRIV");
        this.owner = owner;
    }
}
