package app.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the view from one handler: 0 starts, 1 stops, and 2 is a tick that reposts itself.
 */
public class ProgressCallback implements Handler.Callback {

    public final ProgressView view;

    public ProgressCallback(ProgressView view_)
    {
        view = view_;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // start: begin timing, show the label and schedule updates
            case 0:
            view.timer.start();
            view.handler.sendEmptyMessage(2);
            view.label.setVisibility(View.VISIBLE);
            view.isRunning = true;
            break;
            // stop: cancel updates, show the final value and hide the label
            case 1:
          view.isRunning = false;
            // Dropping queued ticks ends the chain; a tick left in the queue would set isRunning
            // back to true.
            view.handler.removeMessages(2);
          view.timer.running = false;
              view.label.setText(view.timer.toString());
              view.label.setVisibility(View.INVISIBLE);
            break;
            // update: refresh the label every 100 ms
            case 2:
           view.isRunning = true;
                view.label.setText(view.timer.toString());
                view.handler.sendEmptyMessageDelayed(2, 100L);
    }
        return true;
    }
}
