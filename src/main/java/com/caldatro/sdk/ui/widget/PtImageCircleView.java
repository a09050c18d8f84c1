package com.caldatro.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle: background and image are clipped to the largest circle that
 * fits the view.
 */
public class PtImageCircleView extends ImageView {
    private final Path clipPath = new Path();

    public PtImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the drawable resource as the circle's icon.
     */
    public void setImageIcon(int resId) {
        setImageResource(resId);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        // The radius is half the shorter side. A 200x100 view gets a circle of radius 50 centred
        // at 100,50.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Restoring to the saved count undoes the clip even if super.draw leaves extra saves
        // behind.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
