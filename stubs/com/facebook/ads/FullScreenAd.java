// Stand-in for what the Meta Audience Network SDK's InterstitialAd and RewardedVideoAd share: no network; load and show report their callbacks on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(this::reportShown);
        return true;
    }

    /** Tells the listener what the real SDK reports while the ad is on screen and after it closes. */
    abstract void reportShown();

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
