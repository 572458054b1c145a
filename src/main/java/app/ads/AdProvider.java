package app.ads;

import android.app.Activity;

/**
 * An interstitial provider. canShowAd applies the interval and full-screen status of the stored
 * settings; loadAd(activity, true) shows the ad once it is ready; displayAd shows a ready ad or
 * loads one that shows itself.
 */
public interface AdProvider {
    boolean canShowAd(Activity activity);

    void loadAd(Activity activity);

    void loadAd(Activity activity, boolean showOnLoad);

    void displayAd(Activity activity);

    void destroy();
}
