/*
 * Scheduled on a timer, it hides the progress dialog for the stored context and logs that the
 * dialog was closed after one minute.
 */
package app.share;

import android.content.Context;

import app.util.Logger;

import java.util.TimerTask;

public final class DialogTimeoutTask extends TimerTask {
    public final Context context;

    public DialogTimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DialogUtils.hideProgressDialog(context);
        Logger.e("DisplayInfo", "Progress dialog automatically stopped after 1 min.");
    }
}
