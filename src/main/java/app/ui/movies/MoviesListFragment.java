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

import b.a.b.a.h.m;

import c.s.c.j_2;

import com.news.world.ml.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

/**
 * List of movie categories. Like MoviesFragment, it reloads on a pull, when it becomes visible
 * while empty, and after reconnecting.
 */
public class MoviesListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;

    public MoviesListViewModel viewModel;
    public MovieCategoryAdapter adapter;
    public MoviesListNetworkReceiver networkReceiver;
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
        recyclerView = J.findViewById(R.id.rv_main);
        swipeRefresh = J.findViewById(R.id.srl_main);
        messageView = J.findViewById(R.id.tv_msg);

        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(r());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new j_2());
    }

    public final void setupData() {
        // A failed check shows the failure text and returns before any adapter is built. A later
        // f(true) call then finds no items and retries.
        if (!d.g.c.e1.e_2.a(r())) {
            showMessage(getString(R.string.err_networkFailure));
            return;
        }
        viewModel = m.a(this, null)
                .a(MoviesListViewModel.class);
        adapter = new MovieCategoryAdapter(this);
        showMessage(getString(R.string.hint_loadingMovies));

        viewModel.pagedList.a(this, items -> {
            adapter.a(items);
            if (r() != null && S())
                r().runOnUiThread(new MoviesListRefreshRunnable(this));
        });
        viewModel.networkState.a(this, networkState -> {
            MovieCategoryAdapter moviesAdapter = adapter;
            // Captured before the new state is assigned, so a changed state can be detected while
            // the row stays shown.
            LoadResult oldState = moviesAdapter.networkState;

            // the network state row at the end of the list is added, removed or refreshed
            boolean previousState = moviesAdapter.hasNetworkState(),
                    networkStateEnabled;
            moviesAdapter.networkState = networkState;
            networkStateEnabled = moviesAdapter.hasNetworkState();
            if (previousState != networkStateEnabled) {
                int totalItemCount = moviesAdapter.getItemCount();
                if (previousState) {
                    moviesAdapter.d(totalItemCount);
                } else {
                    moviesAdapter.c(totalItemCount);
                }
            } else if (networkStateEnabled && oldState != networkState) {
                moviesAdapter.b(moviesAdapter.getItemCount() - 1);
            }
            int msgId = R.string.hint_loadingMovies;
            // Unlike MoviesFragment, only status 3 shows the error text. Every other status keeps
            // the loading hint.
            if (networkState.status == 3) {
                msgId = R.string.error_loadingMovies;
            }
            showMessage(getString(msgId));
            Log.d(TAG, new StringBuilder("Network State Change : ")
                    .append(networkState.status)
                    .append(":")
                    .append(networkState.message).toString());
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void f(boolean isVisibleToUser) {
        super.f(isVisibleToUser);
        // This is 0 only when the adapter exists and holds items. A null adapter or 0 items gives
        // 1, so becoming visible reloads.
        int initialized = adapter != null
                && (adapter == null || adapter.getItemCount() > 0) ? 0 : 1;
        if (isVisibleToUser && S()
                && initialized != 0) {
            setupData();
        }
    }

    @Override
    public void onRefresh() {
        setupData();
    }

    @Override
    public void onItemClick(View holder, int position, Object... objects) {
        Intent intent;
        // The tv_more view opens the full list for the category in objects[0]. Any other view
        // opens the player.
        if (holder.getId() == R.id.tv_more) {
            if (objects == null || !(objects[0] instanceof MovieCategory))
                return;
            intent = new Intent(r(), MoviesListActivity.class);
            intent.putExtra("category", (MovieCategory) objects[0]);
        } else {
            intent = new Intent(r(), MoviesPlayerActivity.class);
            // objects[0] is the movie and objects[1] its category. Each extra is added only when
            // present with the right type.
            if (objects != null && objects.length > 1 && objects[1] instanceof MovieCategory) {
                intent.putExtra("category", (MovieCategory) objects[1]);
            }
            if (objects != null && objects.length > 0 && objects[0] instanceof Movies) {
                intent.putExtra("movie", (Movies) objects[0]);
            }
        }
        startActivity(intent, null);
    }

    public final void showMessage(final String message) {
        if (r() == null || !this.S())
            return;
        // Posted with runOnUiThread so observers and receivers may call it from any thread.
        r().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageView == null)
                    initViews();
                if (adapter == null || adapter.getItemCount() <= 0) {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                    Logger.log(TAG, "Displaying msg : " + message);
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void s0() {
        H = true;
        // Created once and reused, so o0 unregisters the same instance that s0 registered.
        if (networkReceiver == null)
            networkReceiver = new MoviesListNetworkReceiver();
        if (r() != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            r().registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void o0() {
        H = true;
        // unregisterReceiver throws IllegalArgumentException if this instance is not currently
        // registered.
        if (r() != null)
            r().unregisterReceiver(networkReceiver);
    }

    public class MoviesListNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // wasDisconnected records a failed check. Only the first passing check after one
                // reloads, so repeated broadcasts while connected do nothing.
                if (!d.g.c.e1.e_2.a(context)) {
                    wasDisconnected = true;
                } else if (d.g.c.e1.e_2.a(context)
                        && wasDisconnected) {
                    wasDisconnected = false;
                    if (adapter != null)
                        adapter.a(null);
                    setupData();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
