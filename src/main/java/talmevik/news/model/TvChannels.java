/*
 * Carries one TV channel between lists and screens, and across Parcels. The Parcel constructor and
 * writeToParcel first hand the inherited Category part to the superclass, then handle the twelve
 * fields declared here in one fixed order. CREATOR rebuilds instances through that constructor, so
 * a channel sent in an Intent comes back as a TvChannels. The remaining methods are plain
 * accessors.
 */
package talmevik.news.model;

import android.os.Parcel;

/**
 * A TV channel. playerType: 1 web page, 2 video player, 3 external app, otherwise YouTube.
 */
public class TvChannels extends Category {

    public int channelId;
    public int category;
    public String channelName;
    public String youtubeVideoLink;
    public String youtubeChannelId;
    public String sdLink;
    public String hdLink;
    public String logo;
    public int playerType;
    public String userAgent;
    public String image;
    public String programDetails;

    public TvChannels() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the superclass part first, then each field
     * here in turn. Reading one out of place shifts every later value; for example, swapping the
     * channelId and category reads would put the category into channelId.
     */
    protected TvChannels(Parcel in) {
        super(in);
        channelId = in.readInt();
        category = in.readInt();
        channelName = in.readString();
        youtubeVideoLink = in.readString();
        youtubeChannelId = in.readString();
        sdLink = in.readString();
        hdLink = in.readString();
        logo = in.readString();
        playerType = in.readInt();
        userAgent = in.readString();
        image = in.readString();
        programDetails = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(channelId);
        dest.writeInt(category);
        dest.writeString(channelName);
        dest.writeString(youtubeVideoLink);
        dest.writeString(youtubeChannelId);
        dest.writeString(sdLink);
        dest.writeString(hdLink);
        dest.writeString(logo);
        dest.writeInt(playerType);
        dest.writeString(userAgent);
        dest.writeString(image);
        dest.writeString(programDetails);
    }

    /**
     * Parcel and Intent extras use this to rebuild a TvChannels instead of a plain Category, so
     * the fields declared here survive the trip.
     */
    public static final Creator<TvChannels> CREATOR = new Creator<TvChannels>() {
        @Override
        public TvChannels createFromParcel(Parcel in) {
            return new TvChannels(in);
        }

        @Override
        public TvChannels[] newArray(int size) {
            return new TvChannels[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getYoutubeVideoLink() {
        return youtubeVideoLink;
    }

    public void setYoutubeVideoLink(String youtubeVideoLink) {
        this.youtubeVideoLink = youtubeVideoLink;
    }

    public String getYoutubeChannelId() {
        return youtubeChannelId;
    }

    public void setYoutubeChannelId(String youtubeChannelId) {
        this.youtubeChannelId = youtubeChannelId;
    }

    public String getSdLink() {
        return sdLink;
    }

    public void setSdLink(String sdLink) {
        this.sdLink = sdLink;
    }

    public String getHdLink() {
        return hdLink;
    }

    public void setHdLink(String hdLink) {
        this.hdLink = hdLink;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }
}
