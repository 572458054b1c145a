/*
 * Wraps a drawable with DrawableCompat so that DrawableCompat tinting calls work on it.
 */
package app.graphics;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }
}
