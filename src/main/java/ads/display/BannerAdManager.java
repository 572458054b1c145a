/*
 * Loads a Facebook Audience Network banner into a LinearLayout supplied by the caller.
 * loadSmartBanner asks for the 50-high size and loadFullBanner for the 90-high size, and both pass
 * their request to loadBanner. loadBanner empties the container, adds a placeholder view and then
 * the AdView, and requests an ad. The listener removes the placeholder and sets adLoaded once the
 * ad arrives. destroyBanner reads that same flag, so it only tears down a banner whose load
 * succeeded. The resume, pause and destroyAds overrides do nothing.
 */
package ads.display;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.news.world.ml.R;

import app.util.Logger;
import app.ads.BannerAdBase;

public class BannerAdManager extends BannerAdBase {
    public final String tag = BannerAdManager.class.getSimpleName();

    public AdView adView;
    public LinearLayout container;
    /**
     * Set true only in onAdLoaded. It is cleared by onError or destroyBanner. TimedBannerAds reads
     * it before destroying.
     */
    public boolean adLoaded = false;

    @Override
    public void loadSmartBanner(Activity activity, LinearLayout container, String bannerZoneId) {
        loadBanner(activity, container, AdSize.BANNER_HEIGHT_50, bannerZoneId);
    }

    @Override
    public void loadFullBanner(Activity activity, LinearLayout container, String bannerZoneId) {
        loadBanner(activity, container, AdSize.BANNER_HEIGHT_90, bannerZoneId);
    }

    public void loadBanner(Activity activity, LinearLayout container, AdSize adSize, String placementId) {
        Logger.v(tag, "Placements Id : " + placementId);
        // If the container or placement is null, nothing changes and any earlier banner stays as
        // it is.
        if (container != null && placementId != null) {
            // The banner before, loaded, still loading or failed, is destroyed before being
            // replaced. destroyBanner acts only while adLoaded is true.
            if (adLoaded) {
                destroyBanner();
            } else if (adView != null) {
                adView.destroy();
            }
            this.container = container;
            // The view is inflated with no parent, so it is attached only by the addView call
            // further down.
            View view = activity.getLayoutInflater().inflate(R.layout.layout_ad_default_view, null);

            Logger.v(tag, tag + ">loadAds() : " + this + " Ads Size = " + adSize);
            // This drops every child of the container, including an earlier placeholder and
            // AdView.
            container.removeAllViews();
            adView = new AdView(activity, placementId, adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.w(tag, "loadAds()> onError()> Error: " + adError.getErrorMessage());
                    // The placeholder is not removed on error, so it stays in the container.
                    adLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.d(tag, "loadAds()> onAdLoaded: ");
                    adLoaded = true;
                    // This uses the container field assigned above, not the method parameter.
                    BannerAdManager.this.container.removeView(view);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.d(tag, "loadAds()> onAdClicked: ");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger.d(tag, "loadAds()> onLoggingImpression: ");
                }
            });
            // The placeholder is added before the AdView, so it sits first in the layout until the
            // ad loads.
            this.container.addView(view);
            this.container.addView(adView);

            // Request an ad
            adView.loadAd();
        }
    }

    @Override
    public void resumeAds() {

    }

    @Override
    public void pauseAds() {
    }

    @Override
    public void destroyAds() {

    }

    @Override
    public void destroyBanner() {
        // For example, calling this while a load is still pending only logs a warning and keeps
        // the AdView.
        if (!adLoaded) {
            Logger.w(tag, tag + ">destroyBanner() >  Banner Ad Destroyed call failed !!! Bcz isAdLoaded =" + adLoaded);
            return;
        }
        if (adView != null) {
            adView.destroy();
        }
        adLoaded = false;
        Logger.e(tag, tag + ">destroyBanner() >  Banner Ad Destroyed  ");
    }
}
