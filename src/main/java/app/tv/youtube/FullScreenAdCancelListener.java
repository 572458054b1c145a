/*
 * Negative-button handler of the fullscreen ad hint dialog: it closes the dialog and, when the
 * fragment has a player that is in fullscreen, switches the player back to windowed mode.
 */
package app.tv.youtube;

import android.content.DialogInterface;

public class FullScreenAdCancelListener implements DialogInterface.OnClickListener {
    public final YouTubeFragment fragment;

    public FullScreenAdCancelListener(YouTubeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (fragment.youTubePlayer != null && fragment.isFullScreen) {
            fragment.youTubePlayer.setFullscreen(false);
        }
    }

}
