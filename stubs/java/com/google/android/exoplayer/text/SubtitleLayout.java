// Stand-in for ExoPlayer 1.x's SubtitleLayout (the library is not served): shows the current cues'
// text at the bottom of the video, sized as a fraction of the view's height.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleLayout extends TextView {

    public static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    private float textSizeFraction = DEFAULT_TEXT_SIZE_FRACTION;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setCues(List<Cue> cues) {
        List<CharSequence> texts = new ArrayList<>();
        if (cues != null) {
            for (Cue cue : cues) {
                texts.add(cue.text);
            }
        }
        // Only each cue's text is shown, joined line by line at the bottom centre; ExoPlayer also
        // places each cue by its own position settings.
        setText(TextUtils.join("\n", texts));
    }

    public void setStyle(CaptionStyleCompat style) {
        setTextColor(style.foregroundColor);
        setShadowLayer(2, 0, 0, style.backgroundColor);
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        textSizeFraction = fractionOfHeight;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, h * textSizeFraction);
        }
    }
}
