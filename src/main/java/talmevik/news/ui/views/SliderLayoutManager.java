package talmevik.news.ui.views;

import app.base.log.Logger;
import app.ui.tasks.SliderListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.s.c.q;

import talmevik.news.ui.activities.TvPlayerActivity;

public final class SliderLayoutManager extends LinearLayoutManager {

    public RecyclerView recyclerView;
    public final String tag = SliderLayoutManager.class.getSimpleName();

    private final float scaleDown = 0.66f;
    public OnSlideListener listener;

    public final void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public interface OnSlideListener {
    }

    public SliderLayoutManager(Context context) {
        super(1, false);
        m(0);
    }

    @Override
    public void c(RecyclerView.u recycler, RecyclerView.y state) {
        super.c(recycler, state);
        scaleDownChildren();
    }

    public final void scaleDownChildren() {
        float midPoint = s() / 2f;

        int visibleCount;
        visibleCount = e();
        Logger.info(tag, "scaleDownView() : Child Count : " + visibleCount);
        float scale;
        for (int i = 0; i < visibleCount; i++) {
            View view = e(i);
            float childMidpoint = (f(view) + i(view)) / 2.0f;
            float distanceFromMidPoint = Math.abs(midPoint - childMidpoint);
            float offset = distanceFromMidPoint / s();
            // Scale falls with the square root of distance over s() and is not capped. With s() =
            // 1000, a child 250 from midPoint gives offset 0.25, root 0.5, scale 0.67; offset 1
            // gives 0.34, and children further out shrink more.
            scale = 1 - ((float) Math.sqrt(offset) * scaleDown);
            Logger.debug(tag, "scaleDownView() : Child Scale : " + scale + " @ index " + i);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    public int a(int dx, RecyclerView.u recycler, RecyclerView.y state) {
        if (U() == 0) {
            int scrolled = super.a(dx, recycler, state);
            scaleDownChildren();
            return scrolled;
        } else {
            return 0;
        }
    }

    @Override
    public void h(int state) {
        if (state == 0) {
            Logger.debug(tag, "onScrollStateChanged() : state=> " + state);
            // recyclerView is set only in b(), so that must have run before this.
            int recyclerViewCenterX = getRecyclerViewCenterX();
            // Only children nearer than the list width count; if none do, position stays -1 and 0
            // is reported.
            int minDistance = recyclerView.getWidth();
            ViewGroup viewGroup = recyclerView;
            int position = -1;
            int childCount = viewGroup.getChildCount();
            // find the child whose center is closest to the center of the list
            for (int i = 0; i < childCount; i++) {
                View child = (View) recyclerView.getChildAt(i);
                int childCenterX = f(child) + (i(child) - f(child)) / 2;
                int newDistance = Math.abs(childCenterX - recyclerViewCenterX);
                if (newDistance < minDistance) {
                    position = recyclerView.f(child);
                    minDistance = newDistance;
                }
            }
            Logger.info(tag, "onScrollStateChanged() : position=> " + position);
            OnSlideListener slideListener = listener;
            if (null != slideListener) {
                int selected = position >= 0 ? position : 0;
                // listener must be a SliderListener, or this cast throws.
                SliderListener sliderListener = (SliderListener) slideListener;
                TvPlayerActivity.onItemPicked(sliderListener.activity, sliderListener.items, selected);
            }
        }
    }

    private int getRecyclerViewCenterX() {
        // Half the width, measured from the view's own left edge rather than its place in the
        // parent.
        return (recyclerView.getRight() - recyclerView.getLeft()) / 2;
    }

    @Override
    public void b(RecyclerView view) {
        // Kept for h(), which reads the width and the children from it.
        this.recyclerView = view;
        new q().a(recyclerView);
    }
}
