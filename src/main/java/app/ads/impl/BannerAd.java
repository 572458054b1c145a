/*
 * Loads one banner into a LinearLayout, replacing any earlier banner, and tracks in adLoaded
 * whether the current AdView has received an ad. loadBanner puts a placeholder view and the AdView
 * into the container and starts the request; the listener removes the placeholder once an ad
 * arrives, so a failed load leaves the placeholder showing. destroyBanner acts only on a loaded
 * banner, while pause, resume and destroyAds act on whatever AdView exists.
 */
package app.ads.impl;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.BannerAdBase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.news.world.ml.R;

import app.util.Logger;

public class BannerAd extends BannerAdBase {
    public final String tag = BannerAd.class.getSimpleName();
    /**
     * Set true by onAdLoaded and false by a load failure or by destroyBanner; HideAdsTask checks
     * it through isAdLoaded before destroying.
     */
    public boolean adLoaded = false;
    public LinearLayout container;
    public AdView adView;

    /**
     * A null container or placement id returns at once, leaving the existing banner and container
     * untouched.
     */
    public void loadBanner(Activity activity, LinearLayout adContainer, AdSize adSize, String placementId) {
        if ( adContainer == null) {
            return;
        }
        if (placementId == null)
            return;

        // The banner before, loaded, still loading or failed, is destroyed before the new AdView
        // replaces it.
        if (adLoaded)
            destroyBanner();
        else if (adView != null)
            adView.destroy();

        this.container = adContainer;
        // A placeholder is inflated on each call and captured by that call's listener, so each
        // listener removes only its own placeholder.
        View defaultView = activity.getLayoutInflater().inflate(R.layout.layout_ad_default_view, null);

        Logger.i(tag, tag + ">loadAds() : " + this + " Ads Size = " + adSize);
        // Clears the previous placeholder and AdView out of the container before the new pair is
        // added.
        adContainer.removeAllViews();
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(placementId);

        // Set the adListener here so that we know when the ad is clicked, loaded or removed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e(tag, "loadAds()> onError()> Error: " + errorCode);
                adLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                // Uses the container field, which holds the container of the most recent
                // loadBanner call.
                container.removeView(defaultView);
                Logger.d(tag, "loadAds()> onAdLoaded: ");
                adLoaded = true;
            }

            @Override
            public void onAdClicked() {
                Logger.d(tag, "loadAds()> onAdClicked: ");
            }

            @Override
            public void onAdOpened() {
                // Neutral
            }

            @Override
            public void onAdClosed() {
                // Neutral
            }

            @Override
            public void onAdLeftApplication() {
                // Neutral
            }

        });
        // Request an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The placeholder goes in before the AdView and stays there until onAdLoaded removes it.
        adContainer.addView(defaultView);
        adContainer.addView(adView);
        adView.loadAd(adRequest);

        Logger.i(tag, "loadAds()> Banner Created : " + adView);

    }

    @Override
    public void loadSmartBanner(Activity activity, LinearLayout adContainer, String placementId) {
        loadBanner(activity, adContainer, AdSize.SMART_BANNER, placementId);
    }

    @Override
    public void loadFullBanner(Activity activity, LinearLayout adContainer, String placementId) {
        loadBanner(activity, adContainer, AdSize.FULL_BANNER, placementId);
    }

    @Override
    public void destroyBanner() {
        // Without a loaded ad this only logs and returns, so an AdView that is still loading stays
        // in place; loadBanner destroys such a view itself.
        if (!adLoaded) {
            Logger.e(tag, tag + ">destroyBanner() >  Banner Ad Destroyed call failed !!! Bcz isAdLoaded =" + adLoaded);
            return;
        }
        if (adView != null)
            adView.destroy();
        adLoaded = false;
        Logger.v(tag, tag + ">destroyBanner() >  Banner Ad Destroyed  ");
        Logger.i(tag, "destroyBanner() > Banner destroyed : " + adView);
    }

    @Override
    public void pauseAds() {
        if (adView != null)
            adView.pause();
        Logger.i(tag, "pauseAds() > Banner Paused : " + adView);
    }

    @Override
    public void resumeAds() {
        if (adView != null)
            adView.resume();
        Logger.i(tag, "resumeAds() > Banner Resumed : " + adView);
    }

    @Override
    public void destroyAds() {
        // Unlike destroyBanner, this destroys the AdView whether or not it loaded and leaves
        // adLoaded unchanged.
        if (adView != null)
            adView.destroy();
        Logger.i(tag, "destroyAds() > Banner Destroyed : " + adView);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }
}
