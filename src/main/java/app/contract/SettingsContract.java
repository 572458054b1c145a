/*
 * The callback through which a settings load reports its Settings object, an error, a failure or a
 * message.
 */
package app.contract;

import app.news.util.ApiResult;
import talmevik.news.model.Settings;

public interface SettingsContract {

    interface SettingsCallback {
        void onSettingsLoaded(Settings settings);

        void onError(ApiResult result);

        void onFailure(ApiResult result);

        void onMessage(String message);
    }
}
