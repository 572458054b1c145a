/*
 * Builds the live-TV category tabs and their pages. reload always loads categories from the local
 * database through a TvRepository. It also fetches them from the network when the settings' cloud
 * timestamp is newer than the one saved in shared preferences, or when no settings exist. Results
 * arrive in onCategories, which puts a favourites category first, rebuilds the MagicIndicator tabs
 * and one TvChannelsFragment page per category, and restores the saved page. While the repository
 * reports loading, onCategories also fetches channels, and onChannels calls reload again. Errors
 * clear the saved timestamps, so the next reload fetches again.
 */
package app.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.news.util.ApiResult;
import app.util.Logger;
import app.main.util.PagePrefs;
import app.contract.TvContract;
import app.channels.sync.BaseRepository;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import app.adapter.CategoryPagerAdapter;
import app.ui.category.CategoryListFragment;
import app.share.DialogUtils;

import com.google.android.material.tabs.TabLayout;
import com.news.world.ml.R;

import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import talmevik.news.model.NewsCategory;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public class LiveNewsTvFragment extends CategoryListFragment implements TvContract.TvCategoryCallback {

    public final String TAG = LiveNewsTvFragment.class.getSimpleName();
    public ViewPager viewPager;
    public CategoryPagerAdapter pagerAdapter;
    public TvContract tvLoader;

    /**
     * Shared with TvCategoryTabAdapter, which reads its size and names. Once non-empty, it holds
     * the favourites entry at index 0.
     */
    public List<TvCategory> tvCategories2;

    @Override
    public void reload() {
        // Guards calls that arrive after the fragment has left its activity, such as onChannels
        // calling reload again.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // The loader is created on the first reload and reused afterwards. onActivityResult and
        // forgetTvTimes cast it and rely on it already existing.
        if (tvLoader == null) {
            tvLoader = new TvRepository(getActivity());
        }

        // Starts as true, so when getSettings returns null the network fetch always runs.
        boolean isNewDataAvailable = true;
        showStatus(getString(R.string.msg_fetchingTv), true);

        ((TvRepository) tvLoader).loadCategoriesFromDb(this);

        // Fetch the categories again only when the cloud timestamp is newer than the stored one
        BaseRepository repository = (TvRepository) tvLoader;
        Settings settings = new SettingsRepository(repository.context).getSettings();
        if (settings != null) {
            Context context = repository.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
            long appTime;
            try {
                appTime = sharedPreferences.getLong("tv_cat_ut_v2", 0L);
                // A missing value (0) becomes -1, so any cloud time of 0 or more counts as newer.
                // For example, cloud 0 minus -1 gives 1, which is greater than 0.
                if (appTime == 0L) {
                    appTime = -1L;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the read throws, appTime is 0, so only a positive cloud time triggers a
                // fetch.
                appTime = 0L;
            }
            long tvCatUpdatedAt = settings.getTvCatUpdatedAt();
            Logger.d(repository.tag,
                    " Is new data available : tv cat : cloud time = " + tvCatUpdatedAt + " : app time = " + appTime);
            // The new time is stored before fetchTvCategories runs. A later reload with the same
            // cloud time skips the fetch, unless a fetch failed and forgetTvTimes dropped it.
            if (tvCatUpdatedAt - appTime > 0L) {
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                editor.putLong("tv_cat_ut_v2", tvCatUpdatedAt);
                editor.commit();
            } else {
                isNewDataAvailable = false;
            }
        }
        if (isNewDataAvailable) {
            ((TvRepository) tvLoader).fetchTvCategories(this);
        }
    }

    /**
     * A failed category or channel fetch forgets both stored TV times, so Refresh fetches again.
     */
    void forgetTvTimes() {
        ((TvRepository) tvLoader).context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit()
                .remove("tv_cat_ut_v2").remove("tv_ut_v2").commit();
    }

    @Override
    public void onError(ApiResult apiResult) {
        // The timestamps are cleared before the attached check, so the next reload fetches again
        // even if this fragment is already gone.
        forgetTvTimes();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        showStatus(apiResult.message, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetry() {
        if (isDetached() || getActivity() == null) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1002 with RESULT_OK and doRefreshList set to true re-reads categories, and
        // only from the database, never the network.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("doRefreshList", false)) {
                ((TvRepository) tvLoader).loadCategoriesFromDb(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The first reload runs after viewPager is found, because onCategories sets that pager's
        // adapter.
        reload();
    }

    @Override
    public void onCategories(final List<TvCategory> categories) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // All view work is posted to the UI thread, so the callback can be delivered on any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The incoming list is kept and changed in place. Inserting the favourites entry
                // at index 0 makes the caller's list one longer.
                tvCategories2 = categories;
                if (tvCategories2 != null && tvCategories2.size() > 0) {
                    tvCategories2.add(0, getFavouritesTvCategory());
                }

                // A null or empty list with no sync running shows the error status. A non-null
                // empty list while syncing falls into the branch below and builds zero tabs and
                // pages. A null list while syncing changes nothing.
                if ((tvCategories2 == null || tvCategories2.size() <= 0) && tvLoader != null && !((TvRepository) tvLoader).isSyncing()) {
                    Logger.w(TAG, "setupViewPager() : Showing Refresh button...!");
                    hideStatus();
                    showStatus(getString(R.string.err_webPageError), false);
                } else if (tvCategories2 != null) {

                    MagicIndicator magicIndicator = (MagicIndicator) getView().findViewById(R.id.magic_indicator8);
                    magicIndicator.setBackgroundColor(Color.WHITE);
                    // A new navigator and tab adapter are made on every call, so the tab titles
                    // follow the current tvCategories2.
                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setScrollPivotX(0.35f);
                    commonNavigator.setAdapter(new TvCategoryTabAdapter(LiveNewsTvFragment.this));
                    magicIndicator.setNavigator(commonNavigator);
                    ViewPagerHelper.bind(magicIndicator, viewPager);

                    // The pager adapter is kept across calls. Its fragment and title lists are
                    // cleared and refilled below, and setAdapter hands the refilled lists to the
                    // pager.
                    if (pagerAdapter == null) {
                        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
                    }

                    if (tvCategories2 != null && tvCategories2.size() > 0) {
                        hideStatus();
                    }

                    pagerAdapter.fragments.clear();
                    pagerAdapter.titles.clear();
                    // One TvChannelsFragment per category, each receiving its category as the
                    // "cat" Parcelable argument. Titles follow the same order as the tabs.
                    for (NewsCategory category : tvCategories2) {
                        Fragment newFragment = new TvChannelsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("cat", category);
                        newFragment.setArguments(bundle);
                        String catName = category.catName;
                        pagerAdapter.fragments.add(newFragment);
                        pagerAdapter.titles.add(catName);
                    }
                    viewPager.setAdapter(pagerAdapter);
                    // The position saved by TvPageChangeListener is restored. An index past the
                    // end falls back to 2, so a saved 7 with 5 categories gives page 2. Any
                    // exception from setCurrentItem is ignored.
                    int pos = PagePrefs.get(getActivity()).getTvPosition();
                    if (pos >= tvCategories2.size()) {
                        pos = 2;
                    }
                    try {
                        viewPager.setCurrentItem(pos);
                    } catch (Exception ignored) {
                    }

                    // Keeps two pages on each side of the current one alive.
                    viewPager.setOffscreenPageLimit(2);

                    FragmentActivity activity = getActivity();
                    // Replaces any listener set by an earlier call. From here on, every selection
                    // saves its index and refreshes that page's channels.
                    viewPager.setOnPageChangeListener(new TvPageChangeListener(LiveNewsTvFragment.this, activity));

                }

                // While the loader reports loading, channels are fetched too. The fetching status
                // shows only for a non-null empty list, and only once the fetch runs (not offline).
                if (tvLoader.isLoading()) {
                    ((TvRepository) tvLoader).fetchTvChannels(LiveNewsTvFragment.this);
                    if (tvCategories2 != null && tvCategories2.size() <= 0 && ((TvRepository) tvLoader).isSyncing()) {
                        showStatus(getString(R.string.msg_fetchingTv), true);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(final String message) {
        // Like onError, this clears the timestamps first. It then shows a general network-failure
        // dialog and does not display the message it was given.
        forgetTvTimes();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showDialog(getActivity(), null, getString(R.string.err_networkFailure));
            }
        });
    }

    @Override
    public void onFailed(ApiResult apiResult) {
        // Handled exactly like onError.
        onError(apiResult);
    }


    @Override
    public void onChannels(final List<TvChannels> tvChannels) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When channels arrive, reload runs again and re-reads categories from the
                // database. The network fetch then usually skips, because the cloud time was
                // already stored.
                reload();
            }
        });
    }

    /**
     * Reloads the selected page's channels from the database, once that page has its views.
     */
    public void refreshChannels() {
        // Nothing happens until onCategories has built pagerAdapter.
        Fragment page = pagerAdapter == null ? null : pagerAdapter.getItem(viewPager.getCurrentItem());
        if (page instanceof TvChannelsFragment && page.getView() != null) {
            ((TvChannelsFragment) page).reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
