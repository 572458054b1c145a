/*
 * Keeps every row in one mixed list, and the view type of each row comes from what that row is.
 * setNews and addNews change the News rows and then call placeAds, which moves the two ad
 * sentinels back to their configured indexes and refreshes the list. onBindViewHolder picks its
 * work from the holder class: news rows bind their News, the sticky row builds its pager once per
 * list, the loading row shows or hides, and ad rows load a banner.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import ads.display.BannerAdManager;
import app.OnItemClickListener;
import app.ads.AdPlacements;
import app.ads.BannerAdBase;
import app.ads.impl.BannerAd;
import app.core.ui.holder.FooterViewHolder;
import app.news.ui.StickyNewsFragment;
import support.view.layout.util.Strings;
import talmevik.news.MyApplication;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsLink;
import talmevik.news.ui.activities.AdsActivity;

/**
 * Rows of a news list: the sticky row (a pager of StickyNewsFragment pages) at the top, news
 * items, banner rows at the settings' list-ad positions and the loading row at the bottom.
 */
public class NewsAdapter<T> extends BaseAdapter<T> {
    /**
     * Holds News objects and the sentinel objects below, and getItemViewType checks each row
     * against them.
     */
    public List rows = new ArrayList();
    /**
     * Sentinels are compared by identity and carry no data; each one only marks where its row
     * sits.
     */
    public final Object loadingItem = new Object();
    public final Object stickyItem = new Object();
    public final Object[] adItems = {new Object(), new Object()};
    /**
     * Row indexes for the two ad sentinels. These stay {0, 0} unless the constructor reads them
     * from the settings, and a position of 0 places no ad.
     */
    public int[] adPositions = new int[2];
    public List stickyNews;
    public OnItemClickListener listener;
    /**
     * FragmentManager for the sticky pager's adapter; while it is null, the sticky row binds
     * nothing.
     */
    public FragmentManager stickyListener;
    public NewsCategory category;
    /**
     * Banner loader for ad rows; while it is null, placeAds adds no ad rows.
     */
    public BannerAdBase lifecycle;
    public boolean paginationFinished;
    public final Context context;

    public NewsAdapter(Context ctx) {
        super(ctx);
        context = ctx;
        // settings is inherited; ads need it and an AdsActivity context. An adType of 1 picks
        // BannerAdManager, and any other value picks BannerAd.
        if (settings != null && ctx instanceof AdsActivity) {
            adPositions = new int[]{settings.getListAdPosition1(), settings.getListAdPosition2()};
            lifecycle = ((AdsActivity) ctx).adType == 1 ? new BannerAdManager() : new BannerAd();
        }
    }

    public void setPaginationFinished(boolean finished) {
        paginationFinished = finished;
    }

    public void setNews(List<News> list) {
        rows.clear();
        if (list != null) {
            rows.addAll(list);
        }
        // A null list empties the rows, and then no ad fits, since an ad position must be below
        // the row count.
        placeAds();
    }

    /** Newer items (atTop) go below the sticky row, older ones at the end. */
    public void addNews(List<News> list, boolean atTop) {
        if (list != null) {
            // If the sticky row is present, atTop inserts at index 1: for example, [sticky, A]
            // plus [B] gives [sticky, B, A]. If it is absent, atTop inserts at 0; otherwise the
            // items are appended.
            rows.addAll(atTop && rows.contains(stickyItem) ? 1 : atTop ? 0 : rows.size(), list);
        }
        placeAds();
    }

    public void removeLoading() {
        rows.remove(loadingItem);
        notifyDataSetChanged();
    }

    // An ad row needs a news row after it, so the last row stays a News for paging.
    public final void placeAds() {
        // Each sentinel is removed first, then re-added only if 0 < index < current size. The
        // second index counts the first ad row: with 5 news rows and positions {2, 4}, ad 0 lands
        // at 2 (size 6) and ad 1 lands at 4. With {3, 10}, ad 1 is skipped.
        for (int i = 0; i < adItems.length; i++) {
            rows.remove(adItems[i]);
            if (lifecycle != null && adPositions[i] > 0 && adPositions[i] < rows.size()) {
                rows.add(adPositions[i], adItems[i]);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // 3 is the sticky row, 2 the loading row, 0 a News, and 1 any other row, such as an ad
        // sentinel.
        return row == stickyItem ? 3 : row == loadingItem ? 2 : row instanceof News ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return new StickyViewHolder(Strings.inflate(parent, R.layout.rv_news_sticky, parent, false));
            case 2:
                return new FooterViewHolder(Strings.inflate(parent, R.layout.rv_news_loading, parent, false));
            case 1:
                return new BannerAdViewHolder(Strings.inflate(parent, R.layout.layout_banner_ads, parent, false));
            default:
                return new NewsViewHolder(Strings.inflate(parent, R.layout.rv_news_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class, which matches the view types built in onCreateViewHolder.
        if (holder instanceof NewsAdapter.NewsViewHolder) {
            ((NewsAdapter.NewsViewHolder) holder).bind((News) rows.get(position), position);
        } else if (holder instanceof NewsAdapter.StickyViewHolder) {
            ((NewsAdapter.StickyViewHolder) holder).bind();
        } else if (holder instanceof FooterViewHolder) {
            // The loading row is still bound, but it is hidden once paginationFinished is set.
            holder.itemView.setVisibility(paginationFinished ? View.GONE : View.VISIBLE);
        } else if (holder instanceof BannerAdViewHolder) {
            // Ad rows are placed only when lifecycle is set. Each bind asks it to load a smart
            // banner into the row's LinearLayout with placement key 3's id.
            lifecycle.loadSmartBanner((Activity) context, (LinearLayout) holder.itemView, new AdPlacements(context).getPlacementId(3));
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;
        public TextView papersView;

        public NewsViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.iv_thumb);
            titleView = view.findViewById(R.id.tv_title);
            papersView = view.findViewById(R.id.tv_papers);
        }

        /**
         * Collects the paper of every link, and takes the first non-empty link image when the news
         * has none: image "" with link images "" and "b" gives "b", and later links do not
         * override it.
         */
        public void bind(final News news, final int position) {
            titleView.setText(news.title);
            String image = news.image;
            List<String> papers = new ArrayList<>();
            if (news.links != null) {
                for (NewsLink link : news.links) {
                    papers.add(link.paper);
                    if (TextUtils.isEmpty(image)) {
                        image = link.image;
                    }
                }
            }
            papersView.setText(TextUtils.join(", ", papers));
            Glide.with(MyApplication.context).load(image).placeholder(R.drawable.ic_loader_500).into(thumbView);
            // listener is read at click time, but the reported position is the one captured when
            // the row was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, news, category);
                    }
                }
            });
        }
    }

    public class StickyViewHolder extends RecyclerView.ViewHolder {
        public ViewPager pager;
        /**
         * The list this pager was last built from. It is compared by reference, so a new list
         * object rebuilds the pager and the same object does not; a still-null stickyNews equals
         * the initial null, so nothing is built.
         */
        public List shownNews;

        public StickyViewHolder(View view) {
            super(view);
            pager = view.findViewById(R.id.vp_sticky);
        }

        public void bind() {
            if (shownNews == stickyNews || stickyListener == null) {
                return;
            }
            shownNews = stickyNews;
            // Each rebuild makes a fresh adapter of new StickyNewsFragment pages with "news" and
            // "cat" arguments, titled by each news title.
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(stickyListener);
            for (Object news : stickyNews) {
                StickyNewsFragment fragment = new StickyNewsFragment();
                Bundle args = new Bundle();
                args.putParcelable("news", (News) news);
                args.putParcelable("cat", category);
                fragment.setArguments(args);
                pagerAdapter.addFragment(fragment, ((News) news).title);
            }
            pager.setAdapter(pagerAdapter);
        }
    }
}
