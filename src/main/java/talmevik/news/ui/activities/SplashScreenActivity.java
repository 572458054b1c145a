/*
 * Concrete splash screen. It picks the API base URL, stores it in preferences, resets the shared
 * Retrofit state, and requests settings with "1" when the device is online. When the animation
 * chain finishes, it opens the dashboard through launchNext. Its papers and settings callbacks do
 * nothing beyond the empty bodies shown.
 */
package talmevik.news.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.RetrofitProvider;
import app.channels.sync.SettingsRepository;
import app.channels.sync.SettingsResponseHandler;
import app.news.util.ApiResult;
import app.contract.PapersContract;
import app.contract.SettingsContract;
import common.utils.net.helper.NetworkUtils;

import com.news.world.ml.R;

import java.util.List;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Papers;
import talmevik.news.model.Settings;

public class SplashScreenActivity extends SplashAnimationActivity implements PapersContract.PapersCallback, SettingsContract.SettingsCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored non-blank app_url replaces this default. The chosen URL is written back in
        // either case, so the first run stores the default.
        String url = "https://backend.example/api/";
        SharedPreferences myPrefs = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        String customUrl = myPrefs.getString("app_url", null);
        if(!TextUtils.isEmpty(customUrl) && !TextUtils.isEmpty(customUrl.trim())){
            url = customUrl;
        }

        SharedPreferences.Editor edit = getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
        edit.putString("app_url", url);
        edit.commit();
        RetrofitProvider.baseUrl = url;
        // Sets the shared base URL and clears the held Retrofit instance before getRetrofit is
        // called below.
        RetrofitProvider.retrofit = null;

        SettingsRepository settingsRepository = new SettingsRepository(this);
        if(NetworkUtils.isOnline(settingsRepository.context))
        {
            RetrofitProvider.getRetrofit().create(ApiInterface.class).fetchSettings("1")
                    .enqueue(new SettingsResponseHandler(settingsRepository, this));
        }
        else{
            // onMessage is empty here, so going offline shows nothing and the splash still runs to
            // the dashboard.
            onMessage(settingsRepository.context.getString(R.string.err_networkFailure));
        }
    }

    @Override
    public void onSplashFinished() {
        // Set first so that a later caption animation end returns early instead of launching a
        // second time.
        transitionDone = true;
        cancelTimers2();
        launchNext(new Intent(this, DashboardCompatActivity.class));
    }

    @Override
    public void onPapersLoaded(List<Papers> papersList) {

    }

    @Override
    public void onRetry(ApiResult errorResponse) {

    }

    @Override
    public void onSettingsLoaded(Settings results) {
        results.toString();
    }

    @Override
    public void onError(ApiResult errorResponse) {

    }

    @Override
    public void onFailure(ApiResult errorResponse) {

    }

    @Override
    public void onMessage(String message) {

    }
}
