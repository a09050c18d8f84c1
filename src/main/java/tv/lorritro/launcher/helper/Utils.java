package tv.lorritro.launcher.helper;

import android.content.Context;

public class Utils {

    /**
     * Converts density-independent pixels to screen pixels, e.g. 186 dp is 279 px at 1.5 density.
     */
    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 186 dp x 1.5 gives 279 px, and 1 dp at 1.5 gives 2 px.
        return Math.round(dp * density);
    }
}
