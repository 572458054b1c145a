/*
 * Dialog click listener that does nothing; its constructor ignores the activity it is given.
 */
package app.ui.tasks;

import android.content.DialogInterface;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(RadioPlayerCompatActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
