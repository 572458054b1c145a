/*
 * Supplies the tab strip for a MagicIndicator CommonNavigator from the categories list held by a
 * RadioHomeFragment. It draws one colour-changing title per category over a filled wrap indicator.
 * Tapping a title moves the fragment's viewPager to the same index, so tabs and pages line up only
 * while categories and the pager keep the same order.
 */
package a.a.a.a.radio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewsCategoryTabAdapter extends CommonNavigatorAdapter {

    public final RadioHomeFragment fragment;

    public NewsCategoryTabAdapter(RadioHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so no title view is asked for while categories is null.
        return fragment.categories == null ? 0 : fragment.categories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WrapPagerIndicator indicator = new WrapPagerIndicator(context);
        indicator.setFillColor(Color.parseColor("#ebe4e3"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // position runs from 0 to getCount() minus 1, so categories is non-null here. Each label
        // comes from that item's getCategoryName.
        titleView.setText(fragment.categories.get(position).getCategoryName());

        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(Color.parseColor("#e94220"));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final, so each title keeps selecting its own index.
                fragment.viewPager.setCurrentItem(position);
            }
        });

        return titleView;
    }
}
