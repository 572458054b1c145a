/*
 * Base for Robolectric tests that talk to the test backend. Before each test it starts a
 * BackendServer, points RetrofitProvider at it and starts recording every AdsActivity created.
 * After each test it cancels those activities' banner timers, then stops the server. Subclasses
 * use waitFor to wait on network results; it pumps the main looper between checks so callbacks
 * posted there can run.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.news.world.ml.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.RetrofitProvider;
import app.news.storage.contract.RadioContract;
import backend.BackendServer;
import talmevik.news.ui.activities.AdsActivity;
import talmevik.news.ui.activities.ShareFavActivity;

/** Starts the backend stand-in for each test and waits for Retrofit's main-thread callbacks. */
public abstract class BackendTest {
    public BackendServer server;
    public Context context = RuntimeEnvironment.getApplication();
    private final List<AdsActivity> started = new ArrayList<>();

    @Before
    public void startServer() {
        // Both Retrofit fields are reset for every test, because each test gets its own server and
        // its own url.
        server = BackendServer.start(0);
        RetrofitProvider.baseUrl = server.baseUrl();
        RetrofitProvider.retrofit = null;
        // The app creates its provider at start, before any worker thread reaches it.
        context.getContentResolver().getType(RadioContract.RadioUris.CONTENT_URI);
        // screens a test leaves open must not tick their banner timers into the next test
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { if (a instanceof AdsActivity) started.add((AdsActivity) a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @After
    public void stopServer() {
        // Timers are cancelled before the server stops, and screens whose bannerAds was never set
        // are skipped.
        for (AdsActivity a : started) {
            if (a.bannerAds != null) a.bannerAds.cancelTimers();
        }
        server.stop();
    }

    /** An admin's Push on an item screen: an image url typed in, then "Yes"; returns what the backend got. */
    public JsonObject push(ShareFavActivity activity) throws Exception {
        assertTrue(activity.optionsMenu.findItem(R.id.menu_push).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_push);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_imageUrl)).setText("http://img/1.png");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.pushes.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push Sent : 1", ShadowToast.getTextOfLatestToast());
        return server.pushes.get(0).getAsJsonObject("data");
    }

    /**
     * Checks the condition first, so a condition that is already true returns without idling;
     * otherwise each pass idles the main looper and sleeps 20 ms. For example, a condition that
     * turns true on the third check costs two idle-and-sleep passes, about 40 ms. Once 5000 ms
     * have passed with the condition still false it throws an AssertionError, and exceptions from
     * the condition propagate.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
