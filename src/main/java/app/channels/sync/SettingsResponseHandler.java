/*
 * Handles the settings API reply. On success, the first Settings in the list is saved through
 * SettingsRepository and then passed to onSettingsLoaded. A null body, or a null or empty list,
 * becomes error -101 and goes to onError. A transport failure becomes -102 and goes to onFailure,
 * not onError, so the callback must handle both.
 */
package app.channels.sync;

import com.news.world.ml.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.SettingsContract;
import app.news.util.ApiResult;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.Settings;

public class SettingsResponseHandler implements Callback<ApiResponse<Settings>> {
    public final SettingsContract.SettingsCallback callback;
    public final SettingsRepository settingsRepository;

    public SettingsResponseHandler(SettingsRepository settingsRepository, SettingsContract.SettingsCallback callback) {
        this.settingsRepository = settingsRepository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<Settings>> call, Response<ApiResponse<Settings>> response) {
        // Any code other than 1 from toApiResult goes to onError as returned.
        ApiResult result = settingsRepository.toApiResult(response.body(), callback);
        if (result.code == 1) {
            ApiResponse<Settings> apiResponse = response.body();
            if (apiResponse != null) {
                // Only element 0 is used; any further entries are ignored.
                List<Settings> settings = apiResponse.getData();
                if (settings != null && settings.size() > 0) {
                    // Saved before onSettingsLoaded, so the callback can read it back through
                    // getSettings.
                    settingsRepository.saveSettings(settings.get(0));
                    if (callback != null) {
                        callback.onSettingsLoaded(settings.get(0));
                    }
                } else {
                    // This is the same -101 result as the null-body case, so the callback cannot
                    // tell an empty list from a missing body.
                    result = new ApiResult();
                    result.code = -101;
                    result.message = settingsRepository.context.getString(R.string.err_invalidResponse);
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            } else {
                result = new ApiResult();
                result.code = -101;
                result.message = settingsRepository.context.getString(R.string.err_invalidResponse);
                if (callback != null) {
                    callback.onError(result);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(result);
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Settings>> call, Throwable t) {
        // Unlike every other failure in this class, this one is reported through onFailure.
        ApiResult result = new ApiResult();
        result.code = -102;
        result.message = settingsRepository.context.getString(R.string.err_invalidResponse);
        if (callback != null) {
            callback.onFailure(result);
        }
    }
}
