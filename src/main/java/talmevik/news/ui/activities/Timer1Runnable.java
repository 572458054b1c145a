/*
 * Runs the first scatter step on the activity held by its Timer1Task: it queues step 2 three
 * seconds later, logs the tick and scatters scatterImage1 from the top-right corner.
 */
package talmevik.news.ui.activities;

import app.util.Logger;

public class Timer1Runnable implements Runnable {
    private final Timer1Task timer1Task;

    @Override
    public void run() {
        timer1Task.activity.scheduleTimer2(3000);
        Logger.log(timer1Task.activity.tag," Timer 1 Tick : "+ System.currentTimeMillis());
        int startX = timer1Task.activity.screenWidth;
        int startY = 0;
        timer1Task.activity.scatterImage1.setAnimationEnabled(true);
        timer1Task.activity.scatterImage1.startScatter(startX, startY, 10000, 700, 0, 29);
    }

    public Timer1Runnable(Timer1Task timer1Task) {
        this.timer1Task=timer1Task;
    }
}
