package app.channels.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.RetrofitProvider;
import app.news.storage.contract.RadioContract;
import backend.BackendServer;
import talmevik.news.ui.activities.AdsActivity;

/** Starts the backend stand-in for each test and waits for Retrofit's main-thread callbacks. */
public abstract class BackendTest {
    public BackendServer server;
    public Context context = RuntimeEnvironment.getApplication();
    private final List<AdsActivity> started = new ArrayList<>();

    @Before
    public void startServer() {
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
        for (AdsActivity a : started) {
            if (a.bannerAds != null) a.bannerAds.cancelTimers();
        }
        server.stop();
    }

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
