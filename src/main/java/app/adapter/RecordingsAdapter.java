/*
 * Shows filteredItems, which the owner must set; until it does, there are no rows. Each bind puts
 * one shared click listener on the row and on its share and delete icons, so the receiver tells
 * the actions apart by the view it gets.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import java.util.List;

import app.OnItemClickListener;
import talmevik.news.model.Recordings;

/**
 * Rows of saved recordings; a tap on the row, its share or its delete button reports
 * (view, position, recording) to listener.
 */
public class RecordingsAdapter extends BaseAdapter<Recordings> {
    /**
     * A null list means zero rows. getItemCount guards against null, and onBindViewHolder reads
     * the list only for rows that count reported.
     */
    public List<Recordings> filteredItems;
    public OnItemClickListener listener;

    public RecordingsAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recording_item, parent, false);
        // A plain anonymous holder; the title, share and delete views are looked up again on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Recordings item = filteredItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding, and it is -1 (NO_POSITION) for a removed row; item is still the one
                    // that was bound.
                    listener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.iv_share).setOnClickListener(click);
        holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(click);
    }
}
