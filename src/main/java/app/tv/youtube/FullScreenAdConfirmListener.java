package app.tv.youtube;

import android.widget.CheckBox;

/**
 * OK on YouTubeFragment's fullscreen ad hint dialog: the same as AdConfirmListener.
 */
public class FullScreenAdConfirmListener extends AdConfirmListener {

    public FullScreenAdConfirmListener(YouTubeFragment fragment, CheckBox checkBox) {
        super(fragment, checkBox);
    }
}
