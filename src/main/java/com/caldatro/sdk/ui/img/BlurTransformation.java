/*
 * Glide transformation that blurs a bitmap with a separable box blur. transform copies the pixels
 * out, runs blur once along rows into a buffer and once along columns back into the pixel array,
 * then writes the pixels into a bitmap taken from the pool. blur keeps a running sum per channel
 * over a window of 2*radius+1 pixels, so each pixel costs the same whatever the radius, and clamp
 * repeats edge pixels past each end. getId names the radius so that blurs of different strength
 * are told apart.
 */
package com.caldatro.sdk.ui.img;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the image with a box blur of the given radius in pixels
 * (a horizontal then a vertical pass).
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] buffer = new int[width * height];
        // Row pass: each row of width pixels is one line, neighbours are 1 apart and rows start
        // width apart.
        blur(pixels, buffer, width, height, 1, width);
        // Column pass on the row-blurred buffer: each column of height pixels is one line,
        // neighbours are width apart and columns start 1 apart. The result lands back in pixels.
        blur(buffer, pixels, height, width, width, 1);

        // The pool may give back no bitmap, in which case a new one is made below.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box blur pass along lines of the given length. step moves along a line, lineStep from one
     * line to the next; edge pixels are repeated past the ends.
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // Pixels in the window, e.g. radius 2 gives 5; a radius of 0 gives 1 and copies the line
        // unchanged.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the window centred on the first pixel; indexes below 0 are clamped, so the
            // first pixel counts radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                // Unsigned shift, since alpha sits in the sign bit and a signed shift would make
                // it negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the average of the window centred on i; the division truncates. E.g. red
                // values 0, 30, 60 with radius 1: the first sum is 0+0+30, so out[0] is 10.
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window from i to i+1: the pixel at i-radius leaves and the one at
                // i+radius+1 enters. In the example the sum becomes 0+30+60 = 90 for out[1] = 30,
                // then 30+60+60 = 150 for out[2] = 50.
                int pOut = in[base + clamp(i - radius, length) * step];
                int pIn = in[base + clamp(i + radius + 1, length) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Keeps an index within 0..length-1, so reads past either end repeat the edge pixel.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public String getId() {
        // Includes the radius so that bitmaps blurred with different radii do not share an id.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
