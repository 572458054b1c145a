/*
 * Checks that ReportActivity shows the subject and content extras it was started with. The send
 * button is expected to start a chooser whose wrapped ACTION_SENDTO intent carries the same
 * subject and text, and then to finish the activity. It runs without the backend, using the
 * Robolectric application as context.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void showsTheReportAndSendsItByEmail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("content", "News 24 is not working").putExtra("subject", "TV PLAYER NOT WORKING");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("TV PLAYER NOT WORKING", ((TextView) activity.findViewById(R.id.tv_reportSubject)).getText().toString());
        assertEquals("News 24 is not working", ((TextView) activity.findViewById(R.id.et_reportContent)).getText().toString());

        activity.findViewById(R.id.btn_reportSend).performClick();
        // The started activity is a chooser, so the email intent is read from its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("TV PLAYER NOT WORKING", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("News 24 is not working", email.getStringExtra(Intent.EXTRA_TEXT));
        // Finishing right after the send means the report screen does not stay behind the mail
        // app.
        assertTrue(activity.isFinishing());
    }
}
