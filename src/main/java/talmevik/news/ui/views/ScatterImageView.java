/*
 * Draws a one-shot burst of tinted drawables that fly outward from a point and fade out. setup
 * must run first to load and tint the drawables, and setAnimationEnabled(true) must be set, or
 * startScatter returns without doing anything. startScatter picks each particle's angle, size and
 * drawable, records the origin and timing, and invalidates. onDraw then works out each particle's
 * position and alpha from the time since the start, and keeps requesting frames while any particle
 * has not finished.
 */
package talmevik.news.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Random;

import app.core.main.scatter.ScatterItem;

/**
 * Transparent overlay that throws a burst of tinted drawables out from a point; they fly
 * distance px and fade out over duration ms.
 */
public class ScatterImageView extends View {
    public Drawable[] drawables = new Drawable[0];
    public int count, minSize;
    public boolean animationEnabled;
    /**
     * One row per particle: angle in radians, size in px, and the drawable index stored as a
     * float.
     */
    public float[][] particles = new float[0][];
    public long startTime;
    public int originX, originY, duration, distance, delay;

    public ScatterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, int count, int minSize, ScatterItem... items) {
        this.count = count;
        this.minSize = minSize;
        drawables = new Drawable[items.length];
        for (int i = 0; i < items.length; i++) {
            // mutate gives each drawable its own state, so the colour filter does not tint other
            // drawables loaded from the same resource.
            drawables[i] = ContextCompat.getDrawable(context, items[i].drawableRes).mutate();
            drawables[i].setColorFilter(items[i].color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * Particle i leaves i * delay ms after the start, sized between minSize and maxSize dp.
     */
    public void startScatter(int x, int y, int duration, int distance, int delay, int maxSize) {
        // Returning here leaves the previous particles and timing as they were.
        if (!animationEnabled || drawables.length == 0) return;
        Random random = new Random();
        float density = getResources().getDisplayMetrics().density;
        particles = new float[count][];
        for (int i = 0; i < count; i++) {
            // Size is minSize plus 0 to maxSize-minSize-1 dp, scaled by density. For example,
            // minSize 10, maxSize 20 and density 2 give 20 to 38 px; if maxSize is not above
            // minSize, the bound becomes 1 and every size is minSize.
            particles[i] = new float[]{(float) (random.nextDouble() * 2 * Math.PI),
                    (minSize + random.nextInt(Math.max(1, maxSize - minSize))) * density, random.nextInt(drawables.length)};
        }
        originX = x;
        originY = y;
        this.duration = duration;
        this.distance = distance;
        this.delay = delay;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        boolean running = false;
        for (int i = 0; i < particles.length; i++) {
            // Example: duration 600, delay 50, particle 2, elapsed 400 gives t = (400-100)/600 =
            // 0.5, so the particle is drawn halfway out with alpha 127.
            float t = (elapsed - i * delay) / (float) duration;
            if (t < 0 || t > 1) {
                // A particle with t < 0 has not left yet, so frames must continue. A particle with
                // t > 1 has finished and no longer keeps frames going.
                running |= t < 0;
                continue;
            }
            running = true;
            float[] p = particles[i];
            int cx = (int) (originX + Math.cos(p[0]) * distance * t);
            int cy = (int) (originY + Math.sin(p[0]) * distance * t);
            int half = (int) (p[1] / 2);
            Drawable d = drawables[(int) p[2]];
            d.setBounds(cx - half, cy - half, cx + half, cy + half);
            d.setAlpha((int) (255 * (1 - t)));
            d.draw(canvas);
        }
        // No further frame is posted once every particle has t > 1, so the view stops redrawing.
        if (running) postInvalidateOnAnimation();
    }
}
