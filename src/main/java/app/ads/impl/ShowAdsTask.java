/*
 * Runnable, posted to the UI thread by AdToggleTask, that marks the periodic banner as showing and
 * makes its container visible. It then loads a full-size banner into the container for placement
 * key 4, looked up through AdPlacements.
 */
package app.ads.impl;

import android.view.View;

import app.ads.AdPlacements;

import com.google.android.gms.ads.AdSize;

import app.util.Logger;

public class ShowAdsTask implements Runnable{
    public final PeriodicAdsController owner;

    public ShowAdsTask(PeriodicAdsController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showing = true;
        owner.container.setVisibility(View.VISIBLE);
        initAd();
    }

    private void initAd() {
        Logger.w(owner.tag, "initAd() : Initializing Ads...!");
        if (owner.bannerAd != null) {
            // A null id makes loadBanner return without touching the container, so the container
            // stays visible with whatever views it already has.
            String placementId = new AdPlacements(owner.activity).getPlacementId(4);
            owner.bannerAd.loadBanner(owner.activity, owner.container, AdSize.FULL_BANNER, placementId);
        }
    }
}
