package app.tv.youtube;

import android.content.DialogInterface;

/**
 * Handles the Cancel button of the fullscreen ad hint dialog.
 */
public class AdCancelListener implements DialogInterface.OnClickListener {

    public final TvYoutubeFragment fragment;

    public AdCancelListener(TvYoutubeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Touches the player only while it is still in fullscreen, as tracked by isFullScreen.
        if(fragment.player!=null&&fragment.isFullScreen)
            fragment.player.setFullscreen(false);
    }
}
