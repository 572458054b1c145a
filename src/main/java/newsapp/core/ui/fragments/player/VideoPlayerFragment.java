/*
 * Builds a bare VideoView as the fragment's whole view, starts the chosen link once the view
 * exists, and pauses playback whenever the fragment pauses. The fullScreen flag only records which
 * orientation was last requested; a tap flips it, and exitFullScreen clears it and releases the
 * orientation.
 */
package newsapp.core.ui.fragments.player;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import talmevik.news.model.TvChannels;

/**
 * Plays the channel's YouTube link (the sd link when it is empty) in the framework's VideoView.
 * A tap turns full screen (landscape) on and off.
 */
public class VideoPlayerFragment extends Fragment implements View.OnClickListener {

    public VideoView playback;
    public TvChannels channel;
    public boolean fullScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created in code rather than inflated, so the VideoView itself is the click target and
        // the returned root.
        playback = new VideoView(getActivity());
        playback.setOnClickListener(this);
        return playback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments with a TvChannels parcelable under "data"; without them the following
        // lines throw a NullPointerException.
        channel = getArguments().getParcelable("data");
        // The YouTube link wins; only a null or empty one falls back to the sd link.
        String link = TextUtils.isEmpty(channel.getYoutubeVideoLink()) ? channel.getSdLink() : channel.getYoutubeVideoLink();
        playback.setVideoURI(Uri.parse(link));
        playback.start();
    }

    @Override
    public void onClick(View v) {
        if (fullScreen) {
            exitFullScreen();
        } else {
            fullScreen = true;
            // Sensor landscape lets either landscape side be used as the device turns.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void exitFullScreen() {
        fullScreen = false;
        // UNSPECIFIED hands orientation back to the system rather than forcing portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void pausePlayback() {
        // playback stays null until onCreateView runs, so an earlier call does nothing.
        if (playback != null)
            playback.pause();
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause stops the video while the fragment is still fully attached.
        pausePlayback();
        super.onPause();
    }
}
