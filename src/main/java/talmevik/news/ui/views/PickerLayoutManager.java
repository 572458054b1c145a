/*
 * Lays out a horizontal picker that shrinks and fades each child by its distance from the list's
 * horizontal centre. Children are rescaled after every layout pass and every horizontal scroll
 * step. When the list is attached to a window, a LinearSnapHelper is installed so flings settle on
 * one item. When scrolling comes to rest, the child with the largest Y scale counts as picked. Its
 * adapter position goes to TvPlayerActivity.onChannelSelected with the activity and items held by
 * the listener, which must be a PickerListener.
 */
package talmevik.news.ui.views;

import app.ui.tasks.PickerListener;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;

import talmevik.news.ui.activities.TvPlayerActivity;

public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Share of scale lost at maxDistance; 0.66 leaves the farthest children at 0.34.
     */
    public float scaleDown = 0.66f;
    /**
     * Fraction of the half-width at which shrinking stops; with 0.9 and a list 1000 wide, every
     * child 450 or more from the centre gets the minimum scale.
     */
    public float flex = 0.9f;
    /**
     * When true, alpha follows scale, so distant items also fade down to 0.34 opacity.
     */
    public boolean isScaleDown = true;
    public OnPickListener listener;

    public interface OnPickListener {

    }

    public PickerLayoutManager(Context context, int orientation, boolean isReverse) {
        super(context, orientation, isReverse);
    }

    /**
     * Scale is 1 at the midpoint and falls linearly to 1 - scaleDown (0.34) once distance reaches
     * maxDistance, where it is capped. Example: getWidth() = 1000 gives maxDistance 450; a child
     * centred at 275 gives 1 - 0.66 * 0.5 = 0.67.
     */
    public final void scaleChildren() {
        float midpoint = getWidth() / 2.f;
        float maxDistance = midpoint * flex;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
            float scale = (1 - scaleDown * distance / maxDistance);

            child.setScaleX(scale);
            child.setScaleY(scale);
            if (isScaleDown) {
                child.setAlpha(scale);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            // the child with the largest scale is the one closest to the center
            float topScale = 0;
            int topPosition = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // The strict comparison keeps the first child on ties; with scales 0.67, 1.0 and
                // 0.8, index 1 wins.
                if (topScale < getChildAt(i).getScaleY()) {
                    topPosition = i;
                    topScale = getChildAt(i).getScaleY();
                }
            }
            // The loop index is a layout child index; getPosition() turns it into the adapter
            // position the activity expects.
            topPosition = getPosition(getChildAt(topPosition));
            PickerListener pickerListener = (PickerListener) listener;
            TvPlayerActivity.onChannelSelected(pickerListener.activity, pickerListener.items, topPosition);
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scroll goes through only while getOrientation() is HORIZONTAL; otherwise 0 is
        // returned and scales stay as they are.
        if (getOrientation() == HORIZONTAL) {
            int childScroll = super.scrollHorizontallyBy(dx, recycler, state);
            scaleChildren();
            return childScroll;
        } else {
            return 0;
        }
    }

    public void setListener(OnPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        new LinearSnapHelper().attachToRecyclerView(view);
    }
}
