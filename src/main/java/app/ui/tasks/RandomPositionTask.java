/*
 * Timer task that starts a scatter animation on the radio screen's third image at a random point
 * on the screen.
 */
package app.ui.tasks;

import java.util.Random;
import java.util.TimerTask;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class RandomPositionTask extends TimerTask {
    public final RadioPlayerCompatActivity activity;

    public RandomPositionTask(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Random.nextInt rejects a bound of zero or less, so screenWidth and screenHeight
                // must be positive; x falls in 0..screenWidth-1.
                int x = new Random().nextInt(activity.screenWidth);
                int y = new Random().nextInt(activity.screenHeight);
                activity.scatterImage3.setAnimationEnabled(true);
                activity.scatterImage3.startScatter(x, y, 2900, 200, 0, 29);
            }
        });

    }
}
