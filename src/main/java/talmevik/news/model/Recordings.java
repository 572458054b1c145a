/*
 * A Parcelable record of one saved stream clip: five strings, then a long timestamp, written and
 * read in the same order so the pair of methods must change together.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded piece of a radio stream: the file at path, taken at timStamp (ms).
 */
public class Recordings implements Parcelable {

    public String channelName;
    public String channelLink;
    public String logo;
    public String title;
    public String path;
    /**
     * Milliseconds; kept as a long so that it parcels with writeLong and readLong.
     */
    public long timStamp;

    public Recordings() {
    }

    /**
     * Field order must mirror writeToParcel: channelName, channelLink, logo, title, path, then
     * timStamp.
     */
    protected Recordings(Parcel in) {
        channelName = in.readString();
        channelLink = in.readString();
        logo = in.readString();
        title = in.readString();
        path = in.readString();
        // The long comes last in the parcel, after all five strings.
        timStamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(channelLink);
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(timStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used wherever a Recordings list or object is unparcelled, for example from Intent extras or
     * a Bundle.
     */
    public static final Creator<Recordings> CREATOR = new Creator<Recordings>() {
        @Override
        public Recordings createFromParcel(Parcel in) {
            return new Recordings(in);
        }

        @Override
        public Recordings[] newArray(int size) {
            return new Recordings[size];
        }
    };

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stores the location of the recorded file on the device.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public long getTimStamp() {
        return timStamp;
    }

    public void setTimStamp(long timStamp) {
        this.timStamp = timStamp;
    }
}
