/*
 * Gives every item the same fixed offsets on each side, in pixels, whatever its position in the
 * grid.
 */
package app.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int left, top, right, bottom;

    public GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up. For example, right 8 and left 8 leave 16 pixels
        // between two items, while the outer edges get only 8.
        outRect.set(left, top, right, bottom);
    }
}
