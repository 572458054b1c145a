/*
 * Hides the owner's banner: clears its showing flag, collapses and empties its container, then
 * calls destroyAds on it.
 */
package ads.display;

import android.view.View;

public class HideAdsTask implements Runnable {
    public final TimedBannerAds owner;

    public HideAdsTask(TimedBannerAds owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adShowing = false;
        owner.container.setVisibility(View.GONE);
        owner.container.removeAllViews();
        owner.destroyAds();
    }
}
