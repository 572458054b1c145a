/*
 * Records the tapped row of a list dialog so a later button handler can read it back.
 */
package app.ui.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class TagClickListener implements DialogInterface.OnClickListener {

    public TagClickListener(RadioPlayerCompatActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialog) dialog).getListView().setTag(which);
    }
}
