/*
 * Carries one movie through Parcels and RecyclerView diffing. The Parcel constructor reads the
 * four strings and adInterval in the order writeToParcel writes them. DIFF_CALLBACK matches items
 * by videoId and rebinds them when the title or image changes.
 */
package talmevik.news.model.movies;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;

/**
 * A movie played through YouTube: videoId is a video id or a watch URL. adInterval spaces the
 * ads shown while it plays.
 */
public class Movies implements Parcelable {

    public String title;
    public String image;
    public String programDetails;
    public String videoId;
    public int adInterval;

    public Movies() {
    }

    /**
     * The read order must mirror writeToParcel: title, image, programDetails, videoId, then
     * adInterval; moving one line shifts every value after it.
     */
    protected Movies(Parcel in) {
        title = in.readString();
        image = in.readString();
        programDetails = in.readString();
        videoId = in.readString();
        adInterval = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(programDetails);
        dest.writeString(videoId);
        dest.writeInt(adInterval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Movies> CREATOR = new Creator<Movies>() {
        @Override
        public Movies createFromParcel(Parcel in) {
            return new Movies(in);
        }

        @Override
        public Movies[] newArray(int size) {
            return new Movies[size];
        }
    };

    /**
     * String.valueOf maps null to "null", so two movies with null videoIds count as the same item,
     * and no comparison throws.
     */
    public static final DiffUtil.ItemCallback<Movies> DIFF_CALLBACK = new DiffUtil.ItemCallback<Movies>() {
        @Override
        public boolean areItemsTheSame(Movies oldItem, Movies newItem) {
            return String.valueOf(oldItem.videoId).equals(String.valueOf(newItem.videoId));
        }

        @Override
        public boolean areContentsTheSame(Movies oldItem, Movies newItem) {
            // Contents also require the same videoId. programDetails and adInterval are not
            // compared, so a change limited to them does not rebind the row.
            return areItemsTheSame(oldItem, newItem) && String.valueOf(oldItem.title).equals(String.valueOf(newItem.title))
                    && String.valueOf(oldItem.image).equals(String.valueOf(newItem.image));
        }
    };
}
