package a.a.a.a.radio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Tab source for the news category strip. Tab count, titles and click targets all come from
 * fragment.categories, which must stay in the same order as the pager pages.
 */
public class NewsCategoryTabAdapter extends g.a.a.a.f.a.b.a_2 {

    public final RadioHomeFragment fragment;

    public NewsCategoryTabAdapter(RadioHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int a() {
        // A null category list gives zero tabs instead of failing.
        return fragment.categories == null ? 0 : fragment.categories.size();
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
        titleView.setText(fragment.categories.get(position).getCatName());

        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(Color.parseColor("#e94220"));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab index doubles as the pager page index.
                fragment.viewPager.setCurrentItem(position);
            }
        });

        return titleView;
    }
}
