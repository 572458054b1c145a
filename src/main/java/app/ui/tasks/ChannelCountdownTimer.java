/*
 * Runs a five-step countdown for one TV channel: each tick sets the channel's progress and
 * refreshes the activity's adapter, and the finish opens a channel taken from the list. All UI
 * changes are posted through runOnUiThread. Progress is fixed to a 0–5 scale, whatever
 * millisInFuture is.
 */
package app.ui.tasks;

import android.os.CountDownTimer;

import app.util.Logger;

import java.util.List;

import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.TvPlayerActivity;

public class ChannelCountdownTimer extends CountDownTimer {
    public final TvPlayerActivity activity;
    public final TvChannels channel;
    public final List channelList;
    public final int position;

    public ChannelCountdownTimer(TvPlayerActivity activity,
                                 long millisInFuture,
                                 long countDownInterval,
                                 TvChannels channel,
                                 List channelList,
                                 int position) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.channel = channel;
        this.channelList = channelList;
        this.position = position;
    }

    @Override
    public void onFinish() {
        TvPlayerActivity.refreshChannel(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forces a full bar before switching, since the last tick may have shown less than
                // 5.
                channel.setProgress(5);
                activity.adapter.notifyDataSetChanged();
                // The channel opened is whatever sits at position in channelList, which need not
                // be the channel whose progress was drawn.
                TvChannels tv = (TvChannels) channelList.get(position);
                Logger.debug(activity.logTag, "onFinish()>"+
                        tv.getChannelName() + "@ position:" + position);
                Logger.debug(activity.logTag, "onFinish(): " + position);
                activity.openChannel(tv, position);
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 3400 ms left gives 3 seconds, so progress is 5 - 3 = 2.
        int seconds_remaining = (int) (millisUntilFinished / 1000);
        // With more than five seconds left this goes negative, so the UI step clamps it to 0.
        int progress = 5 - seconds_remaining;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.setProgress((progress < 0) ? 0 : progress);
                activity.adapter.notifyDataSetChanged();
            }
        });
        // Logging runs on the timer's thread with the values computed before the UI update is
        // posted.
        Logger.debug(activity.logTag, "onTick() : seconds remaining: " + seconds_remaining);
        Logger.info(activity.logTag, "onTick() : seconds Finished: " + progress);
    }
}
