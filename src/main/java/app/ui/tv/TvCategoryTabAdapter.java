/*
 * Supplies MagicIndicator tabs for LiveNewsTvFragment's tvCategories2. It draws one
 * colour-changing title per category over a filled wrap indicator, and tapping a title selects the
 * same index in the fragment's viewPager. onCategories builds a new instance on each call, and
 * getCount reads the fragment's list live, including the favourites entry at index 0.
 */
package app.ui.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TvCategoryTabAdapter extends CommonNavigatorAdapter {

	public final LiveNewsTvFragment fragment;

	public TvCategoryTabAdapter(LiveNewsTvFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero tabs, so getTitleView is never asked for a position.
		return fragment.tvCategories2 == null ? 0 : fragment.tvCategories2.size();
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
		// Uses getCatName, while the pager titles use the catName field of the same item, so tab i
		// lines up with page i.
		titleView.setText(fragment.tvCategories2.get(position).getCatName());
		titleView.setNormalColor(Color.parseColor("#333333"));
		titleView.setSelectedColor(Color.parseColor("#e94220"));
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is captured for each title, so a tap always selects that title's own
				// index.
				fragment.viewPager.setCurrentItem(position);
			}
		});
		return titleView;
	}
}
