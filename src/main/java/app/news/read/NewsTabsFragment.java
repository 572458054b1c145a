/*
 * Hosts one news item as a set of swipeable pages, one web page per link of that item.
 * onCreateView reads the News from the "data" argument, inflates either the pager layout or a 404
 * layout, and builds that view only once. populatePages fills a new pager adapter with a
 * NewsWebFragment for each link, but only while the fragment is added and visible to the user. It
 * therefore runs from onCreateView and again each time setUserVisibleHint is called.
 * getCurrentWebFragment reads back the page the pager currently shows.
 */
package app.news.read;

import app.adapter.CategoryPagerAdapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.news.world.ml.R;

import java.util.List;

import talmevik.news.model.News;
import talmevik.news.model.NewsLink;

public class NewsTabsFragment extends Fragment {
    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<NewsLink> links;
    public News news;
    public CategoryPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later call returns the same view without
        // reading the arguments again.
        if (rootView == null) {
            // getArguments() must be non-null here, and the "data" key must hold the News to show.
            Parcelable parcelable = getArguments().getParcelable("data");
            // instanceof already rejects null. Anything that is not a News calls
            // getActivity().finish(), and a null view is returned.
            if (parcelable != null && parcelable instanceof News) {
                news = (News) parcelable;
                links = news.links;
                if (links != null && links.size() > 0) {
                    rootView = inflater.inflate(R.layout.fragment_news_read_web_home, container, false);
                    viewPager = rootView.findViewById(R.id.viewpager);
                    tabLayout = rootView.findViewById(R.id.tabs);
                    // Tabs stay hidden until populatePages has counted the links, and it shows
                    // them only when there are two or more.
                    tabLayout.setVisibility(View.GONE);
                    tabLayout.setupWithViewPager(viewPager);
                    populatePages(); //Do lazy load
                } else {
                    rootView = inflater.inflate(R.layout.fragment_404, container, false);
                }
            } else {
                getActivity().finish();
            }

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public void populatePages() {
        // Called from onCreateView and again from setUserVisibleHint. Each call that passes this
        // check replaces the adapter with a new one. An empty link list has the 404 layout and no
        // pager.
        if (getUserVisibleHint() && isAdded() && links != null && links.size() > 0) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            for (NewsLink link : links) {
                NewsWebFragment fragment = new NewsWebFragment();
                Bundle bundle = new Bundle();
                // This writes the news title into each NewsLink object, so the child fragment
                // receives a link that carries the headline.
                link.setTitle(news.title);
                bundle.putParcelable("link", link);
                bundle.putInt("isLive", news.getIsLive());
                fragment.setArguments(bundle);
                pagerAdapter.fragments.add(fragment);
                pagerAdapter.titles.add(link.paper);
            }

            // Example: one link hides the tab strip, and three links show three tabs, each titled
            // by its link's paper.
            tabLayout.setVisibility((links != null && links.size() <= 1) ? View.GONE : View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the link count, so every page, once created, stays alive when the
            // user swipes away from it.
            viewPager.setOffscreenPageLimit(links.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until onCreateView has set links, the check in populatePages fails, so this call touches
        // no views.
        populatePages();
    }

    public NewsWebFragment getCurrentWebFragment() {
        // pagerAdapter is set only after populatePages has passed its check. The result is null
        // when the item at the current position is not a NewsWebFragment.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof NewsWebFragment)
            return (NewsWebFragment) fragment;
        else {
            return null;
        }
    }
}
