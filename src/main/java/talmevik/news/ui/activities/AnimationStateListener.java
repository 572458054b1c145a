/*
 * Reacts to the end of each splash animation by starting the next one, so the icon (type 3), then
 * the app name (6), then the caption (7) play in order. After the caption it waits briefly, logs
 * the time since the splash began, and hands off through onSplashFinished. Any other type code
 * ends the chain without doing anything.
 */
package talmevik.news.ui.activities;

import android.view.View;
import android.view.animation.Animation;

import app.util.Logger;

public class AnimationStateListener implements Animation.AnimationListener{

    public final AnimationStarter starter;

    public AnimationStateListener(AnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each case starts the next view with the next code, so changing a code here or in
        // animateView(view, 3) breaks the chain.
        switch (starter.animType){
            case 3:
                starter.activity.animateView(starter.activity.appNameView, 6);
                break;
            case 6:
                starter.activity.animateView(starter.activity.captionView, 7);
                break;
            case 7:
                // transitionDone is set in onSplashFinished, so this guard stops a second hand-off
                // once the splash has already moved on.
                if(starter.activity.transitionDone)
                    return;
                try {
                    // Holds the caption on screen for 500 ms before finishing; an interrupt only
                    // prints the trace and then continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long end_time = System.currentTimeMillis();
                // startTime is taken in SplashAnimationActivity.onCreate, so difference covers the
                // whole splash up to this point.
                long difference = end_time - starter.activity.startTime;
                Logger.info(starter.activity.logTag, " Time Elapsed=" + difference + " : total execution time : "+end_time);
                starter.activity.onSplashFinished();
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The views are set INVISIBLE in onCreate and are shown again once their animation begins.
        starter.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
