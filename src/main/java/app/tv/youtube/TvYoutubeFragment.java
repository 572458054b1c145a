/*
 * Plays a TV channel's video in an embedded YouTube player and, when playback fails, refetches the
 * channel's link before giving up. onViewCreated reads the API key from stored settings and the
 * channel from the fragment arguments, then plays it directly. playChannel validates the link and
 * attaches or reuses the player fragment; that fragment's initialization callback configures the
 * player and cues the id from getVideoId. Player errors call fetchChannelDetails(true), and
 * errorCount with channelLoading decide when the not-working message is shown. Entering fullscreen
 * without an unlocked reward shows a hint dialog or a rewarded ad.
 */
package app.tv.youtube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.news.world.ml.R;

import androidx.fragment.app.FragmentTransaction;

import common.utils.net.helper.NetworkUtils;

import app.api.RetrofitProvider;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import app.channels.sync.YoutubeLinkCallback;
import app.contract.TvContract;
import app.news.util.ApiResult;
import app.util.Logger;
import app.share.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

public class TvYoutubeFragment extends AdEventHandler implements
        YouTubePlayer.OnInitializedListener, View.OnClickListener, TvContract.TvBaseCallback{


    /**
     * The fullscreen hint dialog, kept so that one still showing is dismissed before a new one is
     * built.
     */
    public Dialog adDialog;


    /**
     * Null until onInitializationSuccess; lifecycle and ad callbacks can arrive earlier, so most
     * uses check it first.
     */
    public YouTubePlayer player;
    public TvChannels channel;
    /**
     * Taken from settings in onViewCreated and passed to initialize in embedPlayerFragment, so it
     * must be set before any embed.
     */
    public String youtubeKey;
    /**
     * Mirrors the player's fullscreen listener; onResume and AdCancelListener read it to leave
     * fullscreen.
     */
    public boolean isFullScreen=false;


    public final String logTag = TvYoutubeFragment.class.getSimpleName();

    /**
     * Player errors since the last load or initialization; both reset it to zero.
     */
    public int errorCount = 0;
    /**
     * True once fetchChannelDetails has asked for a refresh or played directly; playChannel and
     * the offline branch clear it.
     */
    public boolean channelLoading = false;


    /**
     * Registered on the player in onInitializationSuccess; every callback here does nothing.
     */
    public YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };



    public YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {
            // Resetting here makes the next error count as a first one, which asks for a refresh
            // instead of showing the error.
            errorCount =0;
            // cueVideo only loads the video, so playback starts here once loading finishes.
            player.play();




        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Trace: the first error makes errorCount 1 and requests a refresh. If playChannel
            // then clears channelLoading and the video errors again, errorCount is 2 and the
            // message is shown. An error that arrives while a refresh is still pending asks for
            // another refresh instead.
            errorCount++;
            // a repeated error while no refresh is pending means the channel is broken
            if(errorCount>1&&!channelLoading){
                showNotWorkingError();
            }else{
                fetchChannelDetails(true);
                Logger.log(logTag,"Error : "+errorReason.name());

            }
        }
    };

    /**
     * Stores the timer and task in the inherited defaultStateTimer and defaultStateTask. It shows
     * the player controls 30000 ms after scheduling by switching from the CHROMELESS style set at
     * initialization.
     */
    @Override
    public void startDefaultStateTimer(){
        defaultStateTimer = new Timer();

        defaultStateTask = new TimerTask() {
            @Override
            public void run() {

                // The task runs on the timer's own thread, so the player call is posted to the UI
                // thread. It is skipped when the fragment has no activity.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(player!=null) {
                                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                            }
                        }
                    });
                }

            }
        };

        defaultStateTimer.schedule(defaultStateTask,30000);
    }


    /**
     * Reuses the player fragment already in the youtube_fragment container or adds a new one. Any
     * exception is ignored, which leaves player as it was.
     */
    public final void embedPlayerFragment(){
        try {
            YouTubePlayerSupportFragment youTubePlayerFragment =
                    (YouTubePlayerSupportFragment) getFragmentManager()
                            .findFragmentById(R.id.youtube_fragment);
            if(youTubePlayerFragment==null) {
                youTubePlayerFragment = new YouTubePlayerSupportFragment();



                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.youtube_fragment, youTubePlayerFragment);
                transaction.commit();
            }

            // Runs even for a reused fragment, so the player is initialized again and
            // onInitializationSuccess or onInitializationFailure follows.
            youTubePlayerFragment.initialize(youtubeKey, this);
        }catch (Exception e){

        }
    }




    /**
     * Only reports: the error shows when the channel is null or when both the YouTube link and the
     * SD link are empty. Callers continue either way.
     */
    public final void validateChannelLink(){

        if(channel==null){

            showNotWorkingError();
            return;
        }
        String link = channel.getYoutubeVideoLink();
        if(TextUtils.isEmpty(link)){
            link = channel.getSdLink();
        }


        if(TextUtils.isEmpty(link)){
            showNotWorkingError();
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsRepository settingsRepository = new SettingsRepository(getActivity());
        Settings settings = settingsRepository.getSettings();

        // finish does not return from this method, so the arguments are still read after a missing
        // key.
        if(null!=settings&& !TextUtils.isEmpty(settings.getYoutubeKey())){
            youtubeKey=settings.getYoutubeKey();
        }else{
            DialogUtils.showMessage(getActivity(),"Something went wrong, please try again...!");
            getActivity().finish();
        }
        Bundle bundle = getArguments();
        // Expects a Parcelable channel under "data"; getArguments must not be null here.
        channel = bundle.getParcelable("data");
        validateChannelLink();
        // The first play uses the channel from the arguments without a network call. Without a
        // channel there is nothing to play, and validateChannelLink has shown the error.
        if(channel!=null)
            fetchChannelDetails(false);

    }


    /**
     * With force, asks the API for fresh details by channel id and hands the result to
     * YoutubeLinkCallback with this fragment; otherwise plays the current channel. channel must be
     * non-null on both paths.
     */
    public final void fetchChannelDetails(boolean force){

        TvRepository repository = new TvRepository(getActivity());
        TvChannels channels = channel;
        if(force){
            // When offline no request is made, and the message replaces the refresh.
            if (NetworkUtils.isOnline(repository.context)) {
                ApiInterface service = RetrofitProvider.getRetrofit().create(ApiInterface.class);
                service.fetchYoutubeDetailsV2(channels.getChannelId())
                        .enqueue(new YoutubeLinkCallback(repository,channels,this));
            } else {
                DialogUtils.showMessage(getActivity(), repository.context.getString(R.string.err_networkFailure));
                // No refresh is pending, so a repeated error shows the channel as broken.
                channelLoading = false;
                return;
            }

        }else{
           playChannel(channels,false);
        }
        // This is set after a refresh request or a direct play. Even the direct playChannel path,
        // which clears the flag, leaves it true, and only a later playChannel call clears it again.
        channelLoading = true;


    }
    @Override
    public void onPause() {
        // Pausing here and in onStop means playback halts whichever callback comes first.
        if(player!=null) {
            player.pause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        if(player!=null) {
            player.pause();
        }
        super.onStop();
    }



    /**
     * A link whose query has v=abc123 yields abc123. A bare id such as abc123 has no v parameter
     * and is returned unchanged. channel must be non-null.
     */
    public final String getVideoId(){
        String link = channel.getYoutubeVideoLink();
        String channelId = channel.getYoutubeChannelId();
        Logger.log(logTag,"Youtube Channel Id: "+channelId+" : Channel Url :"+link);


        String key = "v";
        Uri uri = Uri.parse(link);
        String code = uri.getQueryParameter(key);
        if(!TextUtils.isEmpty(code)){
            return code;
        }

        return link;
    }



    public void showNotWorkingError() {
        // With no channel the name part is empty, so the message starts with a space.
        String err = (channel == null ? "" : channel.getChannelName()) + " " + getString(R.string.err_tv_notWorking);
        showError(err);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    /**
     * Enters fullscreen when the reward is unlocked and leaves it otherwise. Both branches return
     * when there is no player, so play is only reached with one.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        if(!isRewardUnlocked()){
            if(player==null)
                return;
            player.setFullscreen(false);
        }else{

            if(player==null)
                return;
            player.setFullscreen(true);
        }
        player.play();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();
        try {
            if (player == null)
                return;
            // Shows the controls once an ad is ready; exceptions from the player are ignored.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }catch (Exception e){

        }
    }

    /**
     * Both TvBaseCallback hooks are left empty in this class.
     */
    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(ApiResult result) {

    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String message) {
        // On a failed ad the controls are shown, as they are after a load.
        super.onRewardedVideoAdFailed(errorCode, message);
        if(player!=null)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves a fullscreen state that is still recorded, for example on returning from another
        // screen.
        if(player!=null) {
            if (isFullScreen)
                player.setFullscreen(false);
        }
    }

    @Override
    public void pausePlayback() {
        if(player!=null)
            player.pause();
    }



    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a toast is shown; player stays null, so later calls that check it do nothing.
        Toast.makeText(getActivity(), "Failured to Initialize!", Toast.LENGTH_LONG).show();

    }

    /**
     * Starts without controls (CHROMELESS) and clears the fullscreen control flags, so the player
     * itself changes neither orientation nor system UI. An IllegalStateException from the player
     * stops the setup silently.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        try {
            player = youTubePlayer;
            errorCount = 0;
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(playerStateListener);
            player.setPlaybackEventListener(playbackListener);
            player.setFullscreenControlFlags(0);
            player.setFullscreen(false);
            player.setShowFullscreenButton(true);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullscreen) {

                    // Each fullscreen change is recorded, but the ad path below runs only on
                    // entering fullscreen, without a reward and while the fragment is attached.
                    isFullScreen = fullscreen;
                    if(isFullScreen) {
                        if (!isRewardUnlocked()&&isAdded()) {
                            String title = getString(R.string.app_name);
                            String msg = getString(R.string.full_screen_ad_hint);
                            // isRewardUnlocked is already false here, so this test reduces to
                            // isAdHintDisabled.
                            if (isAdHintDisabled() || isRewardUnlocked()) {
                                showRewardedAd();
                            } else {
                                if (adDialog != null && adDialog.isShowing()) {
                                    adDialog.dismiss();
                                }
                                LayoutInflater li = getLayoutInflater();
                                View view = li.inflate(R.layout.dialog_full_screen_ad_hint, null);
                                final CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
                                cb.setChecked(false);
                                AlertDialog.Builder fullScreenDialog = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);
                                if (!TextUtils.isEmpty(title)) {
                                    fullScreenDialog.setTitle(title);
                                }
                                fullScreenDialog.setView(view);
                                // Not cancelable, so the user must choose OK or Cancel. Cancel
                                // goes to AdCancelListener, which dismisses the dialog and leaves
                                // fullscreen.
                                fullScreenDialog.setCancelable(false);
                                fullScreenDialog.setMessage(msg);

                                // The checkbox is passed along so AdConfirmListener can read its
                                // state.
                                fullScreenDialog.setPositiveButton(getActivity().getString(android.R.string.ok), new AdConfirmListener(TvYoutubeFragment.this, cb));

                                fullScreenDialog.setNegativeButton(getActivity().getString(android.R.string.cancel), new AdCancelListener(TvYoutubeFragment.this));
                                adDialog = fullScreenDialog.create();
                                adDialog.show();
                            }
                        }
                    }
                }
            });


            // wasRestored is true when the player kept its earlier state, so the video id is
            // passed only on a fresh initialisation.
            if (!wasRestored) {
                player.cueVideo(getVideoId());

            }
        }catch (IllegalStateException e){
        }
    }



    /**
     * When not expired, the link is validated and the player fragment is embedded again;
     * initialization then cues getVideoId. When expired, the stored video link is cued on the
     * existing player and the method returns, unless the player throws IllegalStateException,
     * which falls through to embedding.
     */
    public void playChannel(TvChannels channel,boolean isExpired) {
        this.channel = channel;
        channelLoading =false;
        if(!isExpired){
            validateChannelLink();
        }else{
            try {
                player.cueVideo(this.channel.getYoutubeVideoLink());
                return;
            }catch (IllegalStateException e){
            }
        }
        // (re)attach the player fragment when the current player could not be used
        embedPlayerFragment();



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
