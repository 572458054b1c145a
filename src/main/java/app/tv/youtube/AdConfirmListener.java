package app.tv.youtube;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * OK on the fullscreen ad hint dialog: a ticked box stops the hint, then the rewarded video plays.
 */
public class AdConfirmListener implements DialogInterface.OnClickListener {
    public final AdEventHandler fragment;
    public final CheckBox checkBox;

    public AdConfirmListener(AdEventHandler fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (checkBox.isChecked())
            fragment.setAdHintDisabled(true);
        fragment.showRewardedAd();
    }
}
