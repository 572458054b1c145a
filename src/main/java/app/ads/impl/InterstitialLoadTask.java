/*
 * Runnable that builds a Google Mobile Ads interstitial from the activity, gives it the placement
 * id as its ad unit id, attaches an InterstitialAdListener2 built around this task, and loads it
 * with a default AdRequest.
 */
package app.ads.impl;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.AdPlacements;

/**
 * Builds the interstitial of placement key 2 for the manager and requests it. Nothing is requested
 * without an id.
 */
public class InterstitialLoadTask implements Runnable {
    public final InterstitialAdManager manager;
    public final Activity activity;
    public final boolean showOnLoad;

    public InterstitialLoadTask(InterstitialAdManager manager, Activity activity, boolean showOnLoad) {
        this.manager = manager;
        this.activity = activity;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public void run() {
        String placementId = new AdPlacements(activity).getPlacementId(2);
        // With no id, the manager keeps whatever interstitialAd it already holds.
        if (placementId == null)
            return;
        manager.interstitialAd = new InterstitialAd(activity);
        // The unit id has to be set before loadAd, because the SDK refuses to load without one.
        manager.interstitialAd.setAdUnitId(placementId);
        manager.interstitialAd.setAdListener(new InterstitialAdListener2(this));
        manager.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
