/*
 * Converts between dp and pixels using the display density; for example, 8dp at density 2.0 is
 * 16px.
 */
package app.share;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates, so 1.5dp at density 1.5 gives 2.25 and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
