// Stand-in for ExoPlayer 1.x's Id3Frame (the library is not served): one ID3 metadata frame and
// its four-character id.
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {

    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
