// Stand-in for the Meta Audience Network SDK's InterstitialAd: no network; load and show report their callbacks on the main thread.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void reportShown() {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
