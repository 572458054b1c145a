/*
 * Base class for the list adapters. It holds an item list, a view-type field that starts at 1, a
 * measured item height, the application context, and Settings read once from SettingsRepository in
 * the constructor. The two change hooks are empty, and the banner holder only wraps
 * BaseViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.channels.sync.SettingsRepository;
import app.core.ui.holder.BaseViewHolder;
import talmevik.news.model.Settings;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;
    public int viewType;
    public float itemHeight;
    public Context appContext;
    public Settings settings;

    public BaseAdapter(final Context ctx) {
        viewType = 1;
        appContext = ctx;
        settings = new SettingsRepository(appContext).getSettings();
    }

    public void onViewTypeChanged(int viewType) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public class BannerAdViewHolder<T> extends BaseViewHolder {

        public BannerAdViewHolder(View itemView) {
            super(itemView);
        }
    }

}
