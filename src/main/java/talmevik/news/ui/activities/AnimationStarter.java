/*
 * Runs on the UI thread to make a view visible, start one animation on it, and attach a listener
 * that continues the splash sequence. Type 1 loads fade_in and type 2 loads slide_down. Any other
 * code, including the 3, 6 and 7 used by the splash chain, falls to bounce_in. The loaded
 * animation is stored in the activity's shared currentAnimation field so that onDestroy can cancel
 * it.
 */
package talmevik.news.ui.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.news.world.ml.R;

public class AnimationStarter implements Runnable{

    public final int animType;
    public final SplashAnimationActivity activity;
    public final View view;

    public AnimationStarter(SplashAnimationActivity activity, View view, int animationType){
        this.activity = activity;
        this.view = view;
        animType = animationType;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        switch (animType){
            default:
                activity.currentAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_in);
                break;
            case 2:
                activity.currentAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                break;
            case 1:
                activity.currentAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                break;
        }
        // The listener gets this starter so that, when the animation ends, it can read animType,
        // view and activity to choose the next step.
        activity.currentAnimation.setAnimationListener(new AnimationStateListener(this));
        view.startAnimation(activity.currentAnimation);
    }
}
