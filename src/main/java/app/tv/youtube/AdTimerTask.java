package app.tv.youtube;

import android.app.Activity;

import java.util.TimerTask;

import talmevik.news.ui.activities.AdsActivity;

/**
 * The movie player's periodic ad: on each tick, once the stored interval allows it, the video
 * pauses and the screen's interstitial shows.
 */
public class AdTimerTask extends TimerTask {
    public final YouTubeFragment fragment;

    public AdTimerTask(YouTubeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsActivity host = (AdsActivity) activity;
                if (host.adsManager.canShowAd(activity)) {
                    fragment.onAdPaused();
                    host.adsManager.displayAd(activity);
                }
            }
        });
    }
}
