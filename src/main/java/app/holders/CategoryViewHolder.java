/*
 * Binds one movie category into a row and builds a fresh MovieAdapter for its horizontal list on
 * each bind.
 */
package app.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import app.OnItemClickListener;
import app.adapter.MovieAdapter;
import talmevik.news.model.movies.MovieCategory;

/**
 * A movie category row: its name, a "more" link (reports the category) and a horizontal row of its
 * movies (each reports movie and category).
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * This must be set before bind(). The more link reads this field at click time, but the child
     * adapter gets a copy of its value during bind, so a later change reaches only the more link.
     */
    public OnItemClickListener listener;
    public TextView titleView, moreView;
    public RecyclerView itemsView;

    public CategoryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_catName);
        moreView = view.findViewById(R.id.tv_more);
        itemsView = view.findViewById(R.id.rv_items);
        // The layout manager is horizontal and not reversed. It is set once here, so each bind
        // only swaps the adapter.
        itemsView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void bind(final MovieCategory category) {
        titleView.setText(category.catName);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, getAdapterPosition(), category);
            }
        });
        // A new adapter is built on every bind, so a recycled row shows the new category's movies
        // and carries no adapter state from the previous category.
        MovieAdapter adapter = new MovieAdapter();
        adapter.movies = category.moviesList;
        adapter.movieCategory = category;
        adapter.viewType = category.viewType;
        adapter.itemClickListener = listener;
        itemsView.setAdapter(adapter);
    }
}
