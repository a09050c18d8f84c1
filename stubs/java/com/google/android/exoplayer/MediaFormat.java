// Stand-in for ExoPlayer 1.x's MediaFormat (the library is not served): the format of one track,
// here its name and language as a playlist declares them.
package com.google.android.exoplayer;

public class MediaFormat {

    public final String name;
    public final String language;

    public MediaFormat(String name, String language) {
        this.name = name;
        this.language = language;
    }
}
