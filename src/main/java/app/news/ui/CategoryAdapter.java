package app.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import talmevik.news.model.NewsCategory;

/**
 * Gives the indicator navigator one tab title per category. Tapping a title moves the home
 * fragment's pager to the same index.
 */
public class CategoryAdapter extends g.a.a.a.f.a.b.a_2 {
    public CategoryAdapter(NewsHomeFragment homeFragment, List categories) {
        this.homeFragment = homeFragment;
        this.categories = categories;
    }

    @Override
    public int a() {
        // A null category list counts as zero tabs.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public g.a.a.a.f.a.b.c_2 a(Context context) {
        g.a.a.a.f.a.c.a_2 indicator = new g.a.a.a.f.a.c.a_2(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public g.a.a.a.f.a.b.d_2 a(Context context, final int position) {
        g.a.a.a.f.a.e.a_2 colorTransitionPagerTitleView = new g.a.a.a.f.a.e.a_2(context);
        // Every item must be a NewsCategory and position must be inside the list, otherwise the
        // cast or get throws.
        colorTransitionPagerTitleView.setText(((NewsCategory) categories.get(position)).getCatName());
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
        colorTransitionPagerTitleView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tab index equals the page index because pages are added in the same category
                // order.
                homeFragment.viewPager.setCurrentItem(position);
            }
        });
        return colorTransitionPagerTitleView;
    }

    public final List categories;
    public final NewsHomeFragment homeFragment;


}
