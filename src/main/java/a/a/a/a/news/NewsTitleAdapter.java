/*
 * Supplies the MagicIndicator title strip for NewsHomeFragment, with one coloured, clickable title
 * per category, read live from the fragment's categories list.
 */
package a.a.a.a.news;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/** Implementation of {@link CommonNavigatorAdapter}
 */
public class NewsTitleAdapter extends CommonNavigatorAdapter {
    /**
     * The adapter holds the fragment rather than a copy of the list, so getCount and getTitleView
     * see whatever categories the fragment holds when the navigator asks.
     */
    public final NewsHomeFragment fragment;

    public NewsTitleAdapter(NewsHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero titles instead of a crash.
        return fragment.categories == null?0:fragment.categories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The selected title sits on an indicator with a light fill colour.
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView
                = new ColorTransitionPagerTitleView(context);
        // The index runs from 0 to getCount()-1. Titles and pager pages
        // are labelled with getCategoryName.
        colorTransitionPagerTitleView.setText(fragment.categories.get(index).getCategoryName());
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a title moves the pager, which fires NewsHomeFragment's onPageSelected
                // listener and saves the position.
                fragment.viewPager.setCurrentItem(index);
            }
        });

        return colorTransitionPagerTitleView;
    }
}
