/*
 * Callback for a tapped row, with its view, position and extras.
 */
package app;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object... args);
}
