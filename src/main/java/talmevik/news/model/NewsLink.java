/*
 * A Parcelable holder of four strings, written and read in the order title, paper, link, image;
 * News parcels a list of these through CREATOR.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One paper's page for a news item.
 */
public class NewsLink implements Parcelable {

    public String title;
    public String paper;
    public String link;
    public String image;

    public NewsLink() {
    }

    protected NewsLink(Parcel in) {
        title = in.readString();
        paper = in.readString();
        link = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(paper);
        dest.writeString(link);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * News's createTypedArrayList calls this for each element in its links list.
     */
    public static final Creator<NewsLink> CREATOR = new Creator<NewsLink>() {
        @Override
        public NewsLink createFromParcel(Parcel in) {
            return new NewsLink(in);
        }

        @Override
        public NewsLink[] newArray(int size) {
            return new NewsLink[size];
        }
    };

    /**
     * The only setter; the other fields are public and are set directly.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
