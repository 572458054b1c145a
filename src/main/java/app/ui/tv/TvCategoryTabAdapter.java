package app.ui.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Tab source for the TV category strip. Tabs are built from fragment.tvCategories2 in the same
 * order as the pager pages.
 */
public class TvCategoryTabAdapter extends g.a.a.a.f.a.b.a_2 {

	public final LiveNewsTvFragment fragment;

	public TvCategoryTabAdapter(LiveNewsTvFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int a() {
		// Zero tabs while the list is null. The count includes the favourites entry that
		// setupViewPager puts first.
		return fragment.tvCategories2 == null ? 0 : fragment.tvCategories2.size();
	}

	@Override
	public g.a.a.a.f.a.b.c_2 a(Context context) {
		g.a.a.a.f.a.c.a_2 indicator = new g.a.a.a.f.a.c.a_2(context);
		indicator.setFillColor(Color.parseColor("#ebe4e3"));
		return indicator;
	}

	@Override
	public g.a.a.a.f.a.b.d_2 a(Context context, final int position) {
		g.a.a.a.f.a.e.a_2 titleView = new g.a.a.a.f.a.e.a_2(context);
		titleView.setText(fragment.tvCategories2.get(position).getCatName());
		titleView.setNormalColor(Color.parseColor("#333333"));
		titleView.setSelectedColor(Color.parseColor("#e94220"));
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tab index equals pager page index, as both are built from tvCategories2.
				fragment.viewPager.setCurrentItem(position);
			}
		});
		return titleView;
	}
}
