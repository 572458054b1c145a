/*
 * Inflates layoutRes with the parent's context; root and attachToRoot, not parent, decide the
 * layout params and whether the view is attached.
 */
package support.view.layout.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Strings {

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
