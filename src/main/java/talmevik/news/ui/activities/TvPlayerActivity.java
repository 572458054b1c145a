/*
 * Plays a live TV channel and shows a horizontal strip of channels beside the player. onCreate
 * accepts only a TvChannels as the launching category, holds a screen wake lock, and registers a
 * call-state listener that pauses and resumes the active player fragment. setRecyclerView then
 * fills the strip from the launching category and starts playback. onChannelSelected handles a new
 * strip position: it cancels pending work, then either schedules a TvPlayerResetTask or starts a
 * five-second ChannelCountdownTimer. Taps and openChannel switch channels through
 * SelectChannelTask. currentChannel, firstLoad, countdownTimer and task/resetTimer are the state
 * shared between these paths; admins can push a new link or status through showChangeLinkDialog.
 */
package talmevik.news.ui.activities;

import app.OnItemClickListener;
import newsapp.core.ui.fragments.player.VideoPlayerFragment;
import app.tv.youtube.TvYoutubeFragment;
import app.tv.youtube.WebVideoFragment;
import app.ui.tasks.ChannelCountdownTimer;
import app.ui.tasks.PickerListener;
import app.ui.tasks.SliderListener;
import app.ui.tasks.TvPlayerResetTask;
import app.ui.tasks.TvPositionTask;
import app.ads.AdPlacements;
import app.share.DialogUtils;
import app.share.DisplayUtils;
import app.api.RetrofitProvider;
import app.channels.sync.ChannelLinkCallback;
import app.channels.sync.TvRepository;
import app.contract.TvContract;
import app.cache.CategoryFilter;
import app.core.storage.prefs.AppPreferences;
import app.news.util.ApiResult;
import app.util.Logger;
import app.adapter.MediaAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.news.world.ml.R;

import common.utils.net.helper.NetworkUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Category;
import talmevik.news.model.ChannelLinkUpdateRequestModel;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.views.PickerLayoutManager;
import talmevik.news.ui.views.SliderLayoutManager;

public class TvPlayerActivity extends ShareFavActivity implements View.OnClickListener, TvContract.TvCategoryCallback, TvContract.TvChannelsCallback, OnItemClickListener
{

    public PowerManager.WakeLock wakeLock;
    public MediaAdapter adapter;
    public TelephonyManager telephonyManager;
    public RecyclerView recyclerView;
    public TextView channelNameView;
    public List<TvChannels> channels;
    public TvChannels currentChannel;
    public CountDownTimer countdownTimer;
    public TimerTask task;
    public Timer resetTimer;
    public boolean firstLoad = true;

    /**
     * On ringing or off-hook it pauses the YouTube fragment if one is attached, otherwise the
     * video player fragment. On idle it resumes the same one through its player or playback field,
     * skipping the call when that field is null. A web player fragment is not touched by either
     * branch.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            TvYoutubeFragment fragment = (TvYoutubeFragment) getSupportFragmentManager()
                    .findFragmentByTag("YOUTUBE_FRAGMENT");

            VideoPlayerFragment playerFragment = (VideoPlayerFragment) getSupportFragmentManager()
                    .findFragmentByTag("VIDEO_PLAYER_FRAGMENT");

            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (fragment != null)
                        fragment.pausePlayback();
                    else if (playerFragment != null)
                        playerFragment.pausePlayback();
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    if (fragment != null)
                    {
                        if (fragment.player != null) fragment.player.play();
                    }
                    else if (playerFragment != null)
                    {
                        if (playerFragment.playback != null) playerFragment.playback.start();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the channel strip and starts the first player. The category defaults to an "ALL"
     * entry with id -1 unless the intent carries a parcelable "category", and its id picks which
     * CategoryFilter list the strip shows. It reads currentChannel, so onCreate must set that
     * field first.
     */
    private void setRecyclerView()
    {
        new TvRepository(this).getAllTvChannels(this);

        TvCategory category = new TvCategory();
        category.setCatName("ALL");
        category.setCatId(-1);

        TvCategory temp = getIntent().getParcelableExtra("category");
        if (temp != null) category = temp;

        int catId = (int) category.getCatId();
        if (adapter == null) adapter = new MediaAdapter<>(this);

        recyclerView = findViewById(R.id.rv_main);

        // Each side gets half the screen width less 50dp. For example, at 1080px wide and 3px per
        // dp, the padding is 540 - 150 = 390px on both sides.
        int width = DisplayUtils.Companion.screenWidth(this);
        final int sidePadding = (width / 2) - DisplayUtils.Companion.dpToPx(this, 50);

        recyclerView.setPadding(sidePadding, 0, sidePadding, 0);

        TextView txtName = findViewById(R.id.tv_catName);
        channelNameView = findViewById(R.id.tv_channelName);

        // The filter works on whatever onChannels has stored in channels at this point.
        CategoryFilter<TvChannels> filter = new CategoryFilter<>(this);
        filter.items = channels;

        List mModels;

        if (!TextUtils.isEmpty(category.getCatName()))
        {
            txtName.setText(category.getCatName());
            txtName.setVisibility(View.VISIBLE);
        }
        else
        {
            txtName.setVisibility(View.GONE);
        }

        // Ids -4 and -1 both give sortItems(0), -3 gives the active items and -2 the stored items.
        // Any other id loads the channels of that category id.
        switch (catId)
        {
            case -4:
                mModels = filter.sortItems(0);
                break;
            case -3:
                mModels = filter.loadActiveItems();
                break;
            case -2:
                mModels = filter.loadStoredItems();
                break;
            case -1:
                mModels = filter.sortItems(0);
                break;
            default:
                mModels = filter.loadTvChannels(catId);
        }


        // When the current channel is not in the list, getModelPosition returns 0, so the strip is
        // positioned at its first item.
        final int position = getModelPosition(currentChannel.getChannelId(), mModels);
        Logger.info(logTag, "setRecyclerView()>" + currentChannel.getChannelName()
                + "@ position:" + position);

        adapter.onViewTypeChanged(1);
        adapter.allItems = mModels;
        adapter.filteredItems = adapter.allItems;
        adapter.titleVisible = false;
        adapter.itemClickListener = this;
        adapter.notifyDataSetChanged();

        recyclerView.setAdapter(adapter);


        SliderLayoutManager manager = new SliderLayoutManager(this);
        // SliderListener gets the same mModels list the adapter shows, so the positions it works
        // with index that list.
        manager.setListener(new SliderListener(this, mModels));

        PickerLayoutManager manager2 = new PickerLayoutManager(
                this, RecyclerView.HORIZONTAL, false);
        PickerListener listener = new PickerListener(this, mModels);
        manager2.setListener(listener);


        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // With firstLoad set, the next onChannelSelected schedules a TvPlayerResetTask instead of
        // starting a countdown.
        firstLoad = true;

        // TvPositionTask runs half a second later on this thread's looper, with the index found
        // above.
        new Handler().postDelayed(new TvPositionTask(this, position), 500);

        // Playback of currentChannel starts now, without waiting for the delayed positioning task.
        setupPlayerView();

        // showAdminDialog returns at once when the notice was already acknowledged, so this line
        // only shows it until then.
        showAdminDialog(getString(R.string.warning),
                getString(R.string.tv_player_notification));
    }

    /**
     * Static handler for a new strip position; mModels must be the list the strip shows.
     * resetPlayback runs first, so an earlier countdown or reset task never fires after a newer
     * selection.
     */
    public static void onChannelSelected(TvPlayerActivity activity, List mModels, int position)
    {
        final boolean firstTime = activity.firstLoad;
        Logger.debug(activity.logTag, "setRecyclerView()> onItemSelected : " +
                "position changed : " + position + " : isFirstTime : "
                + firstTime );

        activity.resetPlayback();

        if (firstTime)
        {
            // First-load branch: the reset task runs once, 500 ms later, on the Timer's own thread
            // rather than the UI thread.
            activity.task = new TvPlayerResetTask(activity);
            activity.resetTimer = new Timer();
            activity.resetTimer.schedule(activity.task, 500);
        }
        else
        {
            TvChannels channel = (TvChannels) mModels.get(position);

            // Selecting the channel that is already playing only clears state again, and no
            // countdown starts.
            boolean noDelay = activity.currentChannel != null && channel != null
                    && activity.currentChannel.getChannelId() == channel.getChannelId();

            if (noDelay)
            {
                activity.resetPlayback();
            }

            else
            {
                Logger.debug(activity.logTag, "setRecyclerView()> onItemSelected : Loading channel : "
                        + channel.getChannelName());

                activity.channelNameView.setText(channel.getChannelName());

                // The accent colour appears only for admins, and it is chosen from
                // currentChannel's disable status (1), not from the channel just selected.
                int color = activity.isAdmin() && activity.currentChannel.getDisableStatus() == 1
                        ? R.color.colorAccent : R.color.black;
                activity.channelNameView.setTextColor(ContextCompat.getColor(activity, color));

                // The countdown runs 5000 ms with a tick every 1000 ms and receives the channel,
                // the list and the position. It is kept in countdownTimer so the next
                // resetPlayback can cancel it.
                activity.countdownTimer = new ChannelCountdownTimer(
                                activity, 5000, 1000, channel, mModels, position)
                        .start();
            }
        }
    }

    /**
     * Cancels any pending countdown, and the timer task with its Timer thread, then sets progress
     * to -1 on every Category in the strip. A second call finds both fields null and only clears
     * progress again.
     */
    public final void resetPlayback()
    {
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (task != null)
        {
            task.cancel();
            task = null;
            // resetTimer is cancelled only inside this branch because onChannelSelected always
            // creates it together with task, and cancelling also ends the Timer's thread.
            resetTimer.cancel();
        }

        if (adapter != null && adapter.filteredItems != null)
        {
            for (int i = 0; i < adapter.filteredItems.size(); i++)
            {
                Object object = adapter.filteredItems.get(i);
                if (object instanceof Category)
                    ((Category) object).setProgress(-1);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void removeFragment(String tag)
    {
        // If no fragment has this tag, the transaction is begun but never committed, and nothing
        // changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null)
        {
            transaction.remove(fragment);
            transaction.commit();

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
    }

    /**
     * Back goes through three player fragments in order: the YouTube player (only once
     * isFullScreen is set), then the video player, then the web player. The last two consume back
     * only while full screen. The activity handles back only when none of them acted.
     */
    @Override
    public void onBackPressed()
    {
        boolean  handled;

        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("YOUTUBE_FRAGMENT");

        if (fragment != null)
        {
            TvYoutubeFragment youtubeFragment = (TvYoutubeFragment) fragment;

            handled = false;

            if (youtubeFragment.player != null && youtubeFragment.isFullScreen)
            {
                handled = true;
                youtubeFragment.player.setFullscreen(false);
            }

            if (handled) return;
        }

        fragment = getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
        if (fragment != null)
        {
            handled = false;
            VideoPlayerFragment player = (VideoPlayerFragment) fragment;

            if (player.fullScreen)
            {
                handled = true;
                player.exitFullScreen();
            }

            if (handled) return;
        }

        fragment = getSupportFragmentManager().findFragmentByTag("WEB_PLAYER_FRAGMENT");
        if (fragment != null)
        {
            handled = false;
            WebVideoFragment player = (WebVideoFragment) fragment;

            if (player.fullScreen)
            {
                handled = true;
                player.exitFullScreen();
            }

            if (handled) return;
        }

        super.onBackPressed();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before setContentView, which is why the window flags
        // are set first.
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

        setupToolbar(true);

        // Null or a non-channel category finishes the activity before a wake lock, listener or
        // strip is set up.
        if (category == null || !(category instanceof TvChannels))
        {
            finish();
            return;
        }

        currentChannel = (TvChannels) category;

        Logger.info(logTag, "onCreate() : I am here..!");

        // If the wake lock can't be created or acquired, the failure is dropped and playback goes
        // on without it. onStop releases it and onStart takes it again.
        try
        {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }
        catch (Exception e)
        {
        }

        // The same listener is unregistered with LISTEN_NONE in onDestroy.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // currentChannel is set just above, which setRecyclerView and setupPlayerView both depend
        // on.
        setRecyclerView();
    }

    @Override
    public void onItemClick(View v, int pos, Object... args)
    {
        // args[0] is the tapped item. Non-channel items and the channel already playing are
        // ignored.
        Object object = args[0];

        if (!(object instanceof TvChannels) || object.equals(currentChannel))
            return;

        TvChannels channelModel = (TvChannels) object;
        boolean canLaunch = true;

        // A channel with no YouTube link is not opened; reportNotWorking is called, and it
        // finishes the activity.
        if (TextUtils.isEmpty(channelModel.getYoutubeVideoLink()))
        {
            canLaunch = false;
            reportNotWorking();
        }


        if (canLaunch)
        {
            // Called from the UI thread, runOnUiThread runs the task at once, so the channel
            // switch completes before the scroll starts.
            if (!isDestroyed()) runOnUiThread(
                    new SelectChannelTask(this, channelModel, pos));

            Logger.warn(logTag, "onClick()>smoothScrollToPosition() : "
                    + pos);
            // Setting firstLoad again means a position change reported during this scroll takes
            // the reset-task branch of onChannelSelected instead of a countdown.
            firstLoad = true;
            recyclerView.smoothScrollToPosition(pos);
        }

    }

    /**
     * Static hook that only clears pending countdown and reset work along with progress markers.
     */
    public static void refreshChannel(TvPlayerActivity player)
    {
        player.resetPlayback();
    }

    /**
     * Search model position in the list
     * @param id channel Id
     * @param models List of models
     * @return position
     */
    private int getModelPosition(long id, List models)
    {
        // Non-channel items are skipped and the first match wins. A missing id also yields 0,
        // which cannot be told apart from a match at index 0.
        int position = 0;

        for (int i = 0; i < models.size(); i++)
        {
            Object object = models.get(i);
            TvChannels model = object instanceof TvChannels? (TvChannels) object : null;

            if (model != null)
            {
                if (model.getChannelId() == id)
                {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Plays currentChannel with the YouTube link, or the SD link when the YouTube link is empty.
     * With no link at all it reports the channel and finishes.
     */
    public final void setupPlayerView()
    {
        final TvChannels channel = currentChannel;

        if (channel == null)
        {
            reportNotWorking();
            return;
        }

        int playerId = channel.getPlayerType();

        String link = TextUtils.isEmpty(channel.getYoutubeVideoLink())? channel.getSdLink()
                : channel.getYoutubeVideoLink();

        if (channel == null || TextUtils.isEmpty(link))
            reportNotWorking();

        else
        {
            setupToolbarTitle("");
            channelNameView.setText(channel.getChannelName());

            // Analytics are logged on a background thread, with item id "6" and the channel name
            // in the content type.
            logContentSelection("6", "LIve TV ",
                    "Channel name : " + channel.getChannelName());

            Fragment fragment;
            String tag;

            // Type 1 uses the web player and 2 the video player. Type 3 hands the YouTube link to
            // another app through ACTION_VIEW and shows no fragment. Every other value uses the
            // YouTube fragment.
            switch (playerId)
            {
                case 1:
                    tag = "WEB_PLAYER_FRAGMENT";
                    fragment = new WebVideoFragment();
                    break;
                case 2:
                    tag = "VIDEO_PLAYER_FRAGMENT";
                    fragment = new VideoPlayerFragment();
                    break;
                case 3:
                    String videoUrl = channel.getYoutubeVideoLink();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(videoUrl));
                    startActivity(intent);
                    return;
                default:
                    tag = "YOUTUBE_FRAGMENT";
                    fragment = new TvYoutubeFragment();
                    break;
            }

            // The new fragment gets currentChannel as its "data" argument inside showFragment.
            showFragment(fragment, tag);
        }

    }

    /**
     * Admin dialog that edits currentChannel's link and enabled switch and sends both to the
     * server. The switch starts checked when the disable status is 0.
     */
    public void showChangeLinkDialog()
    {
        if (category == null) return;

        if (favDialog != null && favDialog.isShowing())
            favDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.HohDialogStyle);

        builder.setTitle(getString(R.string.menu_changeLink));

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_channel_link, null);
        builder.setView(dialogView);

        final EditText linkCopy = (dialogView == null)? null :
                (EditText) dialogView.findViewById(R.id.et_channelLink);

        final Switch toggleCopy = (dialogView == null)? null :
                (Switch) dialogView.findViewById(R.id.sw_enable);

        setCursorDrawable(linkCopy);
        if (linkCopy != null) linkCopy.setText(currentChannel.getYoutubeVideoLink());
        if (toggleCopy != null) toggleCopy.setChecked(currentChannel.getDisableStatus() == 0);

        builder.setMessage("Are you sure you want to change the link?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (linkCopy != null)
                {
                    String text = linkCopy.getText().toString();
                    // A link that is empty or only whitespace gets an error on the field, and
                    // nothing is saved or sent.
                    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()))
                    {
                        linkCopy.setError("Enter channel link");
                        linkCopy.requestFocus();
                        return;
                    }

                    // currentChannel is changed in memory before any network check, so an offline
                    // attempt still leaves the new link and status on the object.
                    currentChannel.setYoutubeVideoLink(text);
                }

                if (toggleCopy != null)
                    currentChannel.setDisableStatus(toggleCopy.isChecked()? 0 : 1);

                TvRepository repository = new TvRepository(TvPlayerActivity.this);
                TvPlayerActivity activity = TvPlayerActivity.this;
                TvChannels channel = activity.currentChannel;

                // The request is sent only when NetworkUtils.isOnline(repository.context) is true.
                // Otherwise a network-failure message goes to onMessage.
                if (NetworkUtils.isOnline(repository.context))
                {
                    ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);

                    ChannelLinkUpdateRequestModel model = null;
                    if (channel != null)
                    {
                        model = new ChannelLinkUpdateRequestModel();
                        model.channelId = channel.getChannelId();
                        model.channelLink = channel.getYoutubeVideoLink();
                        model.disable = channel.getDisableStatus();
                    }

                    Logger.info(repository.tag, "Update request : " + model.toString());
                    api.updateTvChannelOld(model);
                    // ChannelLinkCallback receives the repository, this activity and the edited
                    // channel. The progress shown by showUpdating is dismissed in onChannelUpdated
                    // and in showError.
                    api.updateTvChannel(model)
                            .enqueue(new ChannelLinkCallback(repository, activity, channel));
                    TvRepository.syncing = true;

                    if (activity != null) activity.showUpdating();
                }
                else if (activity != null)
                {
                    activity.onMessage(repository.context.getString(R.string.err_networkFailure));
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // The dialog is kept in favDialog so a later call can dismiss it before opening a new one.
        favDialog = builder.create();
        favDialog.show();
    }

    /**
     * Opens ReportActivity with content "<channel name> <not-working text>" and subject "<APP
     * NAME> | TV PLAYER NOT WORKING |", with the app name upper-cased. It then finishes this
     * activity and reads currentChannel's name to do so.
     */
    public final void reportNotWorking()
    {
        String message = currentChannel.getChannelName() + " "
                + getString(R.string.err_tv_notWorking);

        String report = getString(R.string.app_name).toUpperCase()
                + " | TV PLAYER NOT WORKING |";

        startActivity(new Intent(this, ReportActivity.class)
                .putExtra("content", message)
                .putExtra("subject", report));

        finish();
    }

    @Override
    public void onClick(View v)
    {
        // No view id is handled, so clicks routed here do nothing.
        switch (v.getId())
        {
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Every orientation falls through with no action beyond the superclass handling.
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;

            default:
                break;
        }
    }

    /**
     * Removes any fragment already attached under the same tag, passes currentChannel as "data",
     * and puts the fragment into the player container. Any exception is swallowed, for example a
     * commit after the state was saved, and the previous player stays in place.
     */
    public final void showFragment(Fragment fragment, String tag)
    {
        try
        {
            removeFragment(tag);
            Bundle args = new Bundle();
            args.putParcelable("data", currentChannel);
            fragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_videoPlayer, fragment, tag);
            transaction.commit();
        }
        catch (Exception e) { }
    }

    @Override
    public void onDestroy()
    {
        // The teardown steps share one try, so an exception in one skips those after it. Releasing
        // a wake lock that onStop already released throws, and the catch absorbs that.
        try
        {
            resetPlayback();
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

            if (wakeLock != null)
                wakeLock.release();
        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both the change-link and change-status items open the same dialog. Push sends the
        // current channel, and the method returns true for any item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.menu_changeLink:
            case R.id.menu_changeStatus:
                showChangeLinkDialog();
                break;

            case R.id.menu_push:
                showPushDialog(currentChannel);
                break;
        }

        return true;
    }

    @Override
    public void onChannels(List<TvChannels> channels)
    {
        // Stores the list that setRecyclerView hands to CategoryFilter.
        this.channels = channels;
    }

    @Override
    public void onCategories(List<TvCategory> categories)
    {}

    @Override
    public void onChannelUpdated(TvChannels channel)
    {
        // Dismisses the progress dialog, returns RESULT_OK with "doRefreshList" set to true, and
        // finishes. It is posted with runOnUiThread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissProgress(TvPlayerActivity.this);
                DialogUtils.showToast(TvPlayerActivity.this,
                        "Channel Updated");

                Intent result = new Intent().putExtra("doRefreshList", true);

                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    public final void openChannel(TvChannels model, int position)
    {
        if (isDestroyed()) return;
        // Same switch as a tap, but with no link check and no scroll.
        runOnUiThread(new SelectChannelTask(this, model, position));
    }

    @Override
    public void onError(ApiResult result)
    {
        super.onError(result);
    }

    @Override
    public void showError(TvChannels mChannel, ApiResult result)
    {
        // Shows the ApiResult message in a dialog after dismissing the progress dialog, on the UI
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DialogUtils.dismissProgress(TvPlayerActivity.this);

                DialogUtils.showDialog(TvPlayerActivity.this, null, result.message);
            }
        });
    }

    @Override
    public void onFailed(ApiResult result)
    {

    }

    @Override
    public void onMessage(String message)
    {
        super.onMessage(message);
    }

    @Override
    public void showUpdating()
    {
        DialogUtils.showProgress(this, "Updating channel, please wait...!");
    }

    @Override
    public void onRetry()
    {}

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new ad for placement 3 is loaded on every resume.
        AdPlacements adPlacements = new AdPlacements(this);
        String ad = adPlacements.getPlacementId(3);
        loadAd(ad);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Takes back the wake lock that onStop released, so it is held only while the activity is
        // visible.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();

        // A new CookieManager is never the current default, so each start installs a fresh default
        // that accepts cookies only from the server that set them.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        if (CookieHandler.getDefault() != cookieManager)
            CookieHandler.setDefault(cookieManager);
    }

    @Override
    public void onStop()
    {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        super.onStop();
    }

    @Override
    public void showAdminDialog(String title, String message) {
        AppPreferences prefs = new AppPreferences(this);
        // Any stored value of 1 or more means the notice was acknowledged, and no dialog is shown.
        boolean shown = prefs.getInt("network_type_notification") >= 1;

        if (shown) return;

        if (activeDialog != null && activeDialog.isShowing())
            activeDialog.dismiss();

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_full_screen_ad_hint, null);
        CheckBox checkBox = dialogView.findViewById(R.id.checkBox);
        checkBox.setChecked(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.HohDialogStyle);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setView(dialogView);
        // The dialog is not cancelable, so OK is the only way out, and the choice is saved only
        // there.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The checkbox starts checked. Leaving it checked stores 1 so the notice never
                // returns, while unchecking stores 0 so it shows again next time.
                prefs.putInt("network_type_notification",
                        checkBox.isChecked()? 1 : 0);
            }
        });
        activeDialog = builder.create();
        activeDialog.show();
    }

    @Override
    public void logContentSelection(final String itemId, final String itemName,
                                    final String contentType) {
        // Each call starts its own thread, which logs one SELECT_CONTENT event with the given id,
        // name and content type.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(
                        TvPlayerActivity.this);

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundle);
            }
        }).start();
    }


}
