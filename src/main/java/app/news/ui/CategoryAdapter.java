/*
 * Supplies the tab strip above the category pager: one colour-changing title per category and a
 * wrap indicator drawn behind the selected title. NewsHomeFragment builds it with its category
 * list and gives it to a CommonNavigator. Tapping a title moves that fragment's viewPager to the
 * same index. Tab positions must match pager positions one to one, which holds because both are
 * built from the same list in the same order.
 */
package app.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import talmevik.news.model.NewsCategory;

public class CategoryAdapter extends CommonNavigatorAdapter {
    public CategoryAdapter(NewsHomeFragment homeFragment, List categories) {
        this.homeFragment = homeFragment;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Elements are cast to NewsCategory, so the raw list must hold only NewsCategory objects
        // or this throws ClassCastException.
        colorTransitionPagerTitleView.setText(((NewsCategory) categories.get(position)).getCatName());
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
        colorTransitionPagerTitleView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured for each title, so each click selects the page at the same
                // index as its tab.
                homeFragment.viewPager.setCurrentItem(position);
            }
        });
        return colorTransitionPagerTitleView;
    }

    public final List categories;
    public final NewsHomeFragment homeFragment;


}
