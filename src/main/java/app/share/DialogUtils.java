/*
 * Static helpers for alert dialogs, toasts and one shared progress dialog. showMessage, showDialog
 * and showAlert all produce the same OK-only alert, and showError and showToast differ only in
 * toast length. The progress dialog and its timeout timer are static fields, so one dialog exists
 * app-wide and every hide variant goes through hideProgressDialog.
 */
package app.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.Timer;

public class DialogUtils {
    public static ProgressDialog progressDialog;
    public static Timer timer;

    public static void showMessage(Context context, String message) {
        // A null title shows the message without a title bar.
        showMessage(context, null, message);
    }

    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showDialog(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public static void showAlert(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One progress dialog at a time; it hides itself after a minute (DialogTimeoutTask).
     */
    public static void showProgress(Context context, String message) {
        // The previous timer is cancelled before a new one starts, so an older timeout cannot
        // close this dialog.
        hideProgressDialog(context);
        // The dialog is indeterminate and not cancelable, so the Back key does not close it.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
        // true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(new DialogTimeoutTask(context), 60 * 1000);
    }

    public static void showLoading(Context context, String message) {
        showProgress(context, message);
    }

    public static void hideProgressDialog(Context context) {
        // A cancelled Timer cannot be scheduled again, which is why showProgress creates a new one
        // each time.
        if (timer != null)
            timer.cancel();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The field is cleared even when the dialog was not showing, so a later call sees no
        // dialog.
        progressDialog = null;
    }

    public static void dismissProgress(Context context) {
        hideProgressDialog(context);
    }

    public static void dismissLoading(Context context) {
        hideProgressDialog(context);
    }
}
