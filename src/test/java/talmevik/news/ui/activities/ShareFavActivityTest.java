/*
 * Tests ShareFavActivity's menu without the backend. The first test marks a paper as a favourite,
 * checks that LocalDataStore records it, and checks that back returns RESULT_OK with
 * favStatusChanged. The second opens the push dialog on a PaperViewActivity and checks that a
 * blank image URL keeps the dialog open. PaperViewActivity is assigned to a ShareFavActivity
 * variable, so it is a subclass and shares the menu logic tested here.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.channels.sync.LocalDataStore;
import app.core.storage.prefs.AppPreferences;
import talmevik.news.model.Papers;

@RunWith(RobolectricTestRunner.class)
public class ShareFavActivityTest {

    @Test
    public void favouriteToggleIsSavedAndReportedOnBack() {
        Papers paper = new Papers();
        paper.setPaperId(7);
        paper.setPaperName("Daily");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareFavActivity.class).putExtra("data", paper);
        ShareFavActivity activity = Robolectric.buildActivity(ShareFavActivity.class, intent).setup().get();
        // Idling lets the options menu be built before clickMenuItem and the optionsMenu lookup.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        assertTrue(new LocalDataStore(activity).isFavorite(paper));
        // admin_count is not set in this test, so the push item stays hidden; the second test sets
        // it to 100 to reach menu_push.
        assertFalse(activity.optionsMenu.findItem(R.id.menu_push).isVisible());

        // Back is where the changed favourite state is handed to the caller as the activity
        // result.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("favStatusChanged", false));
    }

    @Test
    public void pushWithABlankImageUrlKeepsTheDialogOpenWithTheFieldError() {
        new AppPreferences(RuntimeEnvironment.getApplication()).putInt("admin_count", 100);
        Papers paper = new Papers();
        paper.setPaperName("Daily");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperViewActivity.class).putExtra("data", paper);
        // Built as PaperViewActivity but held as ShareFavActivity, so the push dialog comes from
        // the shared parent code.
        ShareFavActivity activity = Robolectric.buildActivity(PaperViewActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_push);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The image URL field is left empty, so the positive button sets a field error instead of
        // dismissing the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        // The error text is read from the dialog's own et_imageUrl field, which shows the
        // validation happens inside the dialog.
        assertEquals("Enter image url", ((EditText) dialog.findViewById(R.id.et_imageUrl)).getError().toString());
    }
}
