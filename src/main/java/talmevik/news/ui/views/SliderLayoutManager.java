/*
 * Lays out a horizontal carousel that shrinks each child by the square root of its distance from
 * the centre. Children are rescaled after every layout pass and every horizontal scroll step, and
 * the child count and each scale are logged. Attaching to a window stores the RecyclerView and
 * installs a LinearSnapHelper. When scrolling stops, the child whose centre lies nearest the
 * RecyclerView's centre is found. Its adapter position, or 0 if no child qualifies, goes to
 * TvPlayerActivity.onChannelSelected with the activity and items of the listener, which must be a
 * SliderListener.
 */
package talmevik.news.ui.views;

import app.util.Logger;
import app.ui.tasks.SliderListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;

import talmevik.news.ui.activities.TvPlayerActivity;

public final class SliderLayoutManager extends LinearLayoutManager {

    public RecyclerView recyclerView;
    public final String tag = SliderLayoutManager.class.getSimpleName();

    /**
     * Scale lost at offset 1; it is private and final, so callers can't tune it, and children keep
     * full alpha.
     */
    private final float scaleDown = 0.66f;
    public OnSlideListener listener;

    public final void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public interface OnSlideListener {
    }

    public SliderLayoutManager(Context context) {
        // The base is built with VERTICAL and then switched to HORIZONTAL, so
        // scrollHorizontallyBy() takes its scrolling branch.
        super(context, VERTICAL, false);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleDownChildren();
    }

    public final void scaleDownChildren() {
        float midPoint = getWidth() / 2f;

        int visibleCount;
        visibleCount = getChildCount();
        Logger.info(tag, "scaleDownView() : Child Count : " + visibleCount);
        float scale;
        for (int i = 0; i < visibleCount; i++) {
            View view = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2.0f;
            float distanceFromMidPoint = Math.abs(midPoint - childMidpoint);
            float offset = distanceFromMidPoint / getWidth();
            // Scale falls with the square root of distance over getWidth() and is not capped. With
            // getWidth() = 1000, a child 250 from midPoint gives offset 0.25, root 0.5, scale 0.67;
            // offset 1 gives 0.34, and children further out shrink more.
            scale = 1 - ((float) Math.sqrt(offset) * scaleDown);
            Logger.debug(tag, "scaleDownView() : Child Scale : " + scale + " @ index " + i);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            scaleDownChildren();
            return scrolled;
        } else {
            return 0;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            Logger.debug(tag, "onScrollStateChanged() : state=> " + state);
            // recyclerView is set only in onAttachedToWindow(), so that must have run before this.
            int recyclerViewCenterX = getRecyclerViewCenterX();
            // Because the search starts at the full width, only children closer than that can be
            // chosen; if none is, position stays -1 and 0 is sent.
            int minDistance = recyclerView.getWidth();
            ViewGroup viewGroup = recyclerView;
            int position = -1;
            int childCount = viewGroup.getChildCount();
            // find the child whose center is closest to the center of the list
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                // Decorated edges are relative to the RecyclerView, which matches the centre from
                // getRecyclerViewCenterX(); a child spanning 400 to 600 in a list 1000 wide is 0
                // away.
                int childCenterX = getDecoratedLeft(child) + (getDecoratedRight(child) - getDecoratedLeft(child)) / 2;
                int newDistance = Math.abs(childCenterX - recyclerViewCenterX);
                if (newDistance < minDistance) {
                    // The adapter position comes straight from the RecyclerView, so nothing needs
                    // converting after the loop.
                    position = recyclerView.getChildAdapterPosition(child);
                    minDistance = newDistance;
                }
            }
            Logger.info(tag, "onScrollStateChanged() : position=> " + position);
            OnSlideListener slideListener = listener;
            if (null != slideListener) {
                int selected = position >= 0 ? position : 0;
                // The listener must be a SliderListener, or this cast throws.
                SliderListener sliderListener = (SliderListener) slideListener;
                TvPlayerActivity.onChannelSelected(sliderListener.activity, sliderListener.items, selected);
            }
        }
    }

    private int getRecyclerViewCenterX() {
        // Half the view's own width, in the same local coordinates as the children's decorated
        // edges.
        return (recyclerView.getRight() - recyclerView.getLeft()) / 2;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Kept for onScrollStateChanged(), which reads the width and the children from it.
        this.recyclerView = view;
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }
}
