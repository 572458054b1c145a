/*
 * Shows one news category as a paged list that can be refreshed by a swipe. fetchPage builds a
 * NewsRequest for the first load, a visibility change or a refresh. loadNews turns that request
 * into a Retrofit call, and its NewsFetchCallback reports back through onNewsLoaded or
 * onNewsFailed. Scrolling to the bottom requests another page anchored at the last row's
 * updated_at. The isLoading flag allows one request at a time: showLoading sets it, and the result
 * callbacks or the duplicate-URL path clear it. lastResponse's remCount stops pagination, a
 * connectivity receiver reloads from scratch after the network returns, and onDestroy empties this
 * category's cached lists.
 */
package app.news.ui;

import app.OnItemClickListener;
import app.adapter.NewsAdapter;
import app.api.RetrofitProvider;
import app.cache.NewsRepository;
import app.channels.sync.NewsFetchCallback;
import app.channels.sync.NewsPresenter;
import app.channels.sync.SettingsRepository;
import app.contract.NewsContract;
import app.news.util.ApiResult;
import app.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import common.utils.net.helper.NetworkUtils;

import retrofit2.Call;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Settings;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.NewsViewActivity;

public class NewsListFragment extends StatusFragment implements NewsContract.NewsCallback,SwipeRefreshLayout.OnRefreshListener,OnItemClickListener {

    public NewsAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NewsContract presenter;
    /**
     * Set true by showLoading and back to false by onNewsLoaded, onNewsFailed and the
     * duplicate-URL path. While it is true, loadNews ignores every request, so scrolling can't
     * start a second page load.
     */
    public boolean isLoading;
    /**
     * Read from the "cat" argument in onViewCreated. Every request, item clicks and the repository
     * keys in clear() use it.
     */
    public NewsCategory category;
    public final String TAG = NewsListFragment.class.getSimpleName();
    public TextView scrollTopView;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Set by the receiver when a broadcast finds no connection, so only the first connected
     * broadcast after an outage triggers a reload.
     */
    public boolean wasDisconnected;

    /**
     * Passed into each NewsRequest constructor. It stays 0 here, while fetchPage also calls
     * setSticky(1) on its requests.
     */
    public int sticky = 0;
    /**
     * Holds the response to the latest flag-0 request, and isPaginationFinished reads its
     * remCount. Refresh responses (flag 1) never replace it.
     */
    public NewsResponse lastResponse;


    /**
     * Receives connectivity broadcasts while the fragment is between onResume and onPause.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Offline: the outage is only remembered and the list is left as it is.
                if (!NetworkUtils.isConnected(context)) {
                    wasDisconnected = true;
                    return;
                }

                if (NetworkUtils.isConnected(context)) {
                    // Back online after an outage: the rows are emptied first so the reload starts
                    // from an empty list instead of appending to the old rows, then a pageRef -1
                    // fetch runs.
                    if (wasDisconnected) {
                        wasDisconnected = false;
                        if (adapter != null) {
                            List rows = adapter.rows;
                            if (rows != null) {
                                rows.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        fetchPage(-1);

                    }
                }

            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the reload is printed, and the broadcast is
                // otherwise ignored.
                e.printStackTrace();
            }

        }
    }

    /**
     * pageRef is -1 for the first load, 0 from setUserVisibleHint, and 1 from refresh. Only 1 with
     * news already shown anchors the request at the newest item's updated_at and carries the flag.
     * Any other case sends the plain category request.
     */
    public final void fetchPage(int pageRef) {

        // Requests are made only while this fragment is the one the user sees; a hidden page waits
        // for setUserVisibleHint to call fetchPage(0).
        if(getUserVisibleHint()) {

            NewsRequest request = new NewsRequest(category, sticky);
            request.setSticky(1);
            // Example: rows are [sticky row, News with updated_at "T"]. Row 0 isn't a News, so row
            // 1 supplies "T". If neither of the first two rows is a News, the current time in
            // milliseconds stays as the start.
            if (pageRef == 1 && adapter != null && adapter.rows != null && adapter.rows.size() > 0) {
                Object object = adapter.rows.get(0);
                String startTime = System.currentTimeMillis() + "";
                if (!(object instanceof News)) {
                    if (adapter.rows.size() > 1) {
                        object = adapter.rows.get(1);
                        if (object instanceof News) {
                            startTime = ((News) object).updated_at;
                        }
                    }
                } else {
                    startTime = ((News) object).updated_at;
                }
                // The anchored request replaces the plain one, so only this path sets flag 1.
                // onNewsLoaded then adds the results with true and leaves lastResponse unchanged.
                request = new NewsRequest(category, startTime, sticky);
                request.setSticky(1);
                request.setFlag(pageRef);
            }
            loadNews(request);

        }

    }

    public final void loadNews(NewsRequest request) {
        // A request made while another is in flight is dropped, not queued; the in-flight one
        // clears the flag when its callback returns.
        if (isLoading) {
            return;
        }

        // The presenter supplies the context, tag and loading flag used below. It is built here if
        // onViewCreated hasn't set it yet.
        if(presenter == null)
        presenter = new NewsPresenter(getActivity());

        if (getUserVisibleHint()) {
            NewsPresenter newsPresenter = (NewsPresenter) presenter;
            // When offline, onMessage shows the network-failure error and no call is made.
            if (NetworkUtils.isConnected(newsPresenter.context)) {
                Settings settings = new SettingsRepository(newsPresenter.context).getSettings();
                // Page size is the pagination count from saved settings. It is 12 when no settings
                // are stored and 10 when the stored value is 0 or negative; for example, a stored
                // 20 gives limit 20 and a stored 0 gives 10.
                int limit = 12;
                if (settings != null) {
                    limit = settings.getPaginationCount();
                }
                if (limit <= 0) {
                    limit = 10;
                }
                if (request != null) {
                    request.setLimit(limit);
                }
                ApiInterface apiInterface = RetrofitProvider.getRetrofit().create(ApiInterface.class);
                Call<NewsResponse> call = null;
                // With a category, the call includes the category id. A request without one uses
                // the overload that omits it.
                if (request != null) {
                    NewsCategory newsCategory = request.getNewsCategory();
                    if (newsCategory != null) {
                        call = apiInterface.fetchNews(request.getStartTime(), newsCategory.getCatId(), request.getLimit(),
                                request.getFlag(), request.getSticky());
                    } else {
                        call = apiInterface.fetchNews(request.getStartTime(), request.getLimit(), request.getFlag(),
                                request.getSticky());
                    }
                }
                // The full request URL, including start time, limit, flag and sticky, is the key
                // in NewsRepository.loadedUrls, so the same page isn't fetched twice.
                String url = call.request().url().toString();
                Logger.debug(newsPresenter.tag, "Loaded url : " + url);
                List<String> loadedUrls = NewsRepository.loadedUrls;
                if (loadedUrls != null && loadedUrls.contains(url)) {
                    // A repeated flag-0 URL is refused with "news not available". Any other flag
                    // removes the URL from the list and fetches it again, so a refresh can reload
                    // the same page.
                    if (request.getFlag() == 0) {
                        Logger.error(newsPresenter.tag, " This url page already loaded : " + url);
                        if (!isDetached() && isAdded()) {
                            String msg = getString(R.string.msg_newsNotAvailable);
                            isLoading = false;
                            showError(msg);
                        }
                        return;
                    }
                    if (NewsRepository.loadedUrls != null) {
                        NewsRepository.loadedUrls.remove(url);
                    }
                    Logger.info(newsPresenter.tag, " Reloading api even though this url page already loaded : " + url);
                }
                // isLoading becomes true only in onLoadingStarted, after the call is queued.
                // showLoading also adds either the loading row or the full-screen fetching status.
                call.enqueue(new NewsFetchCallback(newsPresenter, url, this, request));
                newsPresenter.loading = true;
                onLoadingStarted();
            } else {
                onMessage(newsPresenter.context.getString(R.string.err_networkFailure));
            }
        }
    }

    /**
     * Shows the scroll-to-top label and loads the next page when the user reaches the end of the
     * list.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();// Held screen visible view holder count
            int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();//Total Item Count
            int currentListSize = adapter.getItemCount();// Total Current List Size
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();// First visible position in visible screen
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();// Last visible position in visible screen (if current screen at its bottom, then it is last visible item postion )

            // The label appears once the first visible row is past position 10 and hides again
            // near the top.
            if(firstVisibleItem > 10){
                scrollTopView.setVisibility(View.VISIBLE);
            }
            else { scrollTopView.setVisibility(View.GONE); }

            boolean isPaginationFinished = isPaginationFinished();

            // A page loads when nothing is loading, pagination isn't finished and the bottom is on
            // screen. Example: 6 visible rows starting at 19 with 25 items gives 19+6 = 25 >= 25,
            // so a page is requested.
            if (!isLoading && !isPaginationFinished && ((visibleItemCount + firstVisibleItem) >= totalItemCount) && firstVisibleItem >= 0 && totalItemCount >= currentListSize) {
                Logger.debug(TAG, "onScrolled(): First visible position=>" + firstVisibleItem);
                Logger.debug(TAG, "onScrolled(): Last visible position=>" + lastVisibleItem);
                Logger.debug(TAG, "onScrolled(): Current List Size=>" + currentListSize);
                Logger.debug(TAG, "onScrolled(): Total Item Count=>" + totalItemCount);
                Logger.warn(TAG, "onScrolled(): Needs to be load more,Last visible position=>" + lastVisibleItem + ": Current List Size=>" + currentListSize + ": isLoading=>" + isLoading);
                News lastNews;
                // The anchor is the last row's updated_at, and nothing is requested if the last
                // row isn't a News. Unlike fetchPage, this request gets no setSticky(1) or setFlag
                // call.
                int pos = adapter.getItemCount() - 1;
                Object object = adapter.rows != null ? adapter.rows.get(pos) : null;
                if (object instanceof News) {
                    lastNews = (News) object;
                    Logger.warn(TAG, "onScrolled(): Last News Time Stamp=>" + lastNews.updated_at + " @ postion = " + pos);
                    NewsRequest request = new NewsRequest(category, lastNews.updated_at,sticky);
                    loadNews(request);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    public final boolean isPaginationFinished() {
        boolean finished = false;
        long val = 0;
        // Before any flag-0 response there is no remCount, so Integer.MAX_VALUE keeps pagination
        // open. After one, a remCount of 0 or less ends it: remCount 0 gives true and 5 gives
        // false.
        if (lastResponse != null) {
            val = lastResponse.remCount;
        } else {
            val = Integer.MAX_VALUE;
        }
        finished = val <= 0;
        if (finished) {
            Logger.error(TAG, "Pagination finished : " + val);
        }
        return finished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_newsList);
        swipeRefreshLayout = view.findViewById(R.id.srl_main);
        scrollTopView = view.findViewById(R.id.tv_top);
        scrollTopView.setVisibility(View.GONE);
        scrollTopView.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(scrollListener);
        presenter = new NewsPresenter(getActivity());

        // The adapter is built here but attached to the RecyclerView only when the first page
        // arrives in onNewsLoaded.
        adapter = new NewsAdapter<>(getActivity());
        category = getArguments().getParcelable("cat");

        fetchPage(-1);
    }


    public final void showError(String msg) {

        // Stops the swipe spinner so that a failed refresh doesn't leave it running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // With no rows, the error takes over as a full status. With rows, the list stays and only
        // the loading row is removed.
        if (adapter.getItemCount() <= 0) {
            showStatus(msg, false, true);
        } else {
            if (adapter != null) {
                List rows = adapter.rows;
                if (rows != null) {
                    rows.remove(adapter.loadingItem);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    private void showLoading() {
        // Set before any UI change so that a scroll event during this call can't start another
        // load.
        isLoading = true;
        // The first load shows the full "fetching" status; later loads show progress as a row at
        // the end.
        if (adapter.getItemCount() <= 0) {
            showStatus(getString(R.string.msg_fetchingNews), true, false);
        } else {
            Logger.warn(TAG, "Pagination call started!!!");
            List rows = adapter.rows;
            if (rows != null) {
                // append the loading row at the bottom and notify the adapter's observers
                rows.add(adapter.loadingItem);
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Registers the connectivity receiver and resumes the adapter's lifecycle. onPause undoes both.
     */
    @Override
    public void onResume() {
        super.onResume();

        // One receiver instance is kept and registered again on every resume.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }

        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(connectivityReceiver, intentFilter);
        }

        if (adapter != null && adapter.lifecycle != null) {
            adapter.lifecycle.resumeAds();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // This call must pair with the registration in onResume. Unregistering a receiver that
            // isn't registered throws IllegalArgumentException.
            getActivity().unregisterReceiver(connectivityReceiver);
        }

        if (adapter != null && adapter.lifecycle != null) {
            adapter.lifecycle.pauseAds();
        }


    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties this category's cached lists when the fragment is destroyed.
        clear();
    }

    private void clear() {
        // Both cached lists for the category are cleared in place and stored again under
        // category.catId in the repository's static maps; a null list is stored as null. The log
        // then reports the main list's size.
        NewsRepository repository = NewsRepository.getInstance();
        List<News> list = repository.getNews(category);
        if (list != null) {
            list.clear();
        }

        NewsRepository.newsByCategory.put(category.catId, list);
        list = repository.getStickyNews(category);
        if (list != null) {
            list.clear();
        }
        NewsRepository.stickyNewsByCategory.put(category.catId, list);

        list = repository.getNews(category);
        if(list != null) {
            Logger.info("NewsRepository","clear() : Stored List Size After Clearing: "+list.size());
        }
    }

    @Override
    public void onMessage(String message) {
        // Skipped when the fragment has no activity or isn't attached, since getString and the
        // views need one.
        if (getActivity() == null || !isAdded()) return;

        // Error display moves to the UI thread. The text shown is always the network-failure
        // string, not the message passed in.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = getString(R.string.err_networkFailure);
                postError(NewsListFragment.this, msg);
            }
        });
    }

    /**
     * Static helper that forwards the message to showError on the given fragment.
     */
    public static void postError(NewsListFragment fragment, String msg) {
        fragment.showError(msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasItems is false when the adapter is null or empty. Either case starts a pageRef 0
        // fetch when isVisibleToUser and isAdded() are true.
        boolean hasItems = adapter != null && adapter.getItemCount() > 0;

        if (isVisibleToUser && isAdded() && !hasItems) {
            fetchPage(0);
        }
    }

    @Override
    public void onRefresh() {
        // pageRef 1 anchors the request at the newest row's updated_at when rows exist.
        fetchPage(1);
    }

    @Override
    public void onItemClick(View view, int position, Object... data) {
        // Only a News in the first data slot opens the article. NewsViewActivity receives it as
        // "data" and the category as "cat".
        if (data[0] instanceof News) {
            News news = (News) data[0];
            Intent intent = new Intent(getActivity(), NewsViewActivity.class);
            intent.putExtra("data", news);
            intent.putExtra("cat", category);
            startActivity(intent, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Status views are hidden first, for either view.
        hideStatusViews();
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Clearing the rows first makes onRefresh's fetchPage(1) send the plain category
                // request, and onNewsLoaded then installs the result with setNews instead of
                // appending.
                if(adapter != null && adapter.rows != null && adapter.rows.size() > 0){
                    adapter.rows.clear();
                }
                onRefresh();
                break;
            case R.id.tv_top:
                // Jumps to the top without animation and lets the dashboard activity react as
                // well.
                recyclerView.scrollToPosition(0);
                if (getActivity() instanceof DashboardCompatActivity) {
                    ((DashboardCompatActivity) getActivity()).onScrollToTop();
                }
                break;
        }
    }

    @Override
    public void onCategoriesLoaded(List<NewsCategory> list) {
        // A category load triggers the first page fetch again.
        fetchPage(-1);
    }

    @Override
    public void onCategoriesFailed(ApiResult apiResult) {

    }

    @Override
    public void onNewsFailed(NewsRequest request, ApiResult result) {
        // Results for a detached or removed fragment are dropped. Otherwise isLoading is reset so
        // later scrolls and refreshes can load.
        if(isDetached()) return;
        if(isAdded()){
            String msg = getString(R.string.msg_newsNotAvailable);
            isLoading = false;
            showError(msg);
        }
    }

    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onNewsLoaded(NewsRequest request, NewsResponse response) {
        if(isDetached()) return;
        if(isAdded()){
            // Only flag-0 responses update lastResponse, so remCount ignores refreshes anchored
            // with flag 1.
            if(request.getFlag() == 0){
                lastResponse = response;
            }
            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            if(response != null){
                // The adapter learns whether more pages exist, based on the lastResponse just
                // stored.
                adapter.setPaginationFinished(isPaginationFinished());
                // An empty adapter means a first or restarted load. The list is installed and the
                // adapter is attached to the RecyclerView here.
                if (adapter.getItemCount() <= 0) {
                    List<News> list = response.newsList;
                    hideStatusViews();
                    adapter.setNews(list);
                    adapter.listener = this;
                    recyclerView.setAdapter(this.adapter);
                }else{
                    Logger.warn(TAG,"News list updating by pagination");
                    // Later pages remove the loading row first, then add news with false when the
                    // flag is 0 and true otherwise.
                    adapter.removeLoading();
                    if(request.getFlag() == 0) {
                        adapter.addNews(response.newsList,false);
                    }else{
                        adapter.addNews(response.newsList,true);
                    }}

                if(response.getStickyNewsList() != null && response.getStickyNewsList().size()>0) {
                    // The adapter receives the child fragment manager, the category and a copy of
                    // the sticky list, replacing its earlier sticky items.
                    adapter.stickyListener = getChildFragmentManager();
                    adapter.category = category;
                    List stickyNewsList = response.getStickyNewsList();
                    if (adapter.rows != null) {
                        List stickyNews = adapter.stickyNews;
                        if (stickyNews != null) {
                            stickyNews.clear();
                        }
                        // the sticky row is moved to the top of the list
                        adapter.stickyNews = new ArrayList<>(stickyNewsList);
                        // Removing before inserting keeps a single sticky row even when one was
                        // already present.
                        adapter.rows.remove(adapter.stickyItem);
                        adapter.rows.add(0, adapter.stickyItem);
                        try {
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }

            }else{
                // A null response drops the loading row, leaves the current rows and shows "news
                // not available" as a status.
                adapter.removeLoading();
                String msg = getString(R.string.msg_newsNotAvailable);
                showStatus(msg,false,false);
            }

            // Reset after both a response and a null response, so the next scroll or refresh can
            // load.
            isLoading = false;
        }
    }

    @Override
    public void onError(ApiResult apiResult) {

    }

    @Override
    public List<News> getNewsList() {
        // The returned list is the adapter's rows, which can also hold the loading and sticky rows
        // added here.
        return adapter != null ? adapter.rows : null;
    }

}
