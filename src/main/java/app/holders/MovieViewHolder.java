/*
 * Shows one movie's title and thumbnail and reports taps together with the category set on the
 * holder.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.news.world.ml.R;

import app.OnItemClickListener;
import talmevik.news.MyApplication;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

/**
 * A movie tile; a tap reports (movie, category) to the listener.
 */
public class MovieViewHolder extends RecyclerView.ViewHolder {
    /**
     * category and listener are read only when the tile is tapped, so the owning adapter must set
     * them before any tap.
     */
    public MovieCategory category;
    public OnItemClickListener listener;
    public int viewType;
    public ImageView thumbView;
    public TextView titleView;

    public MovieViewHolder(View view) {
        super(view);
        thumbView = view.findViewById(R.id.iv_thumb);
        titleView = view.findViewById(R.id.tv_title);
    }

    public void bind(final Movies movie) {
        titleView.setText(movie.title);
        // Glide is tied to the application context, so the load is not cancelled by an activity's
        // lifecycle. ic_loader shows until the image arrives, and loading into the same view
        // replaces the previous request when the holder is recycled.
        Glide.with(MyApplication.context).load(movie.image).placeholder(R.drawable.ic_loader).into(thumbView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, getAdapterPosition(), movie, category);
            }
        });
    }
}
