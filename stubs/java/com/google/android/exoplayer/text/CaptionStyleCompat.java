// Stand-in for ExoPlayer 1.x's CaptionStyleCompat (the library is not served): the colours of
// subtitle text, from the system caption settings or a white-on-black default.
package com.google.android.exoplayer.text;

import android.graphics.Color;
import android.view.accessibility.CaptioningManager;

public final class CaptionStyleCompat {

    public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat(Color.WHITE, Color.BLACK);

    public final int foregroundColor;
    public final int backgroundColor;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public static CaptionStyleCompat createFromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
        return new CaptionStyleCompat(captionStyle.foregroundColor, captionStyle.backgroundColor);
    }
}
