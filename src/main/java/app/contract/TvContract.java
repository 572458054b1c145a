/*
 * Callbacks for the TV screens. One set reports TV categories and channel lists, another reports
 * updates and errors for a single channel, and the base set starts playback of a channel with or
 * without auto-play. All three also report errors through ApiResult.
 */
package app.contract;

import java.util.List;

import app.news.util.ApiResult;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

public interface TvContract {
    boolean isLoading();

    interface TvCategoryCallback {
        void onCategories(List<TvCategory> categories);

        void onChannels(List<TvChannels> channels);

        void onError(ApiResult result);

        void onFailed(ApiResult result);

        void onMessage(String message);

        /**
         * The three defaults do nothing, so implementers override only the ones they use.
         */
        default void showLoading() {
        }

        default void onRetry() {
        }

        default void updateEmptyView() {
        }
    }

    interface TvChannelsCallback {
        void onChannelUpdated(TvChannels channel);

        void showError(TvChannels channel, ApiResult result);

        void onError(ApiResult result);

        void showUpdating();
    }

    interface TvBaseCallback {
        void playChannel(TvChannels channel, boolean autoPlay);

        void onError(ApiResult result);

        void onMessage(String message);
    }
}
