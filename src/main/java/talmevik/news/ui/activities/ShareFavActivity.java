/*
 * Base activity for detail screens that can favourite, share and, for admins, push an item as a
 * notification. onCreate reads the item from the "data" extra, or from "movie" when that is
 * absent. It keeps the item as category when it is a Category, loads its stored favourite flag
 * into favStatus, and creates a NewsRepository presenter. Favourite toggling and share text are
 * driven from the options menu; updateFavIcon needs both the menu and a category, so it does
 * nothing until both exist. showPushDialog sends through the repository, whose callbacks close the
 * loading dialog and report the result. onBackPressed compares the flag loaded at start with the
 * current one to tell the caller whether anything changed.
 */
package talmevik.news.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.channels.sync.LocalDataStore;
import app.channels.sync.NewsRepository;
import app.channels.sync.PapersRepository;
import app.channels.sync.TvRepository;
import app.news.util.ApiResult;
import app.contract.NewsContract;
import app.graphics.DrawableUtils;
import app.share.DialogUtils;
import app.share.ShareHelper;

import com.news.world.ml.R;

import talmevik.news.model.Category;
import talmevik.news.model.News;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;
import talmevik.news.model.movies.Movies;

public class ShareFavActivity extends BaseActivity implements NewsContract.FcmCallback {

    /**
     * Holds the most recent push dialog so that opening another one first dismisses a dialog that
     * is still showing.
     */
    public Dialog favDialog;
    /**
     * Created in onCreate as a NewsRepository; showPushDialog casts it back to that type to send
     * the push.
     */
    public NewsContract presenter;
    /**
     * Null until onCreateOptionsMenu runs; until then updateFavIcon skips all icon work.
     */
    public Menu optionsMenu;
    /**
     * When true, onBackPressed sets a result even if the favourite flag is unchanged.
     */
    public boolean navigatedAway = false;

    /**
     * The raw parcelable from "data", or from "movie" when "data" is absent; used for pushes and
     * for the Movies share text.
     */
    public Object shareItem;

    /**
     * shareItem when it is a Category, otherwise null, which turns off favourite handling.
     */
    public Category category;

    /**
     * Baseline flag, 1 or 0, taken from LocalDataStore at load time and compared with the live
     * flag on back.
     */
    public int favStatus = 0;

    @Override
    public void onError(ApiResult result) {
        // Closes any loading dialog first, so a failed request does not leave the spinner over the
        // message.
        DialogUtils.dismissLoading(this);
        DialogUtils.showMessage(this, result.message);
    }

    /**
     * Shows a filled icon tinted with colorPrimary when the item is a favourite, and an outlined
     * black icon when it is not. With isFromClick it also shows a message and saves the flag, but
     * only Papers and TvChannels are saved here; any other category changes only the in-memory
     * flag.
     */
    public void updateFavIcon(boolean isFromClick) {
        if(optionsMenu != null && category != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_fav);
            item.setIcon(category.getIsFav() > 0 ? R.drawable.favorite_white_24dp : R.drawable.favorite_border_white_24dp);
            Drawable drawable = DrawableUtils.wrap(item.getIcon());
            int color = ContextCompat.getColor(this, category.getIsFav() > 0 ? R.color.colorPrimary : R.color.black);
            drawable.setTint(color);

            item.setIcon(drawable);
            if(isFromClick){
                // Runs after onOptionsItemSelected has already flipped the flag, so the message
                // describes the new state.
                String favActionMessage = getString(category.getIsFav() > 0 ? R.string.msg_addedToFavourites:R.string.msg_removedFromFavourites);
                DialogUtils.showMessage(this, getShareTitle() + " " + favActionMessage);
                if(category instanceof Papers){
                    new PapersRepository(this).saveFavorite(category);
                }
                if(category instanceof TvChannels){
                    new TvRepository(this).saveFavorite(category);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so a result is set when the flag changed or navigatedAway is
        // true. For example, loading 0 and toggling once gives 1, which differs, but toggling
        // twice returns to 0 and sets nothing. favStatusChanged is sent as true even when only
        // navigatedAway caused the result.
        if(category != null && favStatus != category.getIsFav() || navigatedAway){
            Intent data = new Intent();
            data.putExtra("favStatusChanged", true);
            data.putExtra("isNavigatedToOtherPages", navigatedAway);
            setResult(RESULT_OK, data);
        }
        finishWithDelay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String shareText;
        if(id == R.id.menu_fav) {
            // Any positive flag becomes 0 and 0 becomes 1, so the flag is always 0 or 1 after a
            // tap.
            if(category.getIsFav() > 0)
                category.setIsFav(0);
            else
                category.setIsFav(1);
            updateFavIcon(true);
        }else if(id == R.id.menu_share) {
            String shareTitle = getShareTitle();
            // The default text; Papers repeat it, Radios and TvChannels get their own verbs, and
            // Movies are tested on shareItem instead of category.
            shareText = "I am reading " + shareTitle + " news from an awesome app";

            if(category instanceof Papers) {
                shareText = "I am reading " + shareTitle + " news from an awesome app";
            } else if(category instanceof Radios) {
                shareText = "I am listening " + shareTitle + " radio from an awesome app";
            } else if(category instanceof TvChannels) {
                shareText = "I am watching " + shareTitle + " live TV from an awesome app";
            } else if(shareItem instanceof Movies) {
                shareText = "I am watching *" + shareTitle + "* film from an awesome app";
            }

            // For News the whole text is replaced. A title "X" with a first link L gives
            // "X...\nL\n\nRead more at"; with no links it gives "X...\nRead more at".
            if(category instanceof News){
                News news = (News) category;
                shareText = news.title + "...\n";
                if(news.getLinks() != null && news.getLinks().size() > 0)
                    shareText = shareText + news.getLinks().get(0).link + "\n\n";
                shareText = shareText + "Read more at";
            }
            ShareHelper.getInstance(this).shareText(shareText);
        }
        // Returns the base result even for items handled above, so the base class still sees every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from the action bar title and replaces it with the item's own name for Papers, Radios
     * and TvChannels; other items keep the bar title.
     */
    public final String getShareTitle(){
        String shareTitle = getSupportActionBar().getTitle().toString();
        if(category instanceof Papers){
            shareTitle  = ((Papers) category).getPaperName();
        }
        if(category instanceof Radios){
            shareTitle  = ((Radios) category).getName();
        }
        if(category instanceof TvChannels){
            shareTitle  = ((TvChannels) category).getChannelName();
        }
        return shareTitle;
    }

    /**
     * Writes the stored flag into both the favStatus baseline and the item itself, so the icon and
     * the back-press comparison begin from the same value. A null category leaves favStatus at 0.
     */
    public void loadFavStatus(){
        if(category != null){
            LocalDataStore ds = new LocalDataStore(this);
            favStatus = ds.isFavorite(category) ? 1 : 0;
            category.setIsFav(favStatus);
        }
    }

    /*** P U S H ***/
    public FcmPushData buildPushData(Object data){
        // Wraps the item in the nested FcmPushData, Data and Message structure. The type codes are
        // 1 for news, 2 for TV, 3 for radio, 4 for papers and 5 for movies; any other object
        // leaves type and description unset.
        FcmPushData pushData = new FcmPushData();
        // Data and Message are inner classes, so each one is created through its enclosing
        // instance.
        FcmPushData.Data pushInner = pushData.new Data();
        if(data instanceof News)
        {
            pushInner.type = 1;
            pushInner.description = "News notification";
        }
        else if(data instanceof Radios)
        {
            pushInner.type = 3;
            pushInner.description = "Radio notification";
        }
        else if(data instanceof TvChannels)
        {
            pushInner.type = 2;
            pushInner.description = "Tv channel notification";
        }
        else if(data instanceof Papers)
        {
            pushInner.type = 4;
            pushInner.description = "Paper notification";
        }
        else if(data instanceof Movies)
        {
            pushInner.type = 5;
            pushInner.description = "Movie notification";
        }
        FcmPushData.Data.Message dataMessage = pushInner.new Message();
        dataMessage.data = data;
        pushInner.message = dataMessage;
        pushData.data = pushInner;
        // The condition is built only after data is attached, because buildTopicCondition receives
        // the completed pushData.
        pushData.condition = buildTopicCondition(pushData);
        return pushData;
    }

    @Override
    public void onPushSent(final FcmPushData fcmData) {
        // Skips the UI update when the activity is already destroyed, because it would have no
        // window to show dialogs on.
        if(isDestroyed())
            return;
        // Dialog calls must run on the main thread, so the result is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoading(ShareFavActivity.this);
                DialogUtils.showDialog(ShareFavActivity.this, null, "Push sent completed!!");
            }
        });
    }

    @Override
    public void onPushError(final FcmPushData fcmData, final ApiResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showMessage(ShareFavActivity.this, result.message);
                DialogUtils.dismissLoading(ShareFavActivity.this);
            }
        });
    }

    @Override
    public void onPushResponse(final FcmPushData fcmData, final FcmPushResponse response) {
        if(isDestroyed())
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoading(ShareFavActivity.this);
                // Shows the server's message id as confirmation, instead of the plain completion
                // dialog used by onPushSent.
                DialogUtils.showToast(ShareFavActivity.this, "Push Sent : " + response.messageId);
            }
        });
    }

    public void showPushDialog(final Object data){
        // A null item opens no dialog.
        if(data == null)
            return;
        if(favDialog != null && favDialog.isShowing())
            favDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HohDialogStyle);
        builder.setTitle("Push FCM");
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fcm_data, null);
        builder.setView(dialogView);
        // Both fields come from the inflated layout; they are null only when inflation returned no
        // view.
        final EditText detailsRef = dialogView == null ? null : (EditText) dialogView.findViewById(R.id.et_programDetails);
        final EditText imageRef = dialogView == null ? null : (EditText) dialogView.findViewById(R.id.et_imageUrl);
        setCursorDrawable(imageRef);
        setCursorDrawable(detailsRef);

        // Prefills the fields from the item. Radios and TvChannels fill only the image field,
        // while News, Papers and Movies also fill the details field.
        if(imageRef != null ){
            if(data instanceof Radios){
                imageRef.setText(((Radios)data).getLogo());
            }
            else if(data instanceof TvChannels){
                imageRef.setText(((TvChannels)data).getLogo());
            }
            else if(data instanceof News){
                imageRef.setText(((News)data).getImage());
                detailsRef.setText(((News)data).getTitle());
            }
            else if(data instanceof Papers){
                imageRef.setText(((Papers)data).getLogo());
                detailsRef.setText(((Papers)data).getPaperName());
            }
            else if(data instanceof Movies){
                imageRef.setText(((Movies)data).image);
                detailsRef.setText(((Movies)data).programDetails);
            }
        }

        builder.setMessage("Are you sure you want to push this news?");
        // Validates before sending: an empty or whitespace-only details field, then image field,
        // gets an error and focus, and the method returns without dismissing. Valid values are
        // written back into the item, so the pushed object carries the edited text. For Papers the
        // details field replaces the paper name and the image replaces the logo. The item is then
        // packed by buildPushData and sent with this activity as callback.
        final DialogInterface.OnClickListener onYes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(detailsRef != null && imageRef != null ) {
                    String prog = detailsRef.getText().toString(), image = imageRef.getText().toString();
                    if(TextUtils.isEmpty(prog) || TextUtils.isEmpty(prog.trim())){
                        detailsRef.setError("Enter program details");
                        detailsRef.requestFocus();
                        return;
                    }
                    if(TextUtils.isEmpty(image) || TextUtils.isEmpty(image.trim())){
                        imageRef.setError("Enter image url");
                        imageRef.requestFocus();
                        return;
                    }
                    if (data instanceof Radios) {
                        ((Radios) data).setProgramDetails(prog);
                        ((Radios) data).setImage(image);
                    } else if (data instanceof TvChannels) {
                        ((TvChannels) data).setProgramDetails(prog);
                        ((TvChannels) data).setImage(image);
                    }else if (data instanceof News) {
                        ((News) data).setTitle(prog);
                        ((News) data).setImage(image);
                    }else if (data instanceof Papers) {
                        ((Papers) data).setPaperName(prog);
                        ((Papers) data).setLogo(image);
                    } else if (data instanceof Movies) {
                        ((Movies) data).programDetails = prog;
                        ((Movies) data).image = image;
                    }
                }
                ((NewsRepository) presenter).pushFcmData(buildPushData(data), ShareFavActivity.this);
                dialog.dismiss();
            }
        };
        // The button's own listener is set after show, so a field error keeps the dialog open.
        builder.setPositiveButton("Yes", null);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // getButton is called only after show, because the positive button exists only once the
        // dialog is shown. Replacing its view listener also stops the automatic dismiss, so onYes
        // decides when to close.
        final AlertDialog pushDialog = builder.create();
        favDialog = pushDialog;
        favDialog.show();
        pushDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYes.onClick(pushDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public void onMessage(String msg) {
        DialogUtils.showMessage(this, msg);
        // Also closes the loading dialog opened by onPushStarted.
        DialogUtils.dismissLoading(ShareFavActivity.this);
    }

    @Override
    public void onPushStarted() {
        // This spinner stays up until one of the result callbacks dismisses it.
        DialogUtils.showLoading(this, "Sending notification please wait...!");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Category in "data" also becomes category, while any other parcelable stays only in
        // shareItem.
        shareItem = getIntent().getParcelableExtra("data");
        if(shareItem != null && shareItem instanceof Category)
            category = (Category) shareItem;

        // "movie" is read only when "data" is absent, so an item that is not a Category still
        // blocks the movie fallback.
        if(shareItem == null){
            shareItem = getIntent().getParcelableExtra("movie");
        }
        // Must run after category is set, otherwise favStatus stays 0 and the icon shows the wrong
        // state.
        loadFavStatus();
        presenter = new NewsRepository(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        if(menu != null){
            MenuItem item = menu.findItem(R.id.menu_fav);
            if(item != null){
                // Favourite is hidden on the news view, radio player and movies player screens,
                // and share is hidden on the radio player.
                if(this instanceof NewsViewActivity || this instanceof RadioPlayerCompatActivity || this instanceof MoviesPlayerActivity)
                    item.setVisible(false);
            }
            item = menu.findItem(R.id.menu_share);
            if(item != null){
                if(this instanceof RadioPlayerCompatActivity)
                    item.setVisible(false);
            }
            MenuItem itemPush = menu.findItem(R.id.menu_push);
            MenuItem itemSource = menu.findItem(R.id.menu_changeLink);
            MenuItem itemStatus = menu.findItem(R.id.menu_changeStatus);
            // Push and change-link are shown only to admins who did not open the screen from a
            // notification; change-status is always hidden.
            if(itemPush != null && !isFromNotification() && isAdmin()){
                itemPush.setVisible(true);
                itemSource.setVisible(true);
            }else{
                itemPush.setVisible(false);
                itemSource.setVisible(false);
            }
            itemStatus.setVisible(false);
        }
        // The menu is stored before updateFavIcon(false) paints the icon, with no message and no
        // save.
        optionsMenu = menu;
        updateFavIcon(false);
        return true;
    }
}
