/*
 * Runnable, posted to the UI thread by the timer task and by stopAds, that marks the periodic
 * banner hidden. It collapses and empties the container, and destroys the banner only if it had
 * loaded an ad.
 */
package app.ads.impl;

import android.view.View;

import app.util.Logger;

public class HideAdsTask implements Runnable{

    public final PeriodicAdsController owner;
    public HideAdsTask(PeriodicAdsController adsController) {
        this.owner = adsController;
    }

    @Override
    public void run() {
        owner.showing = false;
        owner.container.setVisibility(View.GONE);
        owner.container.removeAllViews();

        if (owner.bannerAd != null && owner.bannerAd.isAdLoaded()) {
            Logger.e(owner.tag, "destroyAds() : Destroying  Ads...!");
            owner.bannerAd.destroyBanner();
        }
    }


}
