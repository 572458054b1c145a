/*
 * Shows radio categories as tabs under a MagicIndicator strip, with a recordings tab always
 * inserted at index 0. onViewCreated loads the categories, prepends that tab and calls reload.
 * reload lazily creates a RadioRepository, shows a fetching status, may start loadRadios, rebuilds
 * the title strip and calls setupViewPager. The CategoryPagerAdapter and its page fragments are
 * made only on the first setupViewPager call; later calls from reload and from the repository
 * callbacks reuse them, repositioning the pager and resetting its listener. onPageSelected keeps
 * the selected tab in PagePrefs as the radio position.
 */
package a.a.a.a.radio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.news.world.ml.R;

import app.contract.RadiosContract;
import app.channels.sync.RadioRepository;
import app.adapter.CategoryPagerAdapter;
import app.share.DialogUtils;
import app.ui.category.CategoryListFragment;
import app.news.util.ApiResult;
import app.util.Logger;
import app.main.util.PagePrefs;
import common.utils.net.helper.NetworkUtils;

import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.ui.activities.DashboardCompatActivity;

public class RadioHomeFragment extends CategoryListFragment implements RadiosContract.RadiosCallback {

    /**
     * Created lazily in reload and cast to RadioRepository in both reload and setupViewPager, so
     * it must be that type.
     */
    public RadiosContract presenter;
    public List<Category> categories;
    /**
     * Null until the first setupViewPager call; that null is what marks the first call.
     */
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
        // -16: recordings tab, always first
        categories.add(0, new Category(-16, getString(R.string.recordings)));
        // reload runs as soon as the view exists, so the tabs are built without waiting for a
        // resume.
        reload();
    }

    @Override
    public void reload() {
        if(getActivity() == null || isDetached())return;
        if (presenter == null) {
            RadioRepository repository = new RadioRepository(getActivity());
            presenter = repository;
        }

        showStatus(getString(R.string.msg_fetchingRadio), true);

        // loadRadios is started only when isLoading reports true; its callbacks rebuild the pager
        // through updatePager.
        if(presenter.isLoading())
            ((RadioRepository) presenter).loadRadios(this);


        MagicIndicator magicIndicator = getView().findViewById(R.id.magic_indicator8);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        // The strip is rebuilt on every reload, so it reflects the list with the recordings tab
        // included.
        commonNavigator.setAdapter(new NewsCategoryTabAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        NetworkUtils.bindIndicator(magicIndicator, viewPager);

        setupViewPager();
    }


    /**
     * Unlike the news home, empty categories show the error only when the repository is not
     * loading. While it is loading, setup continues and the load callback calls back in.
     */
    public final void setupViewPager() {

        if ((categories == null || categories.size() <= 0) && presenter != null) {
            RadioRepository radioRepository = (RadioRepository)presenter;
            if(!radioRepository.loading) {
                Logger.warn(tag, "setupViewPager() : Showing Refresh button...!");
                showStatus(getString(R.string.err_webPageError), false);
                return;
            }
        }

        // isFirstCall is true only on the call that creates pagerAdapter. It gates both hideStatus
        // and the page loop, so pages are added once and later calls reuse the same adapter
        // untouched.
        boolean isFirstCall = false;
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            isFirstCall = true;
        }

        // Adding Fragments
        if (categories != null && categories.size() > 0 && isFirstCall) {
            hideStatus();
        }

        Iterator<Category> iterator = categories.iterator();
        while (isFirstCall && iterator.hasNext()) {

            Category category = iterator.next();

            Fragment fragment;
            Bundle args;
            // The recordings category gets a RecordingsFragment and every other category gets a
            // RadioListFragment; both receive their Category under "cat".
            if (category.getId() == -16) {
                fragment = new RecordingsFragment();
                args = new Bundle();

            } else {
                fragment = new RadioListFragment();
                args = new Bundle();
            }

            args.putParcelable("cat", category);
            fragment.setArguments(args);

            pagerAdapter.addFragment(fragment, category.getCategoryName());
        }

        // Later calls set the same adapter again.
        viewPager.setAdapter(pagerAdapter);

        int position = PagePrefs.get(this.getActivity()).getRadioPosition();

        // saved page no longer exists: fall back to a fixed tab
        if (position >= categories.size()) {
            // Example: with 3 categories and a saved position of 5, position becomes 3.
            position = 3;
        }
        // Any exception from setCurrentItem is swallowed, so the page limit and listener below are
        // still applied.
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception ignored) {

        }

        // Keeping as many offscreen pages as there are categories leaves every tab's fragment
        // alive.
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
                if(activity instanceof DashboardCompatActivity){
                    DashboardCompatActivity dashboardActivity = (DashboardCompatActivity)activity;
                    dashboardActivity.refreshBanner();
                    // Search is hidden on the recordings tab at index 0 and shown on every other
                    // tab; at setup it is shown whichever page is restored.
                    dashboardActivity.setSearchVisible(pos != 0);
                }
                // Saved so the next setupViewPager restores this tab.
                PagePrefs.get(getActivity()).setRadioPosition(pos);
                RadioHomeFragment.this.onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }



    @Override
    public void checkEmpty() {
        if(isDetached() || getActivity() == null)
            return;
    }

    public static void updatePager(final RadioHomeFragment fragment) {
        fragment.setupViewPager();
    }

    @Override
    public void onRadiosLoaded(List<Radios> radios) {
        // isAdded guards the rebuild, which calls getString and getChildFragmentManager.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The radios list is not passed on; each page loads the radios for its own
                    // category.
                    updatePager(RadioHomeFragment.this);

                }
            });
        }

    }

    /**
     * Errors also rebuild, so setupViewPager decides whether to show the error status.
     */
    @Override
    public void onError(@NonNull ApiResult apiResult) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    updatePager(RadioHomeFragment.this);

                }
            });
        }

    }

    @Override
    public void onRetry(@NonNull ApiResult apiResult) {
        // Retries rebuild the pager just as errors do.
        onError(apiResult);
    }

    @Override
    public void onItemClick(View view, int type, Object... args) {
        Activity activity = getActivity();
        // A click has an effect only when offline, and then it shows the network-failure dialog.
        if (!NetworkUtils.isOnline(activity)) {
            onMessage(null);
        }

    }

    @Override
    public void onMessage(final String message) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text is always err_networkFailure, whatever message is passed.
                    DialogUtils.showMessage(getActivity(), null, getString(R.string.err_networkFailure));

                }
            });
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
