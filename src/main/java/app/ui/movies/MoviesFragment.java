package app.ui.movies;

import app.util.Logger;
import app.OnItemClickListener;
import app.movies.adapter.MoviesAdapter;
import app.ui.category.BaseFragment;
import app.news.main.viewmodel.MoviesViewModel;
import app.news.main.viewmodel.MoviesViewModelFactory;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a.b.a.h.m;

import c.s.c.j_2;

import com.news.world.ml.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesPlayerActivity;

/**
 * Grid of movies for one category. It reloads on a pull, when it becomes visible while empty, and
 * after reconnecting.
 */
public class MoviesFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;

    public MoviesViewModel viewModel;
    public MoviesAdapter adapter;
    public MoviesNetworkReceiver networkReceiver;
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

        GridLayoutManager layoutManager = new GridLayoutManager(r(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new j_2());
    }

    public final void setupData() {
        MovieCategory category = null;
        // Stays 0 when there are no arguments or no category. This id is what the view-model
        // factory receives.
        int catId = 0;
        if (h != null) {
            category = h.getParcelable("category");
        }
        if (category != null) {
            int viewType = category.viewType;
            catId = category.catId;
        }
        viewModel = m.a(this, new MoviesViewModelFactory(r().getApplication(), catId))
                .a(MoviesViewModel.class);
        adapter = new MoviesAdapter(this);
        adapter.category = category;
        // Set to 2 whatever the category's own viewType is.
        adapter.viewType = 2;
        // Shown before the observers are attached. showMessage displays it only while the list is
        // empty.
        showMessage(getString(R.string.hint_loadingMovies));

        viewModel.pagedList.a(this, items -> {
            adapter.a(items);
            if (r() != null && S())
                r().runOnUiThread(new MoviesRefreshRunnable(this));
        });
        viewModel.networkState.a(this, networkState -> {
            MoviesAdapter moviesAdapter = adapter;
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

            // Status 0 keeps the loading hint. Any other status shows the error text, again only
            // while the list is empty.
            showMessage(getString(
                    networkState.status == 0
                            ? R.string.hint_loadingMovies : R.string.error_loadingMovies));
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
        // When the player itself is the host, the movie plays in place instead of opening another
        // player.
        if (r() instanceof MoviesPlayerActivity && objects != null && objects.length > 0
                && objects[0] instanceof Movies) {
            ((MoviesPlayerActivity) r()).playMovie((Movies) objects[0]);
            return;
        }
        Intent intent = new Intent(r(), MoviesPlayerActivity.class);
        // objects[0] is the movie and objects[1] its category. Each extra is added only when
        // present with the right type.
        if (objects != null && objects.length > 1 && objects[1] instanceof MovieCategory) {
            intent.putExtra("category", (MovieCategory) objects[1]);
        }
        if (objects != null && objects.length > 0 && objects[0] instanceof Movies) {
            intent.putExtra("movie", (Movies) objects[0]);
        }
        startActivity(intent, null);
    }

    /**
     * Posted with runOnUiThread so observers and receivers may call it from any thread.
     */
    public final void showMessage(final String message) {
        if (r() == null || !this.S())
            return;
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
            networkReceiver = new MoviesNetworkReceiver();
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

    public class MoviesNetworkReceiver extends BroadcastReceiver {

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
