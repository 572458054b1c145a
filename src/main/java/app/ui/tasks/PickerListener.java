/*
 * Holds the TV player activity and an item list for a picker layout manager's pick callback; both
 * are fixed at construction.
 */
package app.ui.tasks;

import java.util.List;

import talmevik.news.ui.activities.TvPlayerActivity;
import talmevik.news.ui.views.PickerLayoutManager;

public class PickerListener implements PickerLayoutManager.OnPickListener {
    public final TvPlayerActivity activity;
    public final List items;

    public PickerListener(TvPlayerActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

}
