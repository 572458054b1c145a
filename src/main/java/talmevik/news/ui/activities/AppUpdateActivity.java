/*
 * Shows an update prompt built from the stored Settings and sends the user either to the Play
 * Store or on to the dashboard. onCreate inflates the layout and toolbar before setupViews reads
 * the settings, wires the buttons and picks one of two modes. When isPlay is nonzero it shows an
 * install prompt; otherwise it shows an update prompt with a what's-new list. Whether the user may
 * go on to the dashboard depends on forceUpdate, isPlay and the Play Store version code. The back
 * key, the toolbar arrow and the return from the store all apply the same rule.
 */
package talmevik.news.ui.activities;

import app.channels.sync.SettingsRepository;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.news.world.ml.R;

import talmevik.news.model.Settings;

public class AppUpdateActivity extends BaseActivity {

    public Settings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        // Must follow setContentView, because setupToolbar looks up the toolbar view in the
        // inflated layout.
        setupToolbar(true);
        setupToolbarTitle("App Update");
        // Runs last, so the navigation listener set inside it replaces the one that
        // setupToolbarTitle attached.
        setupViews();
    }

    public void setupViews() {
        settings = new SettingsRepository(this).getSettings();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a forced update or an install prompt the screen only closes and the
                // dashboard is not opened; otherwise the user continues to the dashboard.
                if (settings != null && (settings.getForceUpdate() > 0 || settings.getIsPlay() != 0)) {
                    finish();
                } else {
                    openDashboard();
                }
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setVisibility(View.GONE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_update:
                        openPlayStore();
                        break;
                    case R.id.btn_skip:
                        openDashboard();
                        break;
                }
            }
        };

        Button btnUpdate = (Button) findViewById(R.id.btn_update);
        Button btnSkip = (Button) findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(onClickListener);
        btnUpdate.setOnClickListener(onClickListener);

        TextView tvTitle = (TextView) findViewById(R.id.tv_updateTitle);
        TextView tvMsg = (TextView) findViewById(R.id.tv_updateMsg);
        TextView tvWhatsNew = (TextView) findViewById(R.id.tv_whatsNew);
        TextView tvWhatsNewLabel = (TextView) findViewById(R.id.tv_whatsNewLabel);

        if (settings != null) {
            // Install mode hides the skip button, so the only ways out are the install button or
            // closing the screen.
            if (settings.getIsPlay() != 0) {
                tvTitle.setText(settings.getPlaystoreChangeMsg());
                tvWhatsNew.setVisibility(View.INVISIBLE);
                tvWhatsNewLabel.setVisibility(View.INVISIBLE);
                tvMsg.setText(getString(R.string.installMsg));
                btnSkip.setVisibility(View.GONE);
                btnUpdate.setText(getString(R.string.installNow));
            } else {
                tvTitle.setText(settings.getAppUpdateTitle());
                tvWhatsNew.setVisibility(View.VISIBLE);
                tvWhatsNewLabel.setVisibility(View.VISIBLE);
                tvMsg.setText(getString(R.string.updateMsg));
                String whatsNew = settings.getWhatsNews();
                if (!TextUtils.isEmpty(whatsNew)) {
                    String[] updates = whatsNew.split("~");
                    StringBuilder stringBuffer = new StringBuilder();
                    for (String string : updates) {
                        stringBuffer.append("\u2605 ").append(string).append("\n");
                    }
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        whatsNew = stringBuffer.toString();
                    }
                }
                tvWhatsNew.setText(whatsNew);

                // 20 is the version code this screen compares against
                int difference = settings.getPlayStoreVersionCode() - 20;
                // Skip is hidden when the update is forced or the store version is more than four
                // ahead. A store version code of 25 gives a difference of 5 and hides it; 24 gives
                // 4 and keeps it.
                if (settings.getForceUpdate() > 0 || difference > 4) {
                    btnSkip.setVisibility(View.GONE);
                } else {
                    btnSkip.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Missing settings skip the prompt entirely; openDashboard also finishes this screen.
            openDashboard();
        }
    }

    public final void openDashboard() {
        Intent i = new Intent(this, DashboardCompatActivity.class);
        if (settings != null) {
            // The ad provider extra is added only when settings exist; otherwise the dashboard
            // starts without it.
            i.putExtra("adProvider", settings.getAdProvider());
        }
        startActivity(i);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            // A configured URL takes priority; an empty or missing one falls back to the market:
            // link for this package.
            String url = settings != null ? settings.getPlaystoreUrl() : "";
            if (TextUtils.isEmpty(url)) {
                url = "market://details?id=" + appPackageName;
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 103);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 103);
            }
        } catch (ActivityNotFoundException anfe) {
            // When no app can handle the link, the web page of the store listing is opened
            // instead. A failure at this point is not caught.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), 103);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces BaseActivity's delayed finish, so leaving this screen schedules no ad timer.
        if (settings != null && (settings.getForceUpdate() > 0 || settings.getIsPlay() != 0)) {
            finish();
        } else {
            openDashboard();
        }
    }
}
