/*
 * Binds a list of Movies to MovieViewHolder. The layout is chosen by the adapter-wide viewType
 * field and not by the per-item parameter: 2 uses list3, 3 uses list2, and any other value uses
 * list1. Each holder receives the category, viewType and listener when it is created, so later
 * changes to those fields reach only newly created holders.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import java.util.List;

import app.OnItemClickListener;
import app.holders.MovieViewHolder;
import support.view.layout.util.Strings;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Movies> movies;
    public OnItemClickListener itemClickListener;

    public int viewType = 1;
    public MovieCategory movieCategory;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MovieViewHolder instances.
        MovieViewHolder hv = (MovieViewHolder) holder;
        Movies mov = movies.get(position);
        hv.bind(mov);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovieViewHolder vh;
        switch (this.viewType) {
            case 2:
                vh = new MovieViewHolder(Strings.inflate(parent, R.layout.rv_movie_item_list3, parent, false));
                break;
            case 3:
                vh = new MovieViewHolder(Strings.inflate(parent, R.layout.rv_movie_item_list2, parent, false));
                break;
            default:
                vh = new MovieViewHolder(Strings.inflate(parent, R.layout.rv_movie_item_list1, parent, false));
                break;
        }
        vh.category = movieCategory;
        vh.viewType = this.viewType;
        vh.listener = itemClickListener;
        return vh;
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }
}
