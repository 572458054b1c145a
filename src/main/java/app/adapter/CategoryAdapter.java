/*
 * Shows each Category as a card with its title and a nested grid of that category's items, which
 * are fetched from a CategoryFilter. On each bind, onBindViewHolder builds a new MediaAdapter and
 * picks a GridLayoutManager from the total number of categories and the row's item count. It then
 * records the card in rowViews and the row adapter in rowAdapters; both lists are created on first
 * use. A category with no items has its card hidden. Fav and recent rows are passed to the
 * onFavRowBound and onRecentRowBound hooks.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import app.cache.CategoryFilter;
import app.OnItemClickListener;
import app.core.ui.holder.FooterViewHolder;
import app.share.DimenUtils;
import app.share.GridSpacingDecoration;
import support.view.layout.util.Strings;
import talmevik.news.model.Category;

public class CategoryAdapter<T> extends BaseAdapter {

    public List<Category> categories;
    /**
     * Holds one row adapter per bound card, because each new bind first removes the adapter it
     * replaces; this list stays null until the first non-empty row is bound.
     */
    public List<MediaAdapter> rowAdapters;
    public List<View> rowViews;
    public OnItemClickListener itemClickListener;

    /**
     * Supplies each row's item list through getItems(category); it is created once per adapter
     * from the constructor's context.
     */
    public CategoryFilter categoryDataSource;

    public CategoryAdapter(Context ctx) {
        super(ctx);
        categoryDataSource = new CategoryFilter(ctx);
    }

    @Override
    public int getItemCount() {
        // Returns 0 while categories is unset.
        return (categories != null ? categories.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for every position, and 0 falls to the default case in onCreateViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 2:
                vh = new FooterViewHolder(Strings.inflate(parent, R.layout.layout_footer, parent, false));
                break;
            case 1:
            case 5:
                vh = new BannerAdViewHolder(Strings.inflate(parent, R.layout.layout_banner_ads, parent, false));
                break;
            default:
                vh = new CategoryViewHolder(Strings.inflate(parent, R.layout.rv_categories, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryAdapter.CategoryViewHolder) {
            final CategoryViewHolder hv = (CategoryViewHolder) holder;
            // The position indexes categories directly, because every position is a category card
            // and there is no header or footer offset.
            final Category categoryData = CategoryAdapter.this.categories.get(position);
            hv.titleView.setText(categoryData.getCategoryName());

            // The click listener captures this bind's position and category, so rebinding the
            // holder replaces both.
            CategoryAdapter.this.bindClickListener(hv, categoryData, position);

            // A new row adapter is built on every bind rather than reused, so a recycled card
            // never shows the previous category's items.
            MediaAdapter rowAdapter = new MediaAdapter(appContext);
            List itemList = CategoryAdapter.this.categoryDataSource.getItems(categoryData);

            // A null or empty item list skips all grid setup and hides the card.
            if(itemList != null && itemList.size() > 0) {
                hv.cardView.setVisibility(View.VISIBLE);
                if (getRowViews(CategoryAdapter.this) == null) {
                    CategoryAdapter.this.rowViews = new ArrayList<>();
                }
                // Each card is recorded once. Binding a recycled holder again replaces its row
                // adapter in rowAdapters.
                if (!getRowViews(CategoryAdapter.this).contains(hv.cardView))
                    getRowViews(CategoryAdapter.this).add(hv.cardView);

                GridLayoutManager layoutManager;
                // The grid shape depends on how many categories exist, not on this row. For
                // example, with 2 categories and 5 items the row gets 2 horizontal rows, while
                // with 3 or more categories the same 5 items stay in 1 row, because that case
                // needs more than 8.
                switch (getCategories(CategoryAdapter.this).size()) {
                    case 1:
                        // One category fills the screen with a vertical grid whose column count is
                        // the screen width divided by 120 dp in pixels. For example, if 120 dp is
                        // 360 px, a 1080-px-wide screen gives 3 columns.
                        int colWidth = DimenUtils.dpToPx(appContext, 120);
                        layoutManager = new GridLayoutManager(appContext, appContext.getResources().getDisplayMetrics().widthPixels / colWidth, GridLayoutManager.VERTICAL, false);
                        break;
                    case 2:
                        int noOfRows = itemList.size() > 4 ? 2 : 1;
                        layoutManager = new GridLayoutManager(appContext, noOfRows, GridLayoutManager.HORIZONTAL, false);
                        break;
                    default:
                        int rowCount = itemList.size() > 8 ? 2 : 1;
                        layoutManager = new GridLayoutManager(appContext, rowCount, GridLayoutManager.HORIZONTAL, false);
                        break;
                }

                // Stores the category count on the row adapter's viewType field; the null check
                // yields 0 if categories is unset.
                rowAdapter.viewType = (getCategories(CategoryAdapter.this) != null ? getCategories(CategoryAdapter.this).size() : 0);
                rowAdapter.allItems = itemList;
                rowAdapter.filteredItems = rowAdapter.allItems;
                rowAdapter.category = categoryData;
                rowAdapter.itemClickListener = CategoryAdapter.this.itemClickListener;
                // Removing the holder's old adapter before attaching the new one keeps rowAdapters
                // from growing on every scroll. On a holder's first bind getAdapter() is null and
                // nothing is removed.
                if (getRowAdapters(CategoryAdapter.this) != null)
                    getRowAdapters(CategoryAdapter.this).remove(hv.itemsView.getAdapter());
                hv.itemsView.setAdapter(rowAdapter);
                hv.itemsView.setLayoutManager(layoutManager);
                hv.itemsView.setItemAnimator(new DefaultItemAnimator());
                // Resets the nested row to its start so a recycled card does not keep the previous
                // category's scroll offset.
                hv.itemsView.scrollToPosition(0);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Both branches return 1, so every item takes a single span whatever its
                        // position.
                        int lastPos = hv.itemsView.getAdapter().getItemCount() - 1;
                        if (position < 0 || position > lastPos) {
                            return 1;
                        }
                        return 1;
                    }
                });

                if (getRowAdapters(CategoryAdapter.this) == null) {
                    CategoryAdapter.this.rowAdapters = new ArrayList<>();
                }
                // The new adapter is added after the old one was removed above, so each bound card
                // contributes one entry.
                getRowAdapters(CategoryAdapter.this).add(rowAdapter);

                // The hooks receive the freshly bound row adapter; here they are empty.
                if(rowAdapter.getCategory().isFav()) {
                    CategoryAdapter.this.onFavRowBound(rowAdapter);
                }

                if(rowAdapter.getCategory().isRecent()) {
                    CategoryAdapter.this.onRecentRowBound(rowAdapter);
                }
            } else{
                // The card is hidden but stays in rowViews if an earlier bind added it.
                hv.cardView.setVisibility(View.GONE);
            }
        } else if (holder instanceof BannerAdViewHolder) {
            BannerAdViewHolder hv = (BannerAdViewHolder) holder;
        }
    }
    public void onFavRowBound(MediaAdapter rowAdapter) {
    }
    public void onRecentRowBound(MediaAdapter rowAdapter) {
    }
    /**
     * These static accessors return the fields as they are, so each may return null before the
     * first non-empty row is bound.
     */
    public static List getRowViews(CategoryAdapter adapter) {
        return adapter.rowViews;
    }

    public static List getCategories(CategoryAdapter adapter) {
        return adapter.categories;
    }

    public static List getRowAdapters(CategoryAdapter adapter) {
        return adapter.rowAdapters;
    }

    public final void bindClickListener(final CategoryViewHolder holder,
                                   final Object item,
                                   final int position) {
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the three-argument onItemClick with the Category as the item;
                    // MediaAdapter uses the four-argument form.
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    /***
     * Viewholder class to hold Category Type views
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RecyclerView itemsView;
        public CardView cardView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_catName);
            this.cardView = view.findViewById(R.id.cv_main);
            this.itemsView = view.findViewById(R.id.rv_items);
            // The spacing decoration is added once in the constructor, because adding it on every
            // bind would stack decorations on a reused RecyclerView.
            this.itemsView.addItemDecoration(new GridSpacingDecoration(0, 0, 10, 10));
        }
    }
}
