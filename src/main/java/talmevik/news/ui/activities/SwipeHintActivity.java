/*
 * One-time swipe tutorial. It finishes at once when the "swipe_tutorial" preference is 1 or more;
 * otherwise it waits for the Got it button, which stores 10 and closes. Below Android O it is
 * locked to portrait.
 */
package talmevik.news.ui.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.core.storage.prefs.AppPreferences;

import com.news.world.ml.R;

public class SwipeHintActivity extends Activity implements View.OnClickListener{

    public AppPreferences prefs;

    public void setupTutorial(){
        prefs = new AppPreferences(this);
        int tutorialSeen = prefs.getInt("swipe_tutorial");
        // Negative stored values are treated as 0, meaning the tutorial has not been seen.
        tutorialSeen = tutorialSeen < 0 ? 0 : tutorialSeen;

        if(tutorialSeen >= 1) {
            finish();
        }
        else
        {
            Button btn = findViewById(R.id.btn_gotIt);
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Any value of 1 or more marks the tutorial seen, so 10 skips it on later launches.
        prefs.putInt("swipe_tutorial", 10);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_tutorial);
        // From Android O on, the requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
