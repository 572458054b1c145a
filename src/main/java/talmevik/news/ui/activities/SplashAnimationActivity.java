/*
 * Abstract full-screen splash screen. It hides the icon, name and caption views, records
 * startTime, schedules a one-shot SplashTimerTask at 500 ms and starts the animation chain with
 * the icon. AnimationStarter and AnimationStateListener read and write its public fields (views,
 * currentAnimation, startTime, transitionDone), and subclasses supply onSplashFinished as the exit
 * point. launchNext chooses the next screen from the stored settings and closes the activities of
 * this task.
 */
package talmevik.news.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import app.AdsConfig;
import app.channels.sync.SettingsRepository;
import app.util.Logger;
import app.ui.tasks.SplashTimerTask;

import com.news.world.ml.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.Settings;

public abstract class SplashAnimationActivity extends BaseActivity {

    public boolean transitionDone;
    public long startTime = 0;
    public Timer timer4;
    public TimerTask timerTask2;
    public View appNameView, captionView, iconView;
    public Animation currentAnimation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flags are set before setContentView, which the
        // window feature request requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        appNameView = findViewById(R.id.tv_appName);
        captionView = findViewById(R.id.tv_appCaption);
        iconView = findViewById(R.id.iv_icon1);
        // All three views start hidden, and each becomes visible only when its own animation
        // starts.
        captionView.setVisibility(View.INVISIBLE);
        appNameView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        startTime = System.currentTimeMillis();
        Logger.debug(logTag, "Start Time => " + startTime);

        timer4 = new Timer();
        timerTask2 = new SplashTimerTask(this);

        // The timer task runs once after 500 ms
        timer4.schedule(timerTask2, 500);

        View view = findViewById(R.id.iv_icon1);
        animateView(view, 3);
    }

    /**
     * Nulling each reference after cancelling makes repeat calls no-ops; any exception from
     * cancelling is swallowed.
     */
    public void cancelTimers2(){
        try {
            if (timerTask2!= null) {
                timerTask2.cancel();
                timerTask2 = null;
            }
            if (timer4 != null) {
                timer4.cancel();
                timer4 = null;
            }
        } catch (Exception e) {}
    }

    public abstract void onSplashFinished();

    public final void animateView(View view, int animationType){
        // runOnUiThread runs the starter at once when already on the UI thread and posts it
        // otherwise, so any thread can start a step.
        runOnUiThread(new AnimationStarter(this, view, animationType));
    }

    public void launchNext(Intent intent){
        // Defaults are the AdsConfig provider and version 20. Stored settings override both when
        // present.
        int ad_prov = AdsConfig.defaultAdProvider;
        int v_code = 20;
        Settings mSettings = new SettingsRepository(SplashAnimationActivity.this).getSettings();
        if(mSettings != null) {
            v_code = mSettings.getPlayStoreVersionCode();
            ad_prov = mSettings.getAdProvider();
        }
        // A newer Play Store version sends the user to the update screen
        if(20 < v_code){
            intent = new Intent(this, AppUpdateActivity.class);
        }else{
            intent.putExtra("adProvider", ad_prov);
        }
        startActivity(intent);

        try {
            // If finishAffinity throws, only this activity is finished.
            finishAffinity();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the running animation and the timer so that neither the chain nor the timer task
        // acts after destruction.
        if(currentAnimation != null)
            currentAnimation.cancel();
        cancelTimers2();
    }
}
