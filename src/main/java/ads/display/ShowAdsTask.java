/*
 * Shows the owner's banner: sets its showing flag, makes its container visible and calls initAds
 * on it.
 */
package ads.display;

import android.view.View;

public class ShowAdsTask implements Runnable {
    public final TimedBannerAds owner;

    public ShowAdsTask(TimedBannerAds owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adShowing = true;
        owner.container.setVisibility(View.VISIBLE);
        owner.initAds();
    }
}
