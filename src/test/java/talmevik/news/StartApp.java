/*
 * Runs the app from its launcher against a local backend and saves a screenshot of each screen it
 * reaches. start() advances the main looper in 100 ms steps. Each time an activity start is queued
 * on the application, start() saves the current screen and builds the next activity with launch();
 * save() draws the decor view into a PNG. The loop ends after 8 seconds with no new start, or when
 * the time limit runs out, and the server is stopped whether or not the run succeeds.
 */
package talmevik.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` (README). Starts the backend
 * stand-in on a free port, points the app_url preference at it, launches the manifest's launcher activity as a phone
 * would, follows every activity it starts, and saves a PNG of each screen under target/screens/.
 * Its name is outside Surefire's test patterns, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; baseUrl() then reports the address actually in
        // use.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, unlike apply(), so app_url is stored before the
            // launcher activity is built.
            app.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit()
                    .putString("app_url", server.baseUrl()).commit();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = launch(intent);
            int screen = 1;
            long quietSince = System.currentTimeMillis();
            // The limit defaults to 40 seconds and is read from the system property start.seconds;
            // for example, -Dstart.seconds=90 gives an end 90000 ms after the start.
            long end = quietSince + Long.getLong("start.seconds", 40) * 1000;
            // There are two exits: the overall deadline, or 8000 ms passing since quietSince was
            // last reset by a start.
            while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 8000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                Intent next = shadowOf(app).getNextStartedActivity();
                // A start whose intent has no component is skipped; otherwise the screen being
                // left is saved first, numbered in order of appearance, and quietSince is reset.
                if (next != null && next.getComponent() != null) {
                    save(shown, screen++);
                    shown = launch(next);
                    quietSince = System.currentTimeMillis();
                }
            }
            // The last screen is saved after the loop, so a run in which nothing else is started
            // still produces screen 1.
            save(shown, screen);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component name, which is why only intents with a
        // component are passed in.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so it is showing
        // before save() draws it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Activity shown: " + type.getName());
        return activity;
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because Bitmap.createBitmap rejects a zero size, which a
        // decor view that was never laid out would give.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // File names join the screen number and the activity's simple name, for example
        // 2-DashboardCompatActivity.png.
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getPath());
    }
}
