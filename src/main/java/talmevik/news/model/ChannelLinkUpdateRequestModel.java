package talmevik.news.model;

import com.google.gson.Gson;

/**
 * Admin change of one channel's link and disable flag.
 */
public class ChannelLinkUpdateRequestModel {

    public int channelId;
    public String channelLink;
    public int disable;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
