/*
 * Shows news categories as swipeable tabs, one PapersListFragment per category, under a
 * MagicIndicator title strip. onViewCreated stores the pager view and the category list, and each
 * onResume calls reload. reload lazily creates a PapersRepository, shows a fetching status, may
 * start fetchPapers, rebuilds the title strip and then calls setupViewPager. Repository callbacks
 * move to the UI thread and call setupViewPager again through updatePager, so after every load or
 * error the pager is rebuilt from the same categories list. onPageSelected saves the selected tab
 * in PagePrefs, and each rebuild restores it.
 */
package a.a.a.a.news;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.news.world.ml.R;

import app.contract.PapersContract;
import app.channels.sync.PapersRepository;
import app.adapter.CategoryPagerAdapter;
import app.share.DialogUtils;
import app.ui.category.CategoryListFragment;
import app.news.util.ApiResult;
import app.util.Logger;
import app.main.util.PagePrefs;
import common.utils.net.helper.NetworkUtils;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class NewsHomeFragment extends CategoryListFragment implements PapersContract.PapersCallback {

    /**
     * Created on the first reload and reused after that; reload casts it to PapersRepository, so
     * it must be that type.
     */
    public PapersContract presenter;
    /**
     * Read once in onViewCreated. NewsTitleAdapter reads this same list for its tab count and
     * titles, and setupViewPager builds one page per entry, so the titles and pages stay in step.
     */
    public List<Category> categories;
    public CategoryPagerAdapter pagerAdapter;


    public ViewPager viewPager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_live_news_home_compat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);

        categories = getCategories();
    }

    @Override
    public void reload() {
        Activity activity = getActivity();
        // Returns early when there is no activity or the fragment is detached, because getString,
        // getView and getChildFragmentManager below need an attached fragment.
        if(activity == null || isDetached())return;

        if (presenter == null) {
            presenter = new PapersRepository(activity);
        }
        showStatus(getString(R.string.msg_fetchingPapers), true);

        // The fetch is started only when isLoading reports true; otherwise the pager is built from
        // categories alone.
        if(presenter.isLoading())
            ((PapersRepository) presenter).fetchPapers(this);


        MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
        magicIndicator.setBackgroundColor(Color.WHITE);
        // A new navigator and title adapter are made on every reload, so the strip reflects the
        // current categories list.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new NewsTitleAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        NetworkUtils.bindIndicator(magicIndicator, viewPager);

        setupViewPager();
    }

    /**
     * When there are no categories and a presenter exists, this shows the error status and leaves
     * the pager untouched. It runs from reload and from every repository callback. The adapter is
     * new on each call, and one page listener is set.
     */
    public final void setupViewPager() {

        if ((categories == null || categories.size() <= 0) && presenter != null) {
            Logger.warn(tag, "setupViewPager() : Showing Refresh button...!");
            showStatus(getString(R.string.err_webPageError), false);
            return;
        }


        // A fresh adapter is made on every call, so repeated reloads and callbacks rebuild every
        // page rather than adding to the previous set.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());

        // Adding Fragments
        if (categories != null && categories.size() > 0) {
            hideStatus();
        }



        Iterator<Category> iterator = categories.iterator();
        while (iterator.hasNext()) {

            Category category = iterator.next();
            // Each page gets its own Category under the key "cat", which PapersListFragment reads
            // in onViewCreated.
            PapersListFragment fragment = new PapersListFragment();
            Bundle args = new Bundle();
            args.putParcelable("cat", category);
            fragment.setArguments(args);

            pagerAdapter.addFragment(fragment, category.getCategoryName());
        }

        viewPager.setAdapter(pagerAdapter);

        int position = PagePrefs.get(this.getActivity()).getNewsPosition();

        // saved page no longer exists: fall back to a fixed tab
        if (position >= categories.size()) {
            position = 2;
        }
        // Any exception from setCurrentItem is swallowed, so the page limit, search toggle and
        // listener below are still set.
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception ignored) {

        }

        // A limit equal to the page count keeps every category page alive once it is created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(categories.size());

        Activity activity = getActivity();
        if(activity instanceof DashboardCompatActivity){
            DashboardCompatActivity dashboardActivity = (DashboardCompatActivity)activity;
            dashboardActivity.setSearchVisible(true);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                // activity is the one captured when the listener was set, while PagePrefs below
                // uses getActivity() at selection time.
                if(activity instanceof DashboardCompatActivity){
                    DashboardCompatActivity dashboardActivity = (DashboardCompatActivity)activity;
                    dashboardActivity.setSearchVisible(true);
                    dashboardActivity.refreshBanner();
                }
                // Saving here lets the next setupViewPager return to this tab.
                PagePrefs.get(getActivity()).setNewsPosition(pos);
                NewsHomeFragment.this.onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onPapersLoaded(final List<Papers> papers) {
        // The isAdded check skips the rebuild once the fragment is gone, since setupViewPager
        // calls getString and getChildFragmentManager.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The rebuild works from categories; each page fragment loads the papers for
                    // its own category.
                    updatePager(NewsHomeFragment.this);

                }
            });
        }
    }

    /**
     * Errors also rebuild, so with empty categories setupViewPager shows the error status.
     */
    @Override
    public void onError(@NonNull  ApiResult apiResult) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    updatePager(NewsHomeFragment.this);

                }
            });
        }

    }

    @Override
    public void onRetry(@NonNull ApiResult apiResult) {
        // Retries are handled like errors and rebuild the pager.
        onError(apiResult);
    }

    @Override
    public void onMessage(final String message) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog always shows err_networkFailure, whatever message is passed, so
                    // callers such as onItemClick can pass null.
                    DialogUtils.showMessage(getActivity(), null, getString(R.string.err_networkFailure));

                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int type, Object... args) {
        Activity activity = getActivity();
        // A click has an effect only when offline, and then it shows the network-failure dialog.
        if (!NetworkUtils.isOnline(activity)) {
            onMessage(null);
        }

    }

    /**
     * Static entry point used by the callback Runnables; it runs setupViewPager on the given
     * fragment.
     */
    public static void updatePager(final NewsHomeFragment fragment) {
        fragment.setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a full reload, which rebuilds both the strip and the pager.
        resumed = true;
        reload();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
