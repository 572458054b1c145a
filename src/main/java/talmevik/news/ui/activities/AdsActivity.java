/*
 * Base screen that picks an ad provider when it is created and then drives banner, timed-banner,
 * rewarded and interstitial objects through the activity lifecycle. onCreate settles the provider,
 * reuses or creates that provider's shared interstitial manager and starts its load. Subclasses
 * call loadAd or refreshBanner once their own layout holds the banner container. onResume, onPause
 * and onDestroy forward to the timed banner so that its timers follow the screen.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.news.world.ml.R;

import ads.display.BannerAdManager;
import ads.display.RewardedVideoManager;
import ads.display.TimedBannerAds;
import app.AdsConfig;
import app.ads.AdBase;
import app.ads.AdProvider;
import app.ads.BannerAdBase;
import app.ads.RewardedAdBase;
import app.ads.impl.BannerAd;
import app.ads.impl.PeriodicAdsController;
import app.ads.impl.RewardedVideoAdManager;
import app.channels.sync.SettingsRepository;
import talmevik.news.model.Settings;

/**
 * Builds the ad objects of the screen for the provider in the "adProvider" extra, else the stored
 * settings, else AdsConfig: 1 Audience Network, 2 AdMob, 3 ironSource interstitials with AdMob
 * banners and rewarded videos. Banners go into the screen's R.id.ll_adView.
 */
public class AdsActivity extends AppCompatActivity {
    public int adType;
    /**
     * adsManager and adProvider end up as the same object; both names point to the shared
     * interstitial manager.
     */
    public AdProvider adsManager;
    public AdProvider adProvider;
    public BannerAdBase bannerAd;
    public AdBase bannerAds;
    public RewardedAdBase rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings settings = new SettingsRepository(this).getSettings();
        // Fallback chain: the extra wins when present. Otherwise the stored settings supply the
        // provider, and AdsConfig.defaultAdProvider is used only when no settings are stored.
        adType = getIntent().getIntExtra("adProvider", settings != null ? settings.getAdProvider() : AdsConfig.defaultAdProvider);
        // One interstitial manager per provider serves every screen, kept in its static instance.
        if (adType == 1) {
            if (ads.display.InterstitialAdManager.instance == null)
                ads.display.InterstitialAdManager.instance = new ads.display.InterstitialAdManager();
            adsManager = ads.display.InterstitialAdManager.instance;
            bannerAd = new BannerAdManager();
            bannerAds = new TimedBannerAds(this);
            rewardedAd = new RewardedVideoManager(this);
        } else {
            if (adType == 3) {
                if (app.ads.interstitial.InterstitialAdManager.instance == null)
                    app.ads.interstitial.InterstitialAdManager.instance = new app.ads.interstitial.InterstitialAdManager();
                adsManager = app.ads.interstitial.InterstitialAdManager.instance;
            } else {
                if (app.ads.impl.InterstitialAdManager.instance == null)
                    app.ads.impl.InterstitialAdManager.instance = new app.ads.impl.InterstitialAdManager();
                adsManager = app.ads.impl.InterstitialAdManager.instance;
            }
            // Every provider value other than 1, including 3, shares these banner, periodic-banner
            // and rewarded classes; only the interstitial manager differs.
            bannerAd = new BannerAd();
            bannerAds = new PeriodicAdsController(this);
            rewardedAd = new RewardedVideoAdManager(this);
        }
        adProvider = adsManager;
        // The load starts during creation, so an interstitial can already be loading before the
        // subclass has set its content view.
        adsManager.loadAd(this);
    }

    /**
     * findViewById only succeeds after the subclass has called setContentView with a layout whose
     * ll_adView is a LinearLayout; otherwise the banner receives a null container.
     */
    public void loadAd(String placementId) {
        bannerAd.loadSmartBanner(this, (LinearLayout) findViewById(R.id.ll_adView), placementId);
    }

    /** Hides the timed banner and shows it again 10 s later, then every other 30 s. */
    public void refreshBanner() {
        // The container is looked up again on each call, so the timed banner always works with the
        // view of the current layout.
        bannerAds.setContainer((LinearLayout) findViewById(R.id.ll_adView));
        bannerAds.stopAds();
        bannerAds.startAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAds.resumeAds();
    }

    @Override
    protected void onPause() {
        // The timed banner pauses before super.onPause, so it stops while the screen is still in
        // its resumed state.
        bannerAds.pauseAds();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled before the banner objects are destroyed, so no pending tick fires
        // on a destroyed ad.
        bannerAds.cancelTimers();
        bannerAds.onDestroy();
        bannerAd.destroyAds();
        super.onDestroy();
    }
}
