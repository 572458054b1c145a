/*
 * Relays pager page changes to the hosting dashboard activity and then back to NewsHomeFragment.
 * On each selection it shows the dashboard's search only on page index 1 and hides it on every
 * other page. It refreshes the banner in both cases and finally calls onPageChanged on the
 * fragment.
 */
package app.news.ui;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import talmevik.news.ui.activities.DashboardCompatActivity;

/**
 * Only onPageSelected does any work. The other two callbacks are empty.
 */
public class CategoryPageListener implements ViewPager.OnPageChangeListener {
    public CategoryPageListener(NewsHomeFragment homeFragment, Activity activity) {
        this.homeFragment = homeFragment;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            // Any other activity type skips the dashboard calls, but onPageChanged below still
            // runs.
            if (activity instanceof DashboardCompatActivity) {
                ((DashboardCompatActivity) activity).setSearchVisible(true);
                ((DashboardCompatActivity) activity).refreshBanner();
            }
        } else if (activity instanceof DashboardCompatActivity) {
            ((DashboardCompatActivity) activity).setSearchVisible(false);
            ((DashboardCompatActivity) activity).refreshBanner();
        }
        homeFragment.onPageChanged();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public final Activity activity;
    public final NewsHomeFragment homeFragment;

}
