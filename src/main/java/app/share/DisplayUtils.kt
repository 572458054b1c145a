package app.share

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class DisplayUtils {
    companion object {
        /**
         * Convert dp value to pixels
         * @param context Context
         * @param valueInDp DP value to be converted
         * @return value in pixels
         */
        fun dpToPx(context: Context, valueInDp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                valueInDp.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }

        fun screenWidth(context: Context) : Int{
            val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
           return displayMetrics.widthPixels
        }
    }
}
