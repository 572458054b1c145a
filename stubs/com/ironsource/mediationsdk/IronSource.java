// Stand-in for the ironSource SDK's IronSource facade (interstitials only): no network; callbacks come on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL }

    private static boolean initialized;
    private static boolean ready;
    private static InterstitialListener listener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // The key and ad units are ignored; any call counts as a successful init.
        initialized = true;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        final boolean ok = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!ok) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(510, "init() must be called before loadInterstitial()"));
                return;
            }
            ready = true;
            listener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    /**
     * The placement name is ignored, and the ad closes at once rather than when the user dismisses
     * it; no click is ever reported.
     */
    public static void showInterstitial(String placementName) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }
}
