/*
 * Screen width in pixels, and dp-to-pixel conversion rounded to nearest: 10 dp at density 1.5
 * gives 15.
 */
package util;

import android.content.Context;

public class DisplayUtil {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
