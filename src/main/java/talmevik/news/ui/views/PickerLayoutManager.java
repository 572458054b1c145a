package talmevik.news.ui.views;

import app.ui.tasks.PickerListener;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.s.c.q;

import talmevik.news.ui.activities.TvPlayerActivity;

public class PickerLayoutManager extends LinearLayoutManager {

    public float scaleDown = 0.66f;
    public float flex = 0.9f;
    public boolean isScaleDown = true;
    public OnPickListener listener;

    public interface OnPickListener {

    }

    public PickerLayoutManager(Context context, int orientation, boolean isReverse) {
        super(orientation, isReverse);
    }

    /**
     * Scale is 1 at the midpoint and falls linearly to 1 - scaleDown (0.34) once distance reaches
     * d2, where it is capped. Example: s() = 1000 gives d2 450; a child centred at 275 gives 1 -
     * 0.66 * 0.5 = 0.67.
     */
    public final void scaleChildren() {
        float midpoint = s() / 2.f;
        float d2 = midpoint * flex;
        for (int i = 0; i < e(); i++) {
            View child = e(i);
            float childMidpoint = (f(child) + i(child)) / 2.0f;
            float d1 = Math.min(d2, Math.abs(midpoint - childMidpoint));
            float scale = (1 - scaleDown * d1 / d2);

            child.setScaleX(scale);
            child.setScaleY(scale);
            if (isScaleDown) {
                child.setAlpha(scale);
            }
        }
    }

    @Override
    public void h(int state) {
        if (state == 0 && listener != null) {
            // the child with the largest scale is the one closest to the center
            float topScale = 0;
            int topPosition = 0;
            for (int i = 0; i < e(); i++) {
                // Strict < keeps the lowest index on ties; with no children topPosition stays 0.
                if (topScale < e(i).getScaleY()) {
                    topPosition = i;
                    topScale = e(i).getScaleY();
                }
            }
            OnPickListener pickListener = listener;
            e(topPosition);
            // listener must be a PickerListener, or this cast throws.
            PickerListener pickerListener = (PickerListener) pickListener;
            TvPlayerActivity.onItemPicked(pickerListener.activity, pickerListener.items, topPosition);
        }
    }


    @Override
    public void c(RecyclerView.u recycler, RecyclerView.y state) {
        super.c(recycler, state);
        scaleChildren();
    }

    @Override
    public int a(int dx, RecyclerView.u recycler, RecyclerView.y state) {
        // The scroll goes through only while U() is 0; otherwise 0 is returned and scales stay as
        // they are.
        if (U() == 0) {
            int childScroll = (super.a(dx, recycler, state));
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
    public void b(RecyclerView view) {
        new q().a(view);
    }
}
