/*
 * Receives the JSON reply that looks up a YouTube video id for a TV channel. When status is above
 * zero, the channel's video link is set from videoId, or cleared when that field is absent. Any
 * non-null body then hands the channel to listener.playChannel, whatever the status. A transport
 * failure or an empty response casts the listener to TvYoutubeFragment and shows its not-working
 * error. If that call throws, a dialog message is shown instead, provided the fragment still has a
 * context.
 */
package app.channels.sync;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.contract.TvContract.TvBaseCallback;
import app.share.DialogUtils;
import app.tv.youtube.TvYoutubeFragment;

import talmevik.news.model.TvChannels;

public class YoutubeLinkCallback implements Callback<JsonObject> {


    public final TvBaseCallback listener;
    public final TvChannels channel;


    public YoutubeLinkCallback(TvRepository tvRepository, TvChannels channel, TvBaseCallback listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (listener != null) {
            // The error path requires the listener to be a TvYoutubeFragment.
            TvYoutubeFragment fragment = (TvYoutubeFragment) listener;
            try {
                fragment.showNotWorkingError();
            } catch (Exception e) {
                if (fragment.getContext() != null) {
                    DialogUtils.showMessage(fragment.getContext(), "Something went wrong, please try again...!");
                }
            }
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        if (response != null && response.body() != null) {
            JsonObject jsonObject = response.body();
            if (jsonObject != null) {
                // Example: {"status":1,"videoId":"abc"} sets the link to abc, {"status":1} sets it
                // to null, and {"status":0} leaves the existing link untouched.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() > 0) {
                    if (jsonObject.has("videoId")) {
                        channel.setYoutubeVideoLink(jsonObject.get("videoId").getAsString());
                    } else {
                        channel.setYoutubeVideoLink(null);
                    }
                }
            }
            if (listener != null) {
                // Playback starts for any non-null body, including one whose status was not
                // positive.
                listener.playChannel(channel, true);
            }
        } else {
            if (listener != null) {
                TvYoutubeFragment fragment = (TvYoutubeFragment) listener;
                try {
                    fragment.showNotWorkingError();
                } catch (Exception e) {
                    if (fragment.getContext() != null) {
                        DialogUtils.showMessage(fragment.getContext(), "Something went wrong, please try again...!");
                    }
                }
            }
        }
    }
}
