/*
 * Reacts to page changes in RadioHomeFragment. It clears any pending search query, refiltering the
 * paper list when page 0 is selected, hides the keyboard on a BaseActivity, and shows the
 * dashboard search only on page 1. The scroll callbacks do nothing.
 */
package app.ui.radio;

import android.app.Activity;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import talmevik.news.ui.activities.BaseActivity;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class RadioPageChangeListener implements ViewPager.OnPageChangeListener {
    public final RadioHomeFragment fragment;
    public final Activity activity;

    public RadioPageChangeListener(RadioHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With query "abc": selecting page 0 clears it and refilters papers with ""; selecting
        // page 1 clears it without refiltering.
        if (!TextUtils.isEmpty(fragment.query)) {
            fragment.query = "";
            // the paper list is only refiltered when returning to the first page
            if (position == 0) {
                fragment.newsPaper.filterPapers(fragment.query);
            }
        }
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).hideKeyboard();
        }
        // Page 1 (the paper list) shows search and every other page hides it. Both cases apply
        // only when the activity passed in is a DashboardCompatActivity.
        switch (position) {
            case 1:
                if (activity instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) activity).setSearchVisible(true);
                }
                break;
            default:
                if (activity instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) activity).setSearchVisible(false);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
