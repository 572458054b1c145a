/*
 * Runnable that creates an Audience Network interstitial for the manager, attaches an
 * InterstitialListener built around this task, and starts loading it.
 */
package ads.display;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import app.ads.AdPlacements;

/**
 * Builds the interstitial of placement key 2 for the manager and requests it. Nothing is requested
 * without an id.
 */
public class InterstitialLoader implements Runnable {
    public final InterstitialAdManager manager;
    public final Activity activity;
    public final boolean forceLoad;

    public InterstitialLoader(InterstitialAdManager manager, Activity activity, boolean forceLoad) {
        this.manager = manager;
        this.activity = activity;
        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {
        String placementId = new AdPlacements(activity).getPlacementId(2);
        // With no id for key 2, the manager keeps whatever interstitialAd it already holds.
        if (placementId == null)
            return;
        manager.interstitialAd = new InterstitialAd(activity, placementId);
        manager.interstitialAd.setAdListener(new InterstitialListener(this));
        manager.interstitialAd.loadAd();
    }
}
