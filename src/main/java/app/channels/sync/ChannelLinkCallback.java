/*
 * Handles the result of a channel link update request on the TV channel flow. Both outcomes first
 * clear the shared static TvRepository.syncing flag, then report to the listener. A transport
 * failure becomes an ApiResult with code -102. A delivered body is turned into an ApiResult by the
 * repository's toApiResult: code 1 saves the channel and calls onChannelUpdated, and any other
 * code goes to showError with the channel.
 */
package app.channels.sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.TvContract.TvChannelsCallback;

import talmevik.news.model.ChannelLinkUpdateResponseModel;
import talmevik.news.model.TvChannels;

import app.news.util.ApiResult;

public class ChannelLinkCallback implements Callback<ChannelLinkUpdateResponseModel> {

    public final TvChannelsCallback listener;
    public final TvChannels channel;
    public final TvRepository tvChannelStore;

    public ChannelLinkCallback(TvRepository tvChannelStore, TvChannelsCallback listener, TvChannels channel) {
        this.tvChannelStore = tvChannelStore;
        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public void onFailure(Call<ChannelLinkUpdateResponseModel> call, Throwable t) {
        TvRepository.syncing = false;
        ApiResult apiResult = new ApiResult();
        apiResult.code = -102;
        apiResult.message = "Invalid response";
        if (listener != null) {
            listener.onError(apiResult);
        }
    }

    @Override
    public void onResponse(Call<ChannelLinkUpdateResponseModel> call, final Response<ChannelLinkUpdateResponseModel> response) {
        TvRepository.syncing = false;
        // response.body() may be null for an HTTP error status, so toApiResult has to cope with a
        // null body. The listener is passed in as well.
        ApiResult res = tvChannelStore.toApiResult(response.body(), listener);
        if (res.code == 1) {
            if (listener != null) {
                // The channel is saved only inside the listener check, so with a null listener a
                // successful update is neither stored nor reported.
                tvChannelStore.saveTvChannel(channel);
                listener.onChannelUpdated(channel);
            }
        } else {
            if (listener != null) {
                listener.showError(channel, res);
            }
        }
    }
}
