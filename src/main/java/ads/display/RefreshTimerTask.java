/*
 * A Timer callback that switches the banner between shown and hidden. On each run it reads
 * owner.adShowing and posts either ShowAdsTask or HideAdsTask to the owner's activity.
 */
package ads.display;

import java.util.TimerTask;

import app.util.Logger;

public class RefreshTimerTask extends TimerTask
{
    public final TimedBannerAds owner;

    public RefreshTimerTask(TimedBannerAds owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // This runs on the Timer's background thread, so the view work is posted to the UI thread
        // with runOnUiThread.
        Logger.i(owner.tag , "runTimer() : Scheduled Timers Ping... @ " + System.currentTimeMillis() + ": isShowingAds = " + owner.adShowing);
        // Check if we are currently showing ad
        if (!owner.adShowing)
        {

            // Show ads
            Logger.i(owner.tag , "showAds() : Showing  Ads...!");
            // If no ad is showing, the show task is posted. Otherwise the branch below posts the
            // hide task.
            owner.activity.runOnUiThread(new ShowAdsTask(owner));
        }
        else
        {
            // Hide the ads
            Logger.e(owner.tag , "hideAds() : Hiding  Ads...!");
            owner.activity.runOnUiThread(new HideAdsTask(owner));
        }
    }
}
