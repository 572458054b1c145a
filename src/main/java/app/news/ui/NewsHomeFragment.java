/*
 * Hosts the news category tabs and their pager. loadCategories first builds the tabs from
 * categories cached in the content provider. It then compares the stored update time with the
 * cloud time from settings to decide whether to fetch fresh categories, passing this fragment to
 * NewsRepository as the callback. The NewsCallback methods either rebuild the tabs and pages or
 * switch the inherited status views between loading, error with refresh, and hidden. The refresh
 * button leads back through onClick into loadCategories.
 */
package app.news.ui;

import app.adapter.CategoryPagerAdapter;
import app.channels.sync.NewsRepository;
import app.channels.sync.SettingsRepository;
import app.contract.NewsContract;

import app.news.data.db.DbContract;
import app.news.util.ApiResult;
import app.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Settings;

public class NewsHomeFragment extends StatusFragment implements NewsContract.NewsCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first because it binds the status views and refresh button, and
        // loadCategories can reach showStatus or hideStatusViews through onCategoriesLoaded.
        super.onViewCreated(view, savedInstanceState);
        // viewPager must be assigned before loadCategories, because onCategoriesLoaded runs
        // synchronously from it and sets this pager's adapter.
        viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        loadCategories();
    }

    public final void loadCategories() {
        // The repository is created once and reused on every refresh; its context serves the query
        // and the preferences below.
        if (categoryRepository == null) {
            categoryRepository = new NewsRepository(getActivity());
        }
        // Reads the cached categories that match the selection, ordered by category_id ascending.
        // A null cursor or zero rows leaves the list empty.
        Cursor cursor = ((NewsRepository) categoryRepository).context.getContentResolver().query(DbContract.PaperUris.CONTENT_URI, null, "diasble=0", null, "category_id ASC");
        List<NewsCategory> newsCategories = new ArrayList();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    int cat_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    NewsCategory item = new NewsCategory();
                    item.setCreatedAt(created_at);
                    item.setUpdatedAt(updated_at);
                    item.setCatId(cat_id);
                    item.setCatName(name);
                    newsCategories.add(item);
                }
            }
            cursor.close();
        }
        // The tabs come from the cache before any network fetch. An empty cache goes through the
        // empty-list branch of onCategoriesLoaded.
        onCategoriesLoaded(newsCategories);
        NewsRepository newsRepository = (NewsRepository) categoryRepository;
        // without settings the categories are always fetched
        boolean newsAvailable = true;
        SettingsRepository settingsRepository = new SettingsRepository(newsRepository.context);
        Settings settings = settingsRepository.getSettings();
        if (settings != null) {
            Context mContext = newsRepository.context;
            final String MY_PREFS_NAME = "MyPrefWiseBeta";
            long appTime = 0;
            SharedPreferences preferences = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

            try {
                appTime = preferences.getLong("news_cat_ut_v2", 0);
                // a missing timestamp counts as older than any cloud time
                if (0 == appTime)
                    appTime = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            long cloudTime = settings.getNewsCatUpdateAt();
            Logger.info(newsRepository.tag, " Is new data available : news cat : cloud time = " + cloudTime
                    + " : app time = " + appTime);
            // Example: a cloud time of 1500 and a stored 1200 give 300 > 0, so a fetch runs. Equal
            // times give 0 and skip it. With no stored value appTime is -1, so any cloud time of 0
            // or more triggers a fetch.
            if (cloudTime - appTime > 0) {
                newsAvailable = true;
                // The cloud time is stored by NewsRepository once the fetch has succeeded.
                SharedPreferences.Editor editor = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.commit();
            } else {
                // The cached categories count as current, so no fetch is made and the tabs built
                // above stay.
                newsAvailable = false;
            }
        }
        if (newsAvailable) {
            ((NewsRepository) categoryRepository).fetchCategories(NewsHomeFragment.this);
        }
    }

    @Override
    public void onCategoriesFailed(ApiResult result) {
        // getString and the status views need the fragment attached, so a late callback is
        // ignored.
        if (!isDetached() && isAdded()) {
            // An error screen replaces only an empty pager; if tabs already exist they stay and
            // any status overlay is removed.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                Logger.debug(logTag, "onCategoryFetchFailure() : Showing Refresh button...!");
                showStatus(getString(R.string.msg_newsNotAvailable), false, true);
            } else {
                hideStatusViews();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onClick(View v) {
        // Every click clears the status views first; only the refresh button reloads.
        hideStatusViews();
        if (v.getId() == R.id.btn_refresh) {
            loadCategories();
        }
    }

    @Override
    public void onError(ApiResult error) {

    }

    @Override
    public void onMessage(final String message) {
        if (getActivity() != null) {
            // View updates are posted to the UI thread so this callback can be invoked from any
            // thread. With no activity the message is dropped.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String noNetworkMessage = getString(R.string.err_networkFailure);
                    // A pager without pages shows the network error, as showLoading treats it.
                    if (viewPager != null && (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0)) {
                        showStatus(noNetworkMessage, false, true);
                    } else {
                        hideStatusViews();
                    }
                }

            });
        }
    }

    @Override
    public List<News> getNewsList() {
        return null;
    }

    @Override
    public void onLoadingStarted() {
        // Loading is shown only while no pages exist, so a refresh does not cover tabs that are
        // already filled.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            showStatus(getString(R.string.msg_fetchingNews), true, false);
        }
    }

    @Override
    public void onNewsLoaded(NewsRequest request, NewsResponse response) {
    }

    @Override
    public void onNewsFailed(NewsRequest request, ApiResult result)
    {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCategoriesLoaded(List<NewsCategory> newsCategories)
    {
        // A detached fragment has no view to build into, so the update is dropped.
        if (isDetached())
            return;

        if (newsCategories == null || newsCategories.size() <= 0)
        {
            // An empty list while the repository is still loading, or with no repository, falls
            // through and builds an empty tab strip and pager. Only an empty result with no load
            // in progress shows the refresh prompt.
            if (categoryRepository != null && !((NewsRepository) categoryRepository).loading)
            {
                Logger.debug(logTag, "setupViewPager() : Showing Refresh button...!");
                showStatus(getString(R.string.msg_newsNotAvailable), false, true);
                return;
            }
        }

        CommonNavigator commonNavigator;
        // A new navigator and CategoryAdapter are made on every call, so the tab strip reflects
        // the latest list.
        MagicIndicator mIndicator = getView().findViewById(R.id.magic_indicator8);
        mIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CategoryAdapter(this, newsCategories));
        mIndicator.setNavigator(commonNavigator);
        // Links pager scrolling to the indicator so the title colours and the wrap indicator
        // follow swipes.
        ViewPagerHelper.bind(mIndicator, viewPager);

        // add pagerAdapter for the viewPager
        boolean addFragments;
        // The child FragmentManager ties the pages to this fragment's lifecycle. The adapter is
        // created once and reused.
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            addFragments = true;
        } else {
            addFragments  = false;
            // a rebuild replaces the pages, so they follow the tabs of the latest list
            pagerAdapter.fragments.clear();
            pagerAdapter.titles.clear();
        }

        /*
         * This will remove the 'Loading...' screen.
         */
        if (newsCategories != null && newsCategories.size() > 0 && addFragments)
            hideStatusViews();


        // Pages are added in list order, so page index matches tab index. Each page gets its
        // category as a Parcelable under the key "cat".
        for (NewsCategory category : newsCategories) {
            Fragment newsListFragment = new NewsListFragment();
            newsListFragment.setArguments(bundleFor(category));
            pagerAdapter.addFragment(newsListFragment, category.catName);
        }
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the category count keeps every page alive once it has been
        // created. With zero categories the pager falls back to its minimum of one.
        viewPager.setOffscreenPageLimit(newsCategories.size());
        final FragmentActivity activity = getActivity();
        // Each call replaces the page listener.
        viewPager.setOnPageChangeListener(new CategoryPageListener( this, activity));
    }

    private Bundle bundleFor(NewsCategory category) {
        Bundle cat = new Bundle();
        cat.putParcelable("cat", category);
        return cat;
    }
    /**
     * Typed as NewsContract but cast to NewsRepository wherever it is used. It stays null until
     * loadCategories first runs.
     */
    public NewsContract categoryRepository;

    /**
     * Null until onViewCreated, which is why onMessage and onLoadingStarted check it.
     */
    public ViewPager viewPager;

    public CategoryPagerAdapter pagerAdapter;
}
