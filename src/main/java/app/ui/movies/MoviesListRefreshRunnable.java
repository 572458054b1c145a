/*
 * Runs on the UI thread after the category list receives items, stopping the swipe-refresh spinner
 * and showing the load error if the adapter is still empty or hiding the message otherwise.
 */
package app.ui.movies;

import android.view.View;

import com.news.world.ml.R;

public class MoviesListRefreshRunnable implements Runnable {
    public final MoviesListFragment fragment;

    public MoviesListRefreshRunnable(MoviesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing())
            fragment.swipeRefresh.setRefreshing(false);
        // showMessage checks for emptiness again itself before showing the text.
        if (fragment.adapter == null || fragment.adapter.getItemCount() <= 0) {
            fragment.showMessage(fragment.getString(R.string.error_loadingMovies));
        } else {
            fragment.messageView.setVisibility(View.GONE);
        }
    }
}
