/*
 * Home screen that swaps one section fragment into R.id.fl_dashboard as the user picks bottom
 * tabs, and sends typed search text down the current fragment tree. onCreate wires the search
 * field, adds five tabs and shows section 0. Each switch clears the search, replaces the fragment
 * and refreshes the banner. filterSection walks the shown fragment and its attached children,
 * giving the query to each one that has a filter. Back needs two presses within 2 s to leave.
 */
package talmevik.news.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.news.world.ml.R;

import a.a.a.a.news.NewsHomeFragment;
import a.a.a.a.news.PapersListFragment;
import a.a.a.a.radio.RadioListFragment;
import app.share.DialogUtils;
import app.ui.movies.MoviesListFragment;
import app.ui.tasks.ClearFlagTask;
import app.ui.tv.LiveNewsTvFragment;
import app.ui.tv.TvChannelsFragment;

/**
 * Home screen: one section at a time (news, papers, TV, radio, movies) picked from the tab row at
 * the bottom. The search field filters the lists of the shown section.
 */
public class DashboardCompatActivity extends BaseActivity {

    /**
     * Set by the first back press; a second press while it is still true leaves the screen.
     */
    public boolean exitPending = false;
    public AppBarLayout appBar;
    public EditText searchView;
    public TabLayout sectionTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setupToolbar(false);
        appBar = findViewById(R.id.appBar);
        searchView = findViewById(R.id.et_search);
        setCursorDrawable(searchView);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs on every edit, so the query always goes to whichever section
                // fragment is in the container at that moment.
                filterSection(getSupportFragmentManager().findFragmentById(R.id.fl_dashboard), s.toString());
            }
        });
        sectionTabs = findViewById(R.id.tabs_dashboard);
        int[] titles = {R.string.dashboard_news, R.string.dashboard_papers, R.string.dashboard_tv, R.string.dashboard_radio, R.string.dashboard_movies};
        for (int title : titles) {
            // TabLayout selects the first tab added while no listener is attached yet, so no tab
            // event fires for it; the explicit showSection(0) below fills the container instead.
            sectionTabs.addTab(sectionTabs.newTab().setText(title));
        }
        // Only onTabSelected acts, so tapping the tab that is already shown keeps the current
        // fragment and its state.
        sectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showSection(0);
        // Opened on every creation of this screen, including recreation after a configuration
        // change.
        startActivity(new Intent(this, SwipeHintActivity.class));
    }

    public void showSection(int section) {
        Fragment fragment;
        // Positions 1 to 4 each get their own fragment; 0, and any other value, falls to the
        // default branch.
        switch (section) {
            case 1:
                fragment = new NewsHomeFragment();
                break;
            case 2:
                fragment = new LiveNewsTvFragment();
                break;
            case 3:
                fragment = new a.a.a.a.radio.RadioHomeFragment();
                break;
            case 4:
                fragment = new MoviesListFragment();
                break;
            default:
                fragment = new app.ui.radio.RadioHomeFragment();
                break;
        }
        // Clearing the text fires afterTextChanged, so the outgoing fragment is filtered with ""
        // before it is replaced.
        searchView.setText("");
        setSearchVisible(false);
        // commit is asynchronous, so findFragmentById still returns the old fragment until the
        // transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_dashboard, fragment).commit();
        refreshBanner();
    }

    public void setSearchVisible(boolean visible) {
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the query to the section and to every fragment below it that has a list filter.
     */
    public void filterSection(Fragment fragment, String query) {
        // Null when no fragment is in the container yet, or when recursion reaches one.
        if (fragment == null) {
            return;
        }
        // RadioHomeFragment only stores the query; it is not filtered here. The adapter checks
        // skip a list whose adapter is not set yet.
        if (fragment instanceof app.ui.radio.RadioHomeFragment) {
            ((app.ui.radio.RadioHomeFragment) fragment).query = query;
        } else if (fragment instanceof PapersListFragment) {
            ((PapersListFragment) fragment).filterPapers(query);
        } else if (fragment instanceof TvChannelsFragment && ((TvChannelsFragment) fragment).mediaAdapter != null) {
            ((TvChannelsFragment) fragment).mediaAdapter.getFilter().filter(query);
        } else if (fragment instanceof RadioListFragment && ((RadioListFragment) fragment).mediaAdapter != null) {
            ((RadioListFragment) fragment).mediaAdapter.getFilter().filter(query);
        }
        // getChildFragmentManager throws on a fragment that is not attached, hence the isAdded
        // guard. A fragment of none of the listed types still passes the query to its children, so
        // for example a tab host with a TvChannelsFragment inside gets its list filtered.
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                filterSection(child, query);
            }
        }
    }

    public void onScrollToTop() {
        // Re-expands the app bar with animation.
        appBar.setExpanded(true, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens WebViewActivity with no extras; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_privacyPolicy) {
            startActivity(new Intent(this, WebViewActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first back only arms exitPending for 2 s; a second back within that time leaves.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        DialogUtils.showToast(this, getString(R.string.msg_pressBackToExit));
        // Handler() binds to the looper of the calling thread, which is the main thread here;
        // ClearFlagTask receives this activity and runs 2000 ms later.
        new Handler().postDelayed(new ClearFlagTask(this), 2000);
    }
}
