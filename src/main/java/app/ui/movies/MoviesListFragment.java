/*
 * Shows a vertical list of movie categories from MoviesListViewModel, with the same lifecycle as
 * the movie grid: setupData builds the adapter and observers on view creation, refresh, first
 * visibility with an empty adapter and reconnection after a loss. setupData first checks
 * connectivity and stops early when offline. Clicks on a category's tv_more view open
 * MoviesListActivity for that category; other clicks open the player. showMessage and
 * MoviesListRefreshRunnable show text only while the adapter is empty.
 */
package app.ui.movies;

import app.util.Logger;
import app.OnItemClickListener;
import app.movies.adapter.MovieCategoryAdapter;
import app.ui.category.BaseFragment;
import app.news.main.viewmodel.MoviesListViewModel;
import app.model.LoadResult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProviders;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.news.world.ml.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

public class MoviesListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;

    public MoviesListViewModel viewModel;
    public MovieCategoryAdapter adapter;
    public MoviesListNetworkReceiver networkReceiver;
    /**
     * Set when a broadcast finds the device offline and cleared by the next online broadcast,
     * which also reloads.
     */
    public boolean wasDisconnected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        setupData();
    }

    public final void initViews() {
        recyclerView = getView().findViewById(R.id.rv_main);
        swipeRefresh = getView().findViewById(R.id.srl_main);
        messageView = getView().findViewById(R.id.tv_msg);

        swipeRefresh.setOnRefreshListener(this);

        // One column, unlike the three-column grid of MoviesFragment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Reads no fragment arguments, so the list is the same for every instance; each call that
     * passes the online check replaces the adapter and adds observers, which read the adapter
     * field when they run.
     */
    public final void setupData() {
        // A failed check stops the refresh spinner, shows the failure text and returns before any
        // adapter is built. A later setUserVisibleHint(true) call then finds no items and retries.
        if (!common.utils.net.helper.NetworkUtils.isOnline(getActivity())) {
            swipeRefresh.setRefreshing(false);
            showMessage(getString(R.string.err_networkFailure));
            return;
        }
        // A null factory makes the provider use its default application factory; later calls
        // return the view model already stored for this fragment.
        viewModel = ViewModelProviders.of(this, null)
                .get(MoviesListViewModel.class);
        adapter = new MovieCategoryAdapter(this);
        showMessage(getString(R.string.hint_loadingMovies));

        // MoviesListRefreshRunnable stops the spinner and hides the message, or shows the load
        // error if the list is empty.
        viewModel.pagedList.observe(this, items -> {
            adapter.submitList(items);
            if (getActivity() != null && isAdded())
                getActivity().runOnUiThread(new MoviesListRefreshRunnable(this));
        });
        viewModel.networkState.observe(this, networkState -> {
            MovieCategoryAdapter moviesAdapter = adapter;
            LoadResult oldState = moviesAdapter.networkState;

            // the network state row at the end of the list is added, removed or refreshed
            boolean previousState = moviesAdapter.hasNetworkState(),
                    networkStateEnabled;
            moviesAdapter.networkState = networkState;
            networkStateEnabled = moviesAdapter.hasNetworkState();
            // getItemCount is read after the new state is stored. With 5 categories, removing the
            // row gives index 5; adding it gives a count of 6 and index 5.
            if (previousState != networkStateEnabled) {
                int totalItemCount = moviesAdapter.getItemCount();
                if (previousState) {
                    moviesAdapter.notifyItemRemoved(totalItemCount);
                } else {
                    moviesAdapter.notifyItemInserted(totalItemCount - 1);
                }
            } else if (networkStateEnabled && oldState != networkState) {
                moviesAdapter.notifyItemChanged(moviesAdapter.getItemCount() - 1);
            }
            int msgId = R.string.hint_loadingMovies;
            // Unlike MoviesFragment, only status -1 shows the error text. Every other status keeps
            // the loading hint.
            if (networkState.code == -1) {
                msgId = R.string.error_loadingMovies;
            }
            showMessage(getString(msgId));
            Log.d(tag, new StringBuilder("Network State Change : ")
                    .append(networkState.code)
                    .append(":")
                    .append(networkState.message).toString());
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 0 only when the adapter exists and has items; a null adapter, as after an offline
        // setupData, gives 1.
        int initialized = adapter != null
                && adapter.getItemCount() > 0 ? 0 : 1;
        if (isVisibleToUser && isAdded()
                && initialized != 0) {
            setupData();
        }
    }

    @Override
    public void onRefresh() {
        setupData();
    }

    /**
     * The clicked view's id picks the target: tv_more opens the category list, any other view
     * opens the player with whichever extras have the expected types.
     */
    @Override
    public void onItemClick(View holder, int position, Object... objects) {
        Intent intent;
        if (holder.getId() == R.id.tv_more) {
            // A null array or a non-category first entry ends the click with no navigation.
            if (objects == null || !(objects[0] instanceof MovieCategory))
                return;
            intent = new Intent(getActivity(), MoviesListActivity.class);
            intent.putExtra("category", (MovieCategory) objects[0]);
        } else {
            intent = new Intent(getActivity(), MoviesPlayerActivity.class);
            if (objects != null && objects.length > 1 && objects[1] instanceof MovieCategory) {
                intent.putExtra("category", (MovieCategory) objects[1]);
            }
            if (objects != null && objects.length > 0 && objects[0] instanceof Movies) {
                intent.putExtra("movie", (Movies) objects[0]);
            }
        }
        startActivity(intent, null);
    }

    /**
     * Runs on the UI thread and only while attached; once the adapter has items it hides the view
     * instead of showing the message.
     */
    public final void showMessage(final String message) {
        if (getActivity() == null || !this.isAdded())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageView == null)
                    initViews();
                if (adapter == null || adapter.getItemCount() <= 0) {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                    Logger.log(tag, "Displaying msg : " + message);
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused, so onPause unregisters the instance that onResume registered.
        if (networkReceiver == null)
            networkReceiver = new MoviesListNetworkReceiver();
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same instance onResume registered.
        if (getActivity() != null)
            getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Reloads only on an online broadcast that follows an offline one, emptying the old adapter
     * first.
     */
    public class MoviesListNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!common.utils.net.helper.NetworkUtils.isOnline(context)) {
                    wasDisconnected = true;
                } else if (common.utils.net.helper.NetworkUtils.isOnline(context)
                        && wasDisconnected) {
                    wasDisconnected = false;
                    if (adapter != null)
                        adapter.submitList(null);
                    setupData();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
