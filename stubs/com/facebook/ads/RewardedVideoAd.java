// Stand-in for the Meta Audience Network SDK's RewardedVideoAd: no network; the "video" completes at once when shown.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void reportShown() {
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        if (listener != null) {
            listener.onRewardedVideoCompleted();
        }
        if (listener != null) {
            listener.onRewardedVideoClosed();
        }
    }
}
