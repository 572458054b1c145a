/*
 * Adapter for a paged list of movies in one category. Every movie row uses one of three layouts,
 * chosen by the viewType field, and a footer row for load progress or errors is added while
 * hasNetworkState is true. Holders are created with the category and click listener the adapter
 * holds at that moment, and binding dispatches on the holder's class.
 */
package app.movies.adapter;

import app.OnItemClickListener;
import app.holders.MovieViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LoadResult;

import com.news.world.ml.R;

import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MoviesAdapter extends PagedListAdapter<Movies, RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    public MovieCategory category;
    public LoadResult networkState;
    /**
     * Row style shared by all movie rows: 1, 2 and 3 pick the list1, list2 and list3 layouts, and
     * any other value falls back to list1. 10 is reserved for the footer type and must not be used
     * here.
     */
    public int viewType = 1;

    public MoviesAdapter(OnItemClickListener listener) {
        super(Movies.DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 15 movies and an error state, getItemCount is 16 and position 15 returns 10.
        if (hasNetworkState() && position == getItemCount() - 1) {
            return 10;
        } else {
            return viewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovieViewHolder viewHolder;

        switch (viewType) {
            case 10:
                return new MoviesNetworkStateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.network_state_item, parent, false));

            case 1:
                viewHolder = new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list1, parent, false));
                break;
            case 2:
                viewHolder = new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list2, parent, false));
                break;
            case 3:
                viewHolder = new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list3, parent, false));
                break;
            default:
                viewHolder = new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_movie_item_list1, parent, false));
                break;
        }
        // Set only at creation, so a later change to category or listener does not reach holders
        // already created.
        viewHolder.category = category;
        viewHolder.listener = listener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder's class means a footer holder is never bound through getItem,
        // whose position would lie past the paged list's end.
        if (holder instanceof MovieViewHolder) {
            ((MovieViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof MoviesNetworkStateViewHolder) {
            ((MoviesNetworkStateViewHolder) holder).bind(networkState);

        }
    }

    /**
     * Both null and COMPLETED mean no footer. Any other state adds a last position of type 10.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasNetworkState() ? 1 : 0);
    }

    public final boolean hasNetworkState() {
        return networkState != null && networkState != LoadResult.COMPLETED;
    }
///////////////////////////////////////////////////////////////////////////
// view holder

    /**
     * the extra view holder for the loading footer {@link LoadResult}
     */
    public static class MoviesNetworkStateViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView errorMessage;

        /**
         * As in the category adapter's footer, a null state or any code besides 0 and -1 hides
         * both views.
         */
        public void bind(LoadResult networkState) {
            // code 0: loading
            if (networkState != null && networkState.code == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // code -1: error
            if (networkState != null && networkState.code == -1) {
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(networkState.message);
            } else {
                errorMessage.setVisibility(View.GONE);
            }
        }

        /**
         * Unlike the category footer, this holder has no retry button to hide.
         */
        protected MoviesNetworkStateViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            errorMessage = view.findViewById(R.id.error_msg);
        }

    }
}
