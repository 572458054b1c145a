package app.ads;

import android.widget.LinearLayout;

/**
 * A banner shown and hidden in turn on a timer in the given container.
 */
public abstract class AdBase {
    public abstract void setContainer(LinearLayout container);

    public abstract void startAds();

    public abstract void stopAds();

    public abstract void cancelTimers();

    public void pauseAds() {
    }

    public void resumeAds() {
    }

    public void onDestroy() {
    }
}
