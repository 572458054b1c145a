/*
 * Plays either a live radio stream or a saved recording on one screen and drives its controls; an
 * instance of the RecordingsPlayerCompatActivity subclass selects recording mode. onCreate reads
 * and checks the radio or recording from the launching Intent, then initViews creates and binds a
 * new MediaPlayerManager. Playback starts in onEvent once the service reports it is bound, and
 * every later status string there updates playbackStatus, the timers and the play icon. Next and
 * previous finish this screen and relaunch it with the neighbouring item. While playing, chained
 * Timers replay three scatter animations, and for radios a StreamTitleFetcher polls the stream
 * title that onTitleReady shows.
 */
package talmevik.news.ui.activities;

import app.news.util.ApiResult;
import app.util.Logger;
import app.radio.metadata.StreamTitleFetcher;
import app.contract.RadiosContract;
import app.channels.sync.LocalDataStore;
import app.channels.sync.RadioRepository;
import app.channels.sync.SettingsRepository;
import app.core.main.db.RadiosDatabase;
import a.a.a.a.radio.RecordingsFragment;
import app.recording.notification.MediaPlayerManager;
import app.recording.notification.RadioNotification;
import app.core.main.scatter.ScatterItem;
import app.ui.tasks.NoOpClickListener;
import app.ui.tasks.RandomPositionTask;
import app.ui.tasks.SleepTimerClickListener;
import app.ui.tasks.TagClickListener;
import app.share.DialogUtils;
import app.share.ProgressView;
import app.share.ShareHelper;
import app.core.storage.prefs.AppPreferences;

import common.utils.net.helper.NetworkUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.news.world.ml.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.MyApplication;
import talmevik.news.model.Radios;
import talmevik.news.model.Recordings;
import talmevik.news.model.Settings;
import talmevik.news.ui.media.RadioRecorderService;
import talmevik.news.ui.views.ScatterImageView;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Acts as the radio-list callback, the stream-title listener and the recordings-change listener,
 * so the repository, the title fetcher and the recordings fragment all report straight into this
 * activity.
 */
public class RadioPlayerCompatActivity extends ShareFavActivity implements RadiosContract.RadiosCallback, StreamTitleFetcher.TitleListener,
        RecordingsFragment.OnRecordingsChangedListener {

    /**
     * Log tag; Timer1Runnable also reads it through its activity reference.
     */
    public final String tag = getClass().getSimpleName();
    public ImageView logoImage,favButton, shareButton, playButton, nextButton, prevButton, stopButton, stopWatchButton, recordButton;
    public TextView radioNameText, radioStateText, playerTimeText, recorderTimeText, stopTimeText;
    public Radios radio;
    public Recordings recording;
    public MediaPlayerManager playerManager;
    /**
     * Last status string received by onEvent; the record and sleep-timer clicks only go ahead
     * while it equals PlaybackStatus_PLAYING, and onTitleReady only shows a title then.
     */
    public String playbackStatus = "PlaybackStatus_IDLE";
    /**
     * Set in onCreate for a RecordingsPlayerCompatActivity instance; throughout the class it picks
     * recording paths, lists and intent keys instead of radio ones.
     */
    public boolean isRecordingPlayer = false;
    public List<Radios> radiosList;
    public List<Recordings> recordingsList;
    /**
     * Indexes of the current item in radiosList or recordingsList, used to enable next and
     * previous; initialFavStatus is the favourite flag at launch, compared again in onBackPressed.
     */
    public int radioPos = 0, recordingsPos = 0, initialFavStatus = 0;
    public RecordingsFragment recordingsFragment;
    public RadioRecorderService recorderService;
    public Intent recorderIntent;
    public Timer stopWatchTimer;
    public TimerTask stopWatchTask;
    /**
     * Each timer view shows its time in one TextView; initViews switches only the sleep-timer one
     * to counting down.
     */
    public ProgressView stopWatchTimerHelper, recorderTimer, playTimer;
    public AppPreferences preferences;
    public RadiosContract favouritesPresenter;
    public Dialog stopWatchDialog;
    public StreamTitleFetcher streamLoader;


    /**
     * Window size taken in onCreate; the scatter steps derive their start points on the right edge
     * from it.
     */
    public int screenWidth, screenHeight;


    public ScatterImageView scatterImage1, scatterImage2, scatterImage3;
    /**
     * Each Timer and task pair is replaced on every schedule call and is cancelled by
     * stopAllTimers.
     */
    public Timer timer1, timer2, timer3;
    public TimerTask timer1Task, timer2Task, timer3Task;

    /**
     * Must run after onCreate has set the mode and the radio or recording, because it reads them.
     * It creates and binds a fresh MediaPlayerManager singleton, finds the views, builds the three
     * ProgressView timers and attaches the recordings fragment. For radios it also starts the play
     * timer in the buffering state and may load the logo. Finally it asks RadioRepository for
     * radios, which arrive in onRadiosLoaded.
     */
    public void initViews() {
        // Playback does not start here; it starts in onEvent when PlaybackStatus_SERVICE_BOUNDED
        // arrives.
        MediaPlayerManager.instance = new MediaPlayerManager(this);
        playerManager = MediaPlayerManager.instance;
        playerManager.bind();
        preferences = new AppPreferences(this);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        playButton = (ImageView) findViewById(R.id.iv_play);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        prevButton = (ImageView) findViewById(R.id.iv_prev);

        //radio info layout
        View infoView = findViewById(R.id.view_info);
        radioNameText = (TextView) infoView.findViewById(R.id.tv_radioName);
        radioStateText = (TextView) infoView.findViewById(R.id.tv_radioState);
        playerTimeText = (TextView) infoView.findViewById(R.id.tv_playerTime);

        //controls layout
        View controlsView = findViewById(R.id.view_controls);
        recordButton = (ImageView) controlsView.findViewById(R.id.iv_record);
        recorderTimeText = (TextView) controlsView.findViewById(R.id.tv_recorderTime);
        stopButton = (ImageView) controlsView.findViewById(R.id.iv_stop);
        stopWatchButton = (ImageView) controlsView.findViewById(R.id.iv_stopWatch);
        stopTimeText = (TextView) controlsView.findViewById(R.id.tv_stopTime);
        favButton = (ImageView) controlsView.findViewById(R.id.iv_fav);
        shareButton = (ImageView) controlsView.findViewById(R.id.iv_share);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Favourite and share both act on radio, so they are hidden for recordings.
        if (isRecordingPlayer) {
            favButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            favButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            updateFavIcon(false);
        }
        View canvasView = findViewById(android.R.id.content);
        stopWatchTimerHelper = new ProgressView(this, stopTimeText);
        // The sleep timer shows remaining time, so this helper counts down; animateView hands it
        // the starting value.
        stopWatchTimerHelper.timer.countDown = true;
        stopWatchTimerHelper.stop();
        recorderTimer = new ProgressView(this, recorderTimeText);
        recorderTimer.stop();
        playTimer = new ProgressView(this, playerTimeText);
        playTimer.stop();
        // The fragment gets this activity as its categoryAdapter and the current recording, and
        // changes come back through onChanged.
        recordingsFragment = new RecordingsFragment();
        recordingsFragment.categoryAdapter = this;
        recordingsFragment.currentRecordings = recording;
        attachRecordingsFragment();
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        if (!isRecordingPlayer) {
            radioStateText.setText(getString(R.string.radioStateBuffering));
            // A missing radio shows an error and closes the screen before any radio field is read.
            if (radio == null) {
                DialogUtils.showError(this, getString(R.string.err_playerError));
                finish();
                return;
            }
            // The elapsed counter runs from buffering on; onEvent stops it again on pause, error
            // or idle.
            if (!playTimer.isRunning) {
                playTimer.start();
            }
            playButton.setImageResource(R.mipmap.ic_pause);
            radioNameText.setText(radio.getName());
            SettingsRepository settingsRepository = new SettingsRepository(this);
            Settings settings = settingsRepository.getSettings();
            if(settings!=null&&settings.getCopyRightContentFlag()==1){
                DrawableTypeRequest<String> builder = Glide.with(MyApplication.context).load(radio.getLogo());
                // Both callbacks return false, so Glide carries on with its own handling of the
                // loaded image or the failure.
                builder.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }


                });
                builder
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_launcher)
                        .into(logoImage);
            }

        }
        if (!isRecordingPlayer) {
            // Counts how often the play hint was shown. A negative stored value counts as 0, and
            // the hint appears only while the count is below 1: a count of 0 shows the hint and
            // stores 1, after which it never shows again.
            int appState = preferences.getInt("tutorial");
            if (appState < 0) { appState = 0; }
            if (appState < 1) {
                showTutorialHint(playButton, "Play", getString(R.string.hint_playAction));
                preferences.putInt("tutorial", appState + 1);
            }
        }
        favouritesPresenter = new RadioRepository(this);
        // A null category is passed; the result lands in onRadiosLoaded, which sets radioPos and
        // dims the arrow buttons.
        favouritesPresenter.loadRadiosByCategory(null, this);
    }

    /**
     * Replaces whatever is in fl_recordings with the current recordingsFragment instance; it is
     * called again whenever the recordings change.
     */
    public void attachRecordingsFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_recordings, recordingsFragment, null).commit();
    }

    /**
     * Messages, retries and errors from the radio repository are ignored on this screen.
     */
    @Override
    public void onMessage(String s) {
    }

    @Override
    public void onRetry(ApiResult result) {
    }

    @Override
    public void onError(ApiResult result) {
    }

    /**
     * Also called from onResume with the database list. It finds the current radio by id to set
     * radioPos, then dims next or previous to half opacity at the list ends. With 5 radios and
     * radioPos 4, 4 + 1 >= 5 dims next, and radioPos 0 dims previous. If no id matches, radioPos
     * keeps its earlier value.
     */
    @Override
    public void onRadiosLoaded(List<Radios> radios) {
        radiosList = radios;
        for (int i = 0; radio != null && radiosList != null && i < radiosList.size(); i++) {
            if (radiosList.get(i).getRadioId() == radio.getRadioId()) {
                radioPos = i;
                break;
            }
        }
        if (!isRecordingPlayer) {
            if ((radioPos + 1) >= radiosList.size()) { nextButton.setAlpha(0.5f); }
            else { nextButton.setAlpha(1f); }
            if (radioPos <= 0) { prevButton.setAlpha(0.5f); }
            else { prevButton.setAlpha(1f); }
        } else {
            if ((recordingsPos + 1) >= recordingsList.size()) { nextButton.setAlpha(0.5f); }
            else { nextButton.setAlpha(1f); }
            if (recordingsPos <= 0) { prevButton.setAlpha(0.5f); }
            else { prevButton.setAlpha(1f); }
        }
    }

    @Override
    public void onClick(View v) {
        // ShareFavActivity sees every click first, then the switch handles this screen's controls.
        super.onClick(v);
        Intent i;
        switch (v.getId()) {
            case R.id.iv_play:
                // Toggles with the recording's file path in recording mode, or the radio's stream
                // link otherwise.
                playerManager.togglePlayback(isRecordingPlayer ? recording.getPath() : radio.getLink());
                break;
            case R.id.iv_stop:
                playerManager.stop();
                break;
            case R.id.iv_next:
                // Changing radio finishes this screen and starts a fresh one with the new radio
                // and index, so onCreate rebuilds all state. stopPlayback runs first to release
                // the player, unbind its service and stop title polling.
                if (!isRecordingPlayer) {
                    if ((radioPos + 1) < radiosList.size()) {
                        stopPlayback();
                        ++radioPos;
                        radio = radiosList.get(radioPos);
                        finish();
                        i = new Intent(this, RadioPlayerCompatActivity.class);
                        i.putExtra("data", radio);
                        i.putExtra("radioPos", radioPos);
                        startActivity(i);
                    }
                } else {
                    // Recordings only release the player, then relaunch as
                    // RecordingsPlayerCompatActivity under the recordings and recordingsPos keys
                    // that onCreate reads.
                    if ((recordingsPos + 1) < recordingsList.size()) {
                        playerManager.release();
                        ++recordingsPos;
                        recording = recordingsList.get(recordingsPos);
                        finish();
                        i = new Intent(this, RecordingsPlayerCompatActivity.class);
                        i.putExtra("recordings", recording);
                        i.putExtra("recordingsPos", recordingsPos);
                        startActivity(i);
                    }
                }
                break;
            case R.id.iv_prev:
                if (!isRecordingPlayer) {
                    // Previous does nothing at index 0, which matches the dimmed button.
                    if (radioPos > 0) {
                        stopPlayback();
                        --radioPos;
                        radio = radiosList.get(radioPos);
                        finish();
                        i = new Intent(this, RadioPlayerCompatActivity.class);
                        i.putExtra("data", radio);
                        i.putExtra("radioPos", radioPos);
                        startActivity(i);
                    }
                } else {
                    if (recordingsPos > 0) {
                        playerManager.release();
                        --recordingsPos;
                        recording = recordingsList.get(recordingsPos);
                        finish();
                        i = new Intent(this, RecordingsPlayerCompatActivity.class);
                        i.putExtra("recordings", recording);
                        i.putExtra("recordingsPos", recordingsPos);
                        startActivity(i);
                    }
                }
                break;
            case R.id.iv_record:
                if (!isRecordingPlayer) {
                    // Recording needs playback already in the PLAYING state and a positive
                    // NetworkUtils.isOnline check. Otherwise a message is shown and nothing starts.
                    if (!playbackStatus.equals("PlaybackStatus_PLAYING")) {
                        DialogUtils.showToast(this, getString(R.string.radioNotStarted));
                        return;
                    }
                    if(!NetworkUtils.isOnline(this)){
                        DialogUtils.showAlert(this, null, getString(R.string.err_networkFailure));
                        return;
                    }
                    // The recorder object is built from the radio's name, link and logo when none
                    // exists, and stopRecording clears it again.
                    if (recorderService == null) {
                        Recordings recordings = new Recordings();
                        recordings.setChannelName(radio.getName());
                        recordings.setChannelLink(radio.getLink());
                        recordings.setLogo(radio.getLogo());
                        recorderService = new RadioRecorderService(recordings);
                    }
                    // One button both stops and starts. stopRecording returns true when a
                    // recording was running and has just been stopped, so a new one starts only
                    // when nothing was recording. Starting launches RadioRecorderService in the
                    // foreground with the stream link, starts the recorder timer and blinks the
                    // record button.
                    if (!stopRecording() && recorderService != null) {
                        recorderIntent = new Intent(this, RadioRecorderService.class);
                        recorderIntent.putExtra("link", radio.getLink());
                        ContextCompat.startForegroundService(this, recorderIntent);
                        recorderTimer.start();
                        animateView(recordButton, -1);
                    }
                }
                break;
            case R.id.iv_stopWatch:
                // A second tap while the dialog is open does nothing.
                if (stopWatchDialog != null && stopWatchDialog.isShowing()) { return; }
                if (!playbackStatus.equals("PlaybackStatus_PLAYING")) {
                    DialogUtils.showToast(this, getString(R.string.radioNotStartedToRunStopWatch));
                    return;
                }
                // Index of the last chosen sleep time; stopPlayback stores -1, which is raised to
                // 0 here so the first entry is preselected.
                int position = preferences.getInt("radio_timer_pos");
                position = position < 0 ? 0 : position;
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogAppTheme);
                builder.setTitle(R.string.selectTime)
                        .setSingleChoiceItems(R.array.timing, position, new TagClickListener(this))
                        .setPositiveButton(R.string.select, new SleepTimerClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new NoOpClickListener(this));
                stopWatchDialog = builder.create();
                ((AlertDialog) stopWatchDialog).getListView().setTag(position);
                stopWatchDialog.show();
                break;
            case R.id.iv_fav:
                // Flips the favourite flag between 0 and 1; updateFavIcon(true) then shows a toast
                // and saves the flag.
                if (radio.getIsFav() > 0) {
                    radio.setIsFav(0L);
                } else {
                    radio.setIsFav(1L);
                }
                updateFavIcon(true);
                break;
            case R.id.iv_share:
                String body = "I am hearing " + radio.getName() + " from an awesome app\n";
                ShareHelper.getInstance(this).shareText(body);
                break;
        }
    }



    /**
     * Picks the mode from the runtime class, then reads and checks the matching Intent extras. If
     * they are missing it closes the screen with an error before any view exists. For radios the
     * favourite flag comes from LocalDataStore, so the button and the back-press result start from
     * the stored state. Views, listeners, toolbar, screen size and the three scatter views are set
     * up afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        if (this instanceof RecordingsPlayerCompatActivity) isRecordingPlayer = true;
        else {
            radio = getIntent().getParcelableExtra("data");
            radioPos = getIntent().getIntExtra("radioPos", 0);
            if (radio == null || TextUtils.isEmpty(radio.getLink())) {
                DialogUtils.showError(this, getString(R.string.err_playerError));
                finish();
                return;
            }
            LocalDataStore dataStore = new LocalDataStore(this);
            boolean isFav = dataStore.isFavorite(radio);
            // Kept as 0 or 1 so that onBackPressed can compare it with radio.getIsFav().
            initialFavStatus = isFav ? 1 : 0;
            radio.setIsFav(initialFavStatus);
            logContentSelection("2", "Radio Player", "Radio Playing channel name : " + radio.getName());

        }
        if (isRecordingPlayer) {
            recording = getIntent().getParcelableExtra("recordings");
            recordingsPos = getIntent().getIntExtra("recordingsPos", 0);
            if (recording == null) {
                DialogUtils.showError(this, getString(R.string.cannotPlayRecordings));
                finish();
                return;
            }

            logContentSelection("3", "Recording Player", "Rec Playing channel name : " + recording.getChannelName());

        }

        // Runs after the extras above because initViews reads radio, recording and
        // isRecordingPlayer.
        initViews();
        setClickListeners();
        String title = "";
        boolean homeButtonEnabled = true;
        setupToolbar(homeButtonEnabled);
        setupToolbarTitle(title);

        // getSize gives the display size in pixels; the scatter steps use it for their start
        // points.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        scatterImage1=(ScatterImageView)findViewById(R.id.scatterImageView);
        scatterImage2=(ScatterImageView)findViewById(R.id.scatterImageView2);
        scatterImage3=(ScatterImageView)findViewById(R.id.scatterImageView3);

        // All three views get the same arguments and the same six colour and drawable pairs, so
        // they differ only in where and when the timer steps start them.
        scatterImage1.setup(RadioPlayerCompatActivity.this,
                40, 5, new ScatterItem(ContextCompat.getColor(this, R.color.c1), R.drawable.m3),
                new ScatterItem(ContextCompat.getColor(this, R.color.c2), R.drawable.m2),
                new ScatterItem(ContextCompat.getColor(this, R.color.c3), R.drawable.m6),
                new ScatterItem(ContextCompat.getColor(this, R.color.c4), R.drawable.m4),
                new ScatterItem(ContextCompat.getColor(this, R.color.c5), R.drawable.m5),
                new ScatterItem(ContextCompat.getColor(this, R.color.c6), R.drawable.m1));

        scatterImage2.setup(RadioPlayerCompatActivity.this,
                40, 5, new ScatterItem(ContextCompat.getColor(this, R.color.c1), R.drawable.m3),
                new ScatterItem(ContextCompat.getColor(this, R.color.c2),R.drawable.m2),
                new ScatterItem(ContextCompat.getColor(this, R.color.c3), R.drawable.m6),
                new ScatterItem(ContextCompat.getColor(this, R.color.c4), R.drawable.m4),
                new ScatterItem(ContextCompat.getColor(this, R.color.c5), R.drawable.m5),
                new ScatterItem(ContextCompat.getColor(this, R.color.c6), R.drawable.m1));

        scatterImage3.setup(RadioPlayerCompatActivity.this,
                40, 5, new ScatterItem(ContextCompat.getColor(this, R.color.c1), R.drawable.m3),
                new ScatterItem(ContextCompat.getColor(this, R.color.c2),R.drawable.m2),
                new ScatterItem(ContextCompat.getColor(this, R.color.c3), R.drawable.m6),
                new ScatterItem(ContextCompat.getColor(this, R.color.c4), R.drawable.m4),
                new ScatterItem(ContextCompat.getColor(this, R.color.c5), R.drawable.m5),
                new ScatterItem(ContextCompat.getColor(this, R.color.c6), R.drawable.m1));


    }



    /**
     * Refreshes the radio list from RadiosDatabase and re-runs onRadiosLoaded. For radios it then
     * restarts title polling from scratch, pointing the metadata reader at the stream URL; a
     * malformed link only prints its stack trace and polling is still scheduled. Finally it
     * resumes the player that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<Radios> storedRadios = new RadiosDatabase(this).getRadios(5);
        onRadiosLoaded(storedRadios);
        if (!isRecordingPlayer) {
            // The fetcher is kept across resumes; only stopPlayback sets it back to null.
            if (streamLoader == null) streamLoader = new StreamTitleFetcher(this);
            String link = streamLoader.streamUrl = radio.getLink();
            try {
                streamLoader.metadataReader.setUrl(new URL(link));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            streamLoader.reset();
            // polls the stream title every 10 seconds
            streamLoader.timer = new Timer();
            streamLoader.timerTask = streamLoader.new RefreshTask();
            // The first fetch runs after 100 ms.
            streamLoader.timer.schedule(streamLoader.timerTask, 100, 10000);
        }
        if (playerManager != null) playerManager.resume();
    }

    /**
     * Receives status strings from the EventBus and updates playbackStatus, the play timer, the
     * state text and the animation timers. Case labels match by value, so an unknown string takes
     * the default branch together with PlaybackStatus_IDLE. Cases that return skip the play-icon
     * update at the end.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(String s) {
        switch (s) {
            case "PlaybackStatus_ERROR":
                playbackStatus = s;
                playTimer.stop();
                DialogUtils.showToast(this, getString(isRecordingPlayer ? R.string.cannotPlayRecordings : R.string.err_playerError));
                break;
            case "PlaybackStatus_PLAYING":
                // For recordings the play timer is aligned with the player's position in the file.
                // The position goes into the timer's last timestamp, the timer stops and message 0
                // is posted to its handler, the same pattern animateView uses for the sleep timer.
                if (isRecordingPlayer && !playTimer.isRunning) {
                    long position = playerManager.getPosition();
                    playTimer.timer.setLastTimeStamp(position);
                    playTimer.stop();
                    playTimer.handler.sendEmptyMessage(0);
                }
                radioStateText.setText(getString(R.string.radioStatePlaying));
                // Old scatter timers are cancelled before the chain restarts. timer1 fires after 5
                // ms, Timer1Runnable queues timer2 3 s later, and timer2 queues timer1 again after
                // 3 s and timer3 after 5 s, so the scatters keep repeating while playing.
                stopAllTimers();
                timer1 = new Timer();
                timer1Task=new Timer1Task(this);
                timer1.schedule(timer1Task, 5);

                timer3 = new Timer();
                timer3Task = new RandomPositionTask(this);
                playbackStatus = s;
                break;
            case "PlaybackStatus_PAUSED":
                playbackStatus = s;
                playTimer.stop();
                stopAllTimers();
                // Pausing ends any running recording, which saves it and refreshes the recordings
                // list.
                stopRecording();
                radioStateText.setText(getString(R.string.radioStatePaused));
                break;
            case "PlaybackStatus_FORCE_STOPPED":
                playbackStatus = s;
                playTimer.stop();
                // A forced stop closes the screen at once.
                finish();
                return;
            case "PlaybackStatus_IDLE":
            default:
                playbackStatus = s;
                playTimer.stop();
                stopAllTimers();
                radioStateText.setText(getString(R.string.radioStateIdle));
                break;
            case "PlaybackStatus_LOADING":
                if (!isRecordingPlayer) {
                    if (!playTimer.isRunning) {
                        playTimer.start();
                    }
                }
                radioStateText.setText(getString(R.string.radioStateBuffering));
                playbackStatus = s;
                break;
            case "PlaybackStatus_SERVICE_BOUNDED":
                if (!isRecordingPlayer && radio != null && playerManager != null) {
                    String link = radio.getLink();
                    // Radios stream their link; recordings set localPlayback first and then play
                    // their local path.
                    MediaPlayerManager.service.play(link);
                } else if (isRecordingPlayer && recording != null && playerManager != null) {
                    String link = recording.getPath();
                    MediaPlayerManager.service.localPlayback = true;
                    playerManager.playFile(link);
                }
                return;
            case "rec_fragment_loaded":
                // Recording details are filled in only after the fragment reports it is loaded.
                if (isRecordingPlayer) { showRecordingInfo(); }
                return;
        }
        // Shows the pause icon while playing or loading, and the play icon otherwise.
        playButton.setImageResource(s.equals("PlaybackStatus_PLAYING") ||
                s.equals("PlaybackStatus_LOADING") ? R.mipmap.ic_pause : R.mipmap.ic_play);
    }


    /**
     * Blinks a view by fading alpha from 0 to 1 in 50 ms and back, without end, until resetView
     * clears it. For the sleep-timer button the remaining time goes to its countdown view. For the
     * record button the recorder timer starts, and remainingTime is unused, as with the -1 the
     * record click passes.
     */
    public void animateView(View view, long remainingTime) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
        if (view == stopWatchButton) {
            stopWatchTimerHelper.timer.setLastTimeStamp(remainingTime);
            stopWatchTimerHelper.stop();
            stopWatchTimerHelper.handler.sendEmptyMessage(0);
        }
        if (view == recordButton) {
            recorderTimer.start();
        }
    }

    /**
     * Cancels the sleep-timer Timer and task, sets both to null so a new pair can be created, and
     * stops the countdown and the blinking.
     */
    public void cancelStopWatch() {
        if (stopWatchTimer != null) {
            stopWatchTimer.cancel();
            stopWatchTimer = null;
        }
        if (stopWatchTask != null) {
            stopWatchTask.cancel();
            stopWatchTask = null;
        }
        resetView(stopWatchButton);
    }

    /**
     * All these buttons go to onClick; favourite and share were already wired in initViews.
     */
    public void setClickListeners() {

        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        stopWatchButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

    }




    /**
     * In recording mode it hides record and sleep timer, shows the recording title and loads its
     * logo with full disk caching.
     */
    public void showRecordingInfo() {
        recordButton.setVisibility(View.INVISIBLE);
        stopWatchButton.setVisibility(View.INVISIBLE);
        radioNameText.setText(recording.getTitle());
        Glide.with(MyApplication.context)
                .load(recording.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.mipmap.ic_launcher)
                .into(logoImage);
    }

    /**
     * Stops the timer tied to the view, ends its blinking and makes the view visible again.
     */
    public void resetView(View view) {
        if (view == stopWatchButton) {
            stopWatchTimerHelper.stop();
        }
        if (view == recordButton) {
            recorderTimer.stop();
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when a recording was running. It then stops the recorder, reports the save
     * and swaps in a fresh RecordingsFragment so the new file shows up. It also clears the
     * recorder references so the next record tap builds a new recorder. Otherwise it changes
     * nothing and returns false, which the record click uses to decide whether to start.
     */
    public boolean stopRecording() {
        if (recorderService != null && recorderService.isRecording()) {
            resetView(recordButton);
            recorderService.stop();
            DialogUtils.showToast(this, getString(R.string.recordingSaved));
            recordingsFragment = new RecordingsFragment();
            recordingsFragment.categoryAdapter = this;
            recordingsFragment.currentRecordings = recording;
            attachRecordingsFragment();
            attachRecordingsFragment();
            recordButton.setVisibility(View.VISIBLE);
            recorderService = null;
            recorderIntent = null;
            recorderTimer.stop();
            return true;
        }
        return false;
    }

    /**
     * Shows a GuideView tooltip over target with the given title and text, dismissed by a tap
     * anywhere; the listener does nothing on dismiss.
     */
    public void showTutorialHint(View target, String title, String content) {

        Gravity position = Gravity.auto;
        DismissType style = DismissType.anywhere;
        GuideListener listener = new GuideListener() {

            public void onDismiss(View view) {
            }
        };
        GuideView.Builder tooltip = new GuideView.Builder(this).setTargetView(target);
        tooltip.setGravity(position != null ? position : Gravity.auto);
        tooltip.setDismissType(style != null ? style : DismissType.targetView);
        tooltip.setTitle(title);
        if(content!=null){
            tooltip.setContentText(content);
        }
        tooltip.setTitleTextSize(14);
        tooltip.setContentTextSize(12);
        tooltip.setGuideListener(listener);
        tooltip.build().show();
    }

    // releases the player, unbinds its service and stops the stream title polling
    public void stopPlayback() {
        if (playerManager != null) {
            playerManager.release();
            // The service is unbound through the manager's own context, and the saved sleep-time
            // index is reset to -1. playerManager becomes null, so later onPause, onResume and
            // onBackPressed skip it.
            playerManager.context.unbindService(playerManager.serviceConnection);
            preferences.putInt("radio_timer_pos", -1);
            playerManager = null;
        }
        // Cancels the polling task, its timer and any fetch in progress (with interruption), then
        // drops the fetcher so that onResume creates a new one.
        if (streamLoader != null) {
            if (streamLoader.timerTask != null) {
                streamLoader.timerTask.cancel();
            }
            if (streamLoader.timer != null) {
                streamLoader.timer.cancel();
            }
            if (streamLoader.fetchTask != null) {
                streamLoader.fetchTask.cancel(true);
            }
            streamLoader = null;
        }
    }

    /**
     * Shows the active or inactive heart from radio.getIsFav(). With showToast it also announces
     * the change and saves the flag through RadioRepository, so only user toggles pass true. It
     * does nothing while radio is null, as in recording mode.
     */
    @Override
    public void updateFavIcon(boolean showToast) {
        if (radio != null) {
            favButton.setImageResource(radio.getIsFav() > 0 ? R.drawable.ic_favourite_active : R.drawable.ic_favourite_inactive);
            if (showToast) {
                DialogUtils.showToast(this, radio.getName() + " " + getString(radio.getIsFav() > 0 ? R.string.msg_addedToFavourites : R.string.msg_removedFromFavourites));
                new RadioRepository(this).saveFavorite(radio);
            }
        }
    }

    /**
     * Releases the player and ends a recording before leaving. If the favourite flag differs from
     * its value at launch, the caller gets RESULT_OK with favStatusChanged. For example, launched
     * with 0 and toggled to 1 sends the result, while toggling twice back to 0 sets none.
     */
    @Override
    public void onBackPressed() {
        if (playerManager != null) {
            playerManager.release();
        }
        stopRecording();
        if (radio != null && initialFavStatus != radio.getIsFav()) {
            Intent intent = new Intent();
            intent.putExtra("favStatusChanged", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built by the superclass; returning true makes it show.
        super.onCreateOptionsMenu(menu);
        return true;

    }

    /**
     * Tears down what outlives the views: the player binding and title polling, the sleep timer,
     * the scatter timers and the playback notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // No views exist when onCreate closed the screen early (no link, no recording).
        if (stopWatchButton != null) cancelStopWatch();
        stopAllTimers();
        RadioNotification.cancelNotification();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_push:
                // The push dialog gets the current radio, which is null in recording mode.
                showPushDialog(radio);
                break;
        }
        return true;
    }

    /**
     * Playback pauses whenever the screen leaves the foreground, and onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onComplete() {
    }

    /**
     * The fetcher's timer calls this off the main thread, so the view update goes through
     * runOnUiThread. The title replaces the state text only while playing, and an empty title
     * restores the plain playing label. In other states titles are dropped, so the buffering or
     * paused text stays.
     */
    @Override
    public void onTitleReady(String title) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (playbackStatus) {
                    case "PlaybackStatus_PLAYING":
                        if (TextUtils.isEmpty(title)) {
                            radioStateText.setText(getString(R.string.radioStatePlaying));
                        } else {
                            radioStateText.setText(title);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Rebuilds the recordings list by putting the same fragment instance back in place.
     */
    @Override
    public void onChanged() {
        attachRecordingsFragment();
    }
    /**
     * Cancels every scatter Timer and task that exists. The fields are not set to null, and any
     * exception from cancelling is swallowed so teardown goes on.
     */
    public void stopAllTimers(){
        try{
            if(timer1!=null)timer1.cancel();
            if(timer1Task!=null)timer1Task.cancel();
            if(timer2!=null)timer2.cancel();
            if(timer2Task!=null)timer2Task.cancel();
            if(timer3!=null)timer3.cancel();
            if(timer3Task!=null)timer3Task.cancel();
        }catch (Exception e){

        }
    }
    /**
     * Starts step 1 of the scatter loop after time ms on a new Timer.
     */
    public  void scheduleTimer1(long time){
        timer1 = new Timer();
        timer1Task=new Timer1Task(this);
        timer1.schedule(timer1Task,time);
    }
    /**
     * Step 2: after time ms, on the UI thread, it queues step 1 in 3 s and step 3 in 5 s, which
     * keeps the loop going. It then scatters scatterImage2 from the right edge at half height.
     */
    public void scheduleTimer2(long time){
        timer2 = new Timer();
        timer2Task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleTimer1(3000);
                        scheduleTimer3(5000);
                        Logger.d(tag," Timer 2 Tick : "+System.currentTimeMillis());
                        int startX = screenWidth;
                        int startY = screenHeight/2;
                        scatterImage2.setAnimationEnabled(true);
                        scatterImage2.startScatter(startX, startY, 10000, 700, 10, 29);

                    }
                });
            }
        };
        timer2.schedule(timer2Task,time);
    }
    /**
     * Step 3: after time ms it scatters scatterImage3 from the bottom-right corner and schedules
     * nothing further.
     */
    public void scheduleTimer3(long time){
        timer3 = new Timer();
        timer3Task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(tag," Timer 2 Tick : "+ System.currentTimeMillis());
                        int startX = screenWidth;
                        int startY = screenHeight;
                        scatterImage3.setAnimationEnabled(true);
                        scatterImage3.startScatter(startX, startY, 10000, 700, 10, 29);

                    }
                });
            }
        };
        timer3.schedule(timer3Task,time);
    }

}
