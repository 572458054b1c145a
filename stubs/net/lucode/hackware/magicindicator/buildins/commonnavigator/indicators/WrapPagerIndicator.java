// Stand-in for MagicIndicator's WrapPagerIndicator: a filled pill behind the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<Rect> titleBounds;
    private int position;
    private float positionOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds == null || titleBounds.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.min(position, last));
        Rect next = titleBounds.get(Math.min(position + 1, last));
        // The inset here is a sixth of the title height, while the library uses its configurable
        // vertical and horizontal paddings around the title instead.
        float inset = current.height() / 6f;
        rect.set(current.left + (next.left - current.left) * positionOffset, current.top + inset,
                current.right + (next.right - current.right) * positionOffset, current.bottom - inset);
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
