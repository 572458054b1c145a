/*
 * Reacts to page selection in LiveNewsTvFragment's pager. It saves the index to PagePrefs so
 * onCategories can restore it, and asks the fragment to reload the visible page's channels. On a
 * DashboardCompatActivity it also shows search and refreshes the banner. Scroll callbacks are
 * ignored.
 */
package app.ui.tv;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import app.main.util.PagePrefs;

import talmevik.news.ui.activities.DashboardCompatActivity;

public class TvPageChangeListener implements ViewPager.OnPageChangeListener {
	public final Activity activity;
	public final LiveNewsTvFragment fragment;

	public TvPageChangeListener(LiveNewsTvFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		if (activity instanceof DashboardCompatActivity) {
			((DashboardCompatActivity) activity).setSearchVisible(true);
			((DashboardCompatActivity) activity).refreshBanner();
		}
		// The position is stored through the fragment's current activity, not the activity passed
		// to the constructor.
		PagePrefs.get(fragment.getActivity()).setTvPosition(pos);
		fragment.refreshChannels();
	}
}
