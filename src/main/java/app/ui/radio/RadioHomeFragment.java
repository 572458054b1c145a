/*
 * Hosts two tabs in a ViewPager: live news first and the paper list second. Both child fragments
 * are built in the constructor, so they exist before the view does and RadioPageChangeListener can
 * reach the paper list and the shared query through the fields. The pager adapter is built on view
 * creation and the tab layout mirrors the pager.
 */
package app.ui.radio;

import app.adapter.CategoryPagerAdapter;
import app.news.ui.NewsHomeFragment;
import a.a.a.a.news.PapersListFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.news.world.ml.R;

import talmevik.news.model.Category;

public class RadioHomeFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PapersListFragment newsPaper;
    public NewsHomeFragment liveNews;
    public String query;

    /**
     * The query starts empty, so the first page change neither clears nor refilters anything.
     */
    public RadioHomeFragment() {
        this.newsPaper = new PapersListFragment();
        // the paper tab lists every paper: the "All" category (-1)
        Bundle cat = new Bundle();
        cat.putParcelable("cat", new Category(-1, "All"));
        this.newsPaper.setArguments(cat);
        this.liveNews = new NewsHomeFragment();
        this.query = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.viewPager = view.findViewById(R.id.viewpager);

        tabLayout = view.findViewById(R.id.tabs);

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager());

        // Adding order sets the page positions: live news is 0 and the paper list is 1.
        // RadioPageChangeListener depends on these positions.
        adapter.addFragment(liveNews, getString(R.string.live_news));

        adapter.addFragment(newsPaper, getString(R.string.news_paper));
        viewPager.setAdapter(adapter);
        // Gets both this fragment and the host activity: the fragment for the query and paper
        // list, the activity for search visibility.
        viewPager.addOnPageChangeListener(new RadioPageChangeListener(this, getActivity()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
