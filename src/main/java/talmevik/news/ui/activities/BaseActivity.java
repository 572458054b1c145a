/*
 * Shared base for the app's activities, built on AdsActivity. It handles toolbar setup, EventBus
 * registration, permission and keyboard helpers, analytics logging and FCM topic conditions. Back
 * presses go through finishWithDelay, which finishes the activity and schedules an AdTimerTask.
 * Seven seconds later, that task posts a NotificationTimerCheck to decide on an ad, and the check
 * then clears the timer fields. setupToolbar must run after the layout is set. On the dashboard it
 * also installs a hidden admin trigger on the toolbar, whose state lives in the admin_count
 * preference and in adminClickCount.
 */
package talmevik.news.ui.activities;

import app.core.storage.prefs.AppPreferences;
import app.share.DialogUtils;
import app.util.Logger;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.news.world.ml.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.fcm.FcmPushData;

public abstract class BaseActivity extends AdsActivity implements View.OnClickListener {

    public final String logTag = getClass().getSimpleName();
    public AppPreferences prefs;
    /**
     * Counts taps on the toolbar text toward the admin trigger; each tap schedules its own reset
     * ten seconds later.
     */
    public int adminClickCount = 0;
    /**
     * Kept so that showAdminDialog can dismiss a dialog that is still showing before it opens
     * another.
     */
    public Dialog activeDialog;
    /**
     * Non-null only while an ad check is pending. finishWithDelay tests timer to avoid scheduling
     * twice, and NotificationTimerCheck or cancelTimers set both fields back to null.
     */
    public TimerTask timerTask;
    public Timer timer;
    public Toolbar toolbar;

    public boolean isAdmin() {
        // Reads a fresh AppPreferences on every call. The trigger writes 100 to grant admin and 0
        // to revoke it, and any stored value of 10 or more counts as admin.
        return new AppPreferences(BaseActivity.this).getInt("admin_count") >= 10;
    }

    public void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isFromNotification() {
        return getIntent().getBooleanExtra("fromNotification", false);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skips the call when no input method is active or no view holds focus, since hiding the
        // keyboard needs a window token.
        if (imm.isAcceptingText()) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public final boolean isAdAllowed() {
        // The dashboard, update and splash screens never show this ad; for any other activity the
        // decision goes to adsManager.canShowAd.
        return !(this instanceof DashboardCompatActivity) && !(this instanceof AppUpdateActivity) && !(this instanceof SplashScreenActivity) && adsManager.canShowAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the activity for its
        // whole lifetime.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Only the dashboard cancels a pending ad check here. For any other activity, the timer
        // still fires after the activity is destroyed.
        if (this instanceof DashboardCompatActivity) {
            cancelTimers();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the delayed ad check unless a subclass overrides this method.
        finishWithDelay();
    }

    /**
     * Gives EventBus at least one subscriber method, which register requires; String events are
     * received and ignored.
     */
    @Subscribe
    public void onEvent(String temp) {
    }

    @Override
    public void onClick(View v) {
    }

    public boolean finishWithDelay() {
        boolean isFromNotification = isFromNotification();
        // A pending timer means an ad check is already queued, so repeated back presses within the
        // seven seconds add no second check.
        if (timer == null) {
            timer = new Timer();
            timerTask = new AdTimerTask(isFromNotification, BaseActivity.this);
            timer.schedule(timerTask, 7000);
        }
        if (isFromNotification) {
            // From a notification, the whole task is cleared and the dashboard is started, so the
            // user lands on the dashboard instead of leaving the app. finish is the fallback when
            // finishAffinity throws.
            try {
                finishAffinity();
            } catch (IllegalStateException e) {
                finish();
            }
            startActivity(new Intent(this, DashboardCompatActivity.class));
        } else {
            finish();
        }
        // Tells callers whether the dashboard was relaunched.
        return isFromNotification;
    }

    public boolean checkStoragePermission() {
        // Below Android M the permission is granted at install time, so true is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Logger.d(logTag, "Permission is granted");
                return true;
            } else {
                Logger.d(logTag, "Permission is revoked");
                // Returns false at once; the user's answer arrives later in
                // onRequestPermissionsResult under request code 101.
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return false;
            }
        } else {
            Logger.d(logTag, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    public void setupAdminTrigger() {
        if (this instanceof DashboardCompatActivity) {
            // Only the first TextView child of the toolbar gets the listeners; the break below
            // ends the loop there.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (prefs == null) {
                    prefs = new AppPreferences(BaseActivity.this);
                }
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press revokes admin by writing 0, and only when the user is
                            // already admin. Returning false leaves the long press unconsumed.
                            if (isAdmin()) {
                                prefs.putInt("admin_count", 0);
                                showAdminDialog("Admin", "You are disabled admin!!!");
                            }
                            return false;
                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Traced from zero, tap n sees n-1 before incrementing. Taps 9 to 11
                            // toast 2, 1 and 0 clicks away, and tap 12 grants admin. Tap 5 reports
                            // an existing admin. All taps must fall within ten seconds of the
                            // first one, whose delayed reset zeroes the count.
                            if (adminClickCount > 10) {
                                showAdminDialog("Admin", "You are now an admin!!!");
                                adminClickCount = 0;
                                prefs.putInt("admin_count", 100);
                            } else if (adminClickCount > 3 && isAdmin()) {
                                showAdminDialog("Admin", "You are already an admin!!!");
                                adminClickCount = 0;
                                prefs.putInt("admin_count", 100);
                            } else {
                                if (adminClickCount > 7) {
                                    DialogUtils.showToast(BaseActivity.this, (10 - adminClickCount) + " click away to become an admin!!!");
                                }
                                adminClickCount++;
                                // Each tap posts its own reset, so the earliest pending reset ends
                                // the counting window.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adminClickCount = 0;
                                    }
                                }, 10000);
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    public void setCursorDrawable(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // Sets the private cursor resource field of TextView by reflection. If the field is
            // missing or access is refused, the exception is swallowed and the default cursor
            // stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.cursor);
        } catch (Exception ignored) {
        }
    }

    public void showAdminDialog(String title, String body) {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HohDialogStyle);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(body);

        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK clears the task and restarts the app at SplashScreenActivity.
                dialog.dismiss();
                finishAffinity();
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(getString(R.string.subscribe), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Subscribes to the admin topic. Only on success does it show a toast and, five
                // seconds later, restart the app from the splash screen. The dialog is dismissed
                // at once, without waiting for the result.
                com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("live_news_ml_admin").addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            DialogUtils.showToast(BaseActivity.this, "Admin notification not subscribed");
                            return;
                        }
                        DialogUtils.showToast(BaseActivity.this, "Admin notification subscribed !!!");
                        Logger.log(logTag, "Firebase topic subscribed");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAffinity();
                                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                                startActivity(intent);
                            }
                        }, 5000);
                    }
                });
                dialog.dismiss();
            }
        });
        activeDialog = builder.create();
        activeDialog.show();
    }

    public void logContentSelection(final String id, final String name, final String contentType) {
        // Each call logs the event on a new thread, so the caller's thread is not held up.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                FirebaseAnalytics.getInstance(BaseActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
        thread.start();
    }

    public void setupToolbar(boolean isUpEnabled) {
        // The inflated layout must contain R.id.toolbar; setupAdminTrigger below relies on the
        // toolbar field set here.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isUpEnabled);
        setupAdminTrigger();
    }

    public String buildTopicCondition(FcmPushData notification) {
        List<String> fcmTopics = new ArrayList<>();
        fcmTopics.add("/topics/" + "live_news_ml");
        // Builds a condition over five topics: 'live_news_ml' in topics || 'live_news_ml_1' in
        // topics || ... || 'live_news_ml_4' in topics, ending with a space. The matching five
        // /topics/ paths are stored on the notification.
        String condition = "'" + "live_news_ml" + "' in topics || ";
        for (int i = 1; i <= 4; i++) {
            String topic = "live_news_ml" + "_" + i;
            Logger.log(logTag, "Trying to send notification on topic : " + topic);
            fcmTopics.add("/topics/" + topic);
            condition += "'" + "live_news_ml" + "_"
                    + i + "' in topics ";
            if (i != 4) {
                condition += "|| ";
            }
        }
        Logger.log(logTag, "getCondition() : " + condition);
        notification.setSubscriptionTopics(fcmTopics);
        return condition;
    }

    public void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void setupToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            // Html.fromHtml lets the title carry simple markup such as bold tags.
            getSupportActionBar().setTitle(Html.fromHtml(title));
        }
        // Without a prior setupToolbar call the toolbar field is null and no navigation listener
        // is attached.
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the back key, including any subclass override of
                // onBackPressed.
                onBackPressed();
            }
        });
    }

    /**
     * Fires after the back-press delay and hands the ad check over to the UI thread.
     */
    private class AdTimerTask extends TimerTask {
        private final boolean isFromNotification;
        private final BaseActivity activity;

        AdTimerTask(boolean isFromNotification, BaseActivity activity) {
            this.isFromNotification = isFromNotification;
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new NotificationTimerCheck(activity, isFromNotification));
        }
    }
}
