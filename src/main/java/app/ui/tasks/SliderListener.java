/*
 * Holds the TV player activity and an item list for a slider layout manager's slide callback; both
 * are fixed at construction.
 */
package app.ui.tasks;

import java.util.List;

import talmevik.news.ui.activities.TvPlayerActivity;
import talmevik.news.ui.views.SliderLayoutManager;

public class SliderListener implements SliderLayoutManager.OnSlideListener {
    public final TvPlayerActivity activity;
    public final List items;

    public SliderListener(TvPlayerActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

}
