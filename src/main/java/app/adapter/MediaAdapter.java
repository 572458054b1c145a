package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.util.Logger;
import app.core.storage.prefs.AppPreferences;
import app.OnItemClickListener;
import app.share.DimenUtils;
import support.view.layout.util.Strings;
import talmevik.news.MyApplication;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

public class MediaAdapter<T> extends BaseAdapter implements Filterable {

    public final String tag = MediaAdapter.class.getSimpleName();
    /**
     * The unfiltered source list. An empty query in the filter restores this same list reference
     * into filteredItems.
     */
    public List<T> allItems;
    public List<T> filteredItems;
    public OnItemClickListener itemClickListener;
    public Category category;
    /**
     * Read once in the constructor; later changes to the stored count affect only new adapters.
     */
    public boolean adminLimitReached = false;

    /**
     * Starts empty so bind skips highlighting until a filter has been published.
     */
    public String query = "";
    /**
     * Read only in the MediaViewHolder constructor, so changing it affects holders created
     * afterwards, not ones already on screen.
     */
    public boolean titleVisible = true;

    public MediaAdapter(Context ctx) {
        super(ctx);
        // The flag is true when the int stored under "admin_count" is 10 or more.
        adminLimitReached = new AppPreferences(ctx).getInt("admin_count") >= 10;
    }

    @Override
    public int getItemCount() {
        return (filteredItems != null ? filteredItems.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // getItemViewType always returns 0, so in practice every holder is a MediaViewHolder.
        switch (viewType) {
            case 1:
                vh = new BannerAdViewHolder(Strings.inflate(parent, R.layout.layout_banner_ads, parent, false));
                break;
            default:
                vh = new MediaViewHolder(Strings.inflate(parent, R.layout.rv_item_list_view, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder hv = (MediaViewHolder) holder;
            hv.bind(position);
        } else if (holder instanceof BannerAdViewHolder) {
            BannerAdViewHolder hv = (BannerAdViewHolder) holder;
            Logger.log(hv.tag,"Adapter Position : "+hv+":"+position);
        }
    }

    public final void bindItemClickListener(final MediaViewHolder holder,
                                       final Object item,
                                       final int position) {
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the adapter's category as well, so the listener knows which row the
                    // click came from. The position is the one captured at bind time.
                    itemClickListener.onItemClick(v, position, item, category);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on the Filter's worker thread, so it works on locals. The
                // query and filteredItems fields, read by bind and getItemCount on the UI thread,
                // are set in publishResults.
                String query = charSequence.toString();
                List<T> filteredItems;

                // An empty query returns allItems itself rather than a filtered copy.
                if (query.isEmpty()) {
                    filteredItems = allItems;
                } else {
                    filteredItems = filterItems(query);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                query = constraint.toString();
                // Storing the query here lets bind highlight it on the rebinding that
                // notifyDataSetChanged triggers.
                filteredItems = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public List<T> filterItems(String query) {
        List<T> filteredList = new ArrayList<>();

        // Items that are not Papers, TvChannels or Radios are skipped and never appear in filtered
        // results.
        for (T item : allItems) {
            String localName = "";
            String name = "";
            if (item instanceof Papers) {
                localName = ((Papers) item).getLocalName();
                name = ((Papers) item).getPaperName();
            } else if (item instanceof TvChannels) {
                localName = ((TvChannels) item).getLocalName();
                name = ((TvChannels) item).getChannelName();
            } else if (item instanceof Radios) {
                localName = ((Radios) item).getLocalName();
                name = ((Radios) item).getName();
            } else {
                continue;
            }

            // Matching ignores case, and the local name is tried first. For example, with query
            // "news", an item with no local name and the name "Daily News" matches on the second
            // test.
            if (!TextUtils.isEmpty(localName) && localName.toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            } else if (name.toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    public Category getCategory() {
        return this.category;
    }

    public List<T> getAllItems() {
        return allItems;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /***
     * Viewholder with PaperName, PaperLogo
     */
    public class MediaViewHolder<T> extends RecyclerView.ViewHolder {

        public View itemContainer;
        public TextView nameView;
        public TextView initialView;
        public ImageView logoView;
        public int progress = -1;
        public ProgressBar progressBar;

        public MediaViewHolder(View view) {
            super(view);

            this.nameView = view.findViewById(R.id.tv_paperName);
            this.initialView = view.findViewById(R.id.tv_title);
            this.logoView = view.findViewById(R.id.v_paperLogo);
            this.itemContainer = view.findViewById(R.id.rl_main);
            progressBar = view.findViewById(R.id.progressBar);

            if(progress == -1) progressBar.setVisibility(View.GONE);
            // Progress values are shown on a scale of 0 to 5.
            progressBar.setMax(5);
            nameView.setVisibility(titleVisible ? View.VISIBLE : View.INVISIBLE);
        }

        public void bind(int position) {
            // Only the first item registers the listener, so itemHeight reflects that item's
            // measured height. The listener removes itself on its first call so the height is
            // recorded once per bind.
            if (position == 0) {
                itemContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                itemContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // record the measured height of the first item, converted from pixels
                                itemHeight = DimenUtils.pxToDp(itemContainer.getMeasuredHeight(), appContext);
                            }
                        }
                );
            }
            try {
                String name = "";
                String logoUrl = "";
                String name_en = "";
                String firstChar ="";
                int disableStatus = 0;
                // Any exception below, including an out-of-range position, is caught at the end
                // and only printed. The holder can then be left partly bound.
                Object paper = filteredItems.get(position);
                if (paper instanceof Papers) {
                    Papers pt = (Papers) paper;
                    // The local name is shown when present; otherwise the English name. name_en
                    // always keeps the English name for the initial and the log.
                    name = TextUtils.isEmpty(pt.getLocalName()) ? pt.getPaperName() : pt.getLocalName();
                    logoUrl = pt.getLogo();
                    disableStatus = pt.getDisableStatus();
                    name_en = pt.getPaperName();
                } else if (paper instanceof Radios) {
                    Radios radio = (Radios) paper;
                    name = TextUtils.isEmpty(radio.getLocalName()) ? radio.getName() : radio.getLocalName();
                    name_en = radio.getName();
                    logoUrl = radio.getLogo();
                    disableStatus = radio.getDisableStatus();
                } else if (paper instanceof TvChannels) {
                    TvChannels chnl = (TvChannels) paper;
                    name = TextUtils.isEmpty(chnl.getLocalName()) ? chnl.getChannelName() : chnl.getLocalName();
                    name_en = chnl.getChannelName();
                    logoUrl = chnl.getLogo();
                    disableStatus = chnl.getDisableStatus();
                    // Only TvChannels assigns progress; for other item types the bar follows the
                    // holder's existing progress value.
                    progress = chnl.getProgress();
                }
                if (query != null && !query.isEmpty()) {
                    // Finds the first case-insensitive match in the displayed name. For example,
                    // name "Daily News" with query "news" gives start 6 and end 10, so "News" is
                    // drawn bold in the primary color.
                    int start = name.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
                    if (start != -1) {
                        int end = start + query.length();
                        Spannable spannableString = new SpannableString(name);
                        // A single empty state set makes the primary color apply in every view
                        // state.
                        ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{ContextCompat.getColor(appContext, R.color.colorPrimary)});
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                        spannableString.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameView.setText(spannableString);
                    } else {
                        nameView.setText(name);
                    }
                } else
                    nameView.setText(name);
                // Red is used only when the admin limit is reached and the item's disable status
                // is non-zero; otherwise the text is black.
                nameView.setTextColor((adminLimitReached && disableStatus != 0)? ContextCompat.getColor(appContext, R.color.deleteRed)
                        :ContextCompat.getColor(appContext, R.color.black));

                // A negative progress hides the bar; 0 or more shows it at that value.
                if(progress < 0) progressBar.setVisibility(View.GONE);
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                Logger.log(tag, "bind(): copyRightFlag="+(settings != null ? settings.getCopyRightContentFlag() : null)
                            +" : Name in English : "+ name_en+" : First Letter : "+(TextUtils.isEmpty(name_en) ? "" : name_en.charAt(0)));

                bindItemClickListener(this, paper, position);
                if(settings != null && settings.getCopyRightContentFlag() == 1) {
                    DrawableTypeRequest<String> rb = Glide.with(MyApplication.context).load(logoUrl);
                    rb.dontAnimate();
                    rb.placeholder(R.drawable.ic_loader);
                    rb.diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Both callbacks return false, so Glide goes on with its normal handling of
                    // the loaded image or the error.
                    rb.listener(
                    new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
                    rb.into(logoView);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    firstChar = TextUtils.isEmpty(name_en) ? "" : name_en.charAt(0)+"";
                    // A missing or blank English name shows the logo view without loading
                    // anything, and falls through to hide the initial.
                    if (TextUtils.isEmpty(name_en) || TextUtils.isEmpty(name_en.trim())) {
                        logoView.setVisibility(View.VISIBLE);
                    } else {
                            logoView.setVisibility(View.GONE);
                            initialView.setVisibility(View.VISIBLE);
                            initialView.setText(firstChar);
                            // A new random opaque color is chosen on every bind, so an item's
                            // initial can change color when it scrolls back into view.
                            Random rnd = new Random();
                            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                            initialView.setTextColor(color);
                        // Returning here skips the line below, which would hide the initial just
                        // shown.
                        return;
                    }
                }
                // Reached after a logo load or a blank name, so the initial from any earlier bind
                // of this holder is hidden.
                initialView.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
