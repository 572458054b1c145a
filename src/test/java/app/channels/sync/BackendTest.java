package app.channels.sync;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import app.api.RetrofitProvider;
import app.news.storage.contract.RadioContract;
import backend.BackendServer;

/** Starts the backend stand-in for each test and waits for Retrofit's main-thread callbacks. */
public abstract class BackendTest {
    public BackendServer server;
    public Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        RetrofitProvider.baseUrl = server.baseUrl();
        RetrofitProvider.retrofit = null;
        // The app creates its provider at start, before any worker thread reaches it.
        context.getContentResolver().getType(RadioContract.RadioUris.CONTENT_URI);
    }

    @After
    public void stopServer() {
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
