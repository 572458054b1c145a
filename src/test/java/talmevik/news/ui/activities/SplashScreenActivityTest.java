/*
 * Covers SplashScreenActivity's two exits. With the backend URL stored in the MyPrefWiseBeta
 * preferences, the splash fetches settings and starts DashboardCompatActivity carrying adProvider.
 * With cached settings naming a newer store version and no network, it starts AppUpdateActivity
 * instead, and that screen's skip button also leads to the dashboard. Each test advances the main
 * looper ten seconds so that delayed navigation has run before the started intent is read.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.news.world.ml.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import talmevik.news.model.Settings;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends BackendTest {

    @Test
    public void splashGoesToDashboardOnBackendSettings() throws Exception {
        // commit writes synchronously, so the activity can read the backend address during setup.
        context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putString("app_url", server.baseUrl()).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Settings arrive asynchronously; waiting until SettingsRepository holds them ensures
        // adProvider is known before navigation is checked.
        waitFor(() -> new SettingsRepository(context).getSettings() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardCompatActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra would read as the default 0, so this shows the backend's adProvider 1
        // was forwarded.
        assertEquals(1, next.getIntExtra("adProvider", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerStoreVersionShowsUpdateScreenAndSkipGoesToDashboard() {
        // The test expects playStoreVersionCode 22 to count as newer than the installed build,
        // which sends the splash to the update screen.
        Settings settings = new Gson().fromJson("{\"playStoreVersionCode\":22,\"adProvider\":1,"
                + "\"appUpdateTitle\":\"Update ready\",\"whatsNews\":\"a~b\"}", Settings.class);
        new SettingsRepository(context).saveSettings(settings);
        // With no active network the splash cannot refresh settings and must use the ones saved
        // above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        assertEquals("Update ready", ((TextView) screen.findViewById(R.id.tv_updateTitle)).getText().toString());
        // whatsNews is split on ~, and each entry becomes a star-prefixed line ending in a
        // newline, so a~b gives two lines, a and b.
        assertEquals("\u2605 a\n\u2605 b\n", ((TextView) screen.findViewById(R.id.tv_whatsNew)).getText().toString());
        // Skip forwards the same adProvider to the dashboard that the splash would have sent.
        screen.findViewById(R.id.btn_skip).performClick();
        Intent dashboard = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardCompatActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(1, dashboard.getIntExtra("adProvider", 0));
    }
}
