/*
 * Adapter for a paged list of movie categories that adds a footer row for load progress or an
 * error. Each row's view type is the layout id it inflates, and onCreateViewHolder uses it to
 * choose between a category holder and the footer holder. The public networkState field decides,
 * through hasNetworkState, whether the footer position exists. Category holders get the adapter's
 * click listener when they are created.
 */
package app.movies.adapter;

import app.OnItemClickListener;
import app.holders.CategoryViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LoadResult;

import com.news.world.ml.R;

import talmevik.news.model.movies.MovieCategory;

/**
 * Paged list of movie categories. While hasNetworkState() is true, an extra last position in
 * getItemCount() is bound as the network-state footer after the category rows.
 */
public class MovieCategoryAdapter extends PagedListAdapter<MovieCategory, RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    /**
     * Setting this can change getItemCount by one, so the RecyclerView has to be notified of the
     * footer's insertion, removal or change afterwards.
     */
    public LoadResult networkState;

    public MovieCategoryAdapter(OnItemClickListener listener) {
        super(MovieCategory.DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 categories and a loading state, getItemCount is 21 and position 20 is the
        // footer; with no state the count is 20 and no position matches.
        if (hasNetworkState() && position == getItemCount() - 1) {
            return R.layout.network_state_item;
        } else {
            return R.layout.rv_movie_categories;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.rv_movie_categories;
        View view;
        // Layout ids double as view types, so the two accepted values are distinct, and any other
        // type is rejected below.
        if (viewType == layoutId) {
            view = layoutInflater.inflate(layoutId, parent, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view);
            viewHolder.listener = listener;
            return viewHolder;
        } else if (viewType == R.layout.network_state_item) {
            view = layoutInflater.inflate(R.layout.network_state_item, parent, false);
            return new CategoryNetworkStateViewHolder(view);
        } else {
            throw new IllegalArgumentException("unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so binding follows the same footer rule that
        // chose the holder.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.rv_movie_categories) {
            ((CategoryViewHolder) holder).bind(getItem(position));
        } else if (viewType == R.layout.network_state_item) {
            ((CategoryNetworkStateViewHolder) holder).bind(networkState);
        }
    }

    /**
     * Both null and COMPLETED mean no footer. Any other state, such as loading or error, adds the
     * footer as a last row.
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
    public static class CategoryNetworkStateViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;
        public final TextView errorMessage;
        /**
         * Hidden in the constructor and not shown by bind; INVISIBLE keeps its space in the
         * layout.
         */
        public Button retryButton;

        /**
         * A null state, or any code other than 0 and -1, hides both the progress bar and the error
         * text.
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

        public CategoryNetworkStateViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            errorMessage = view.findViewById(R.id.error_msg);
            retryButton = view.findViewById(R.id.retry_button);
            retryButton.setVisibility(View.INVISIBLE);

        }
    }
}
