/*
 * Carries one dashboard row with its movies through Parcels and RecyclerView diffing. The Parcel
 * constructor reads in the order writeToParcel writes, and the nested movies go through
 * Movies.CREATOR. DIFF_CALLBACK tells a list adapter which rows are the same category and when a
 * row must be rebound.
 */
package talmevik.news.model.movies;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * A row of the movies dashboard: a category with its first movies. viewType picks the row
 * layout.
 */
public class MovieCategory implements Parcelable {

    public int catId;
    public String catName;
    public int viewType;
    public List<Movies> moviesList;

    public MovieCategory() {
    }

    protected MovieCategory(Parcel in) {
        catId = in.readInt();
        catName = in.readString();
        viewType = in.readInt();
        // writeTypedList writes a null list as a marker, which createTypedArrayList turns back
        // into null, so a category without movies keeps moviesList null rather than empty.
        moviesList = in.createTypedArrayList(Movies.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catId);
        dest.writeString(catName);
        dest.writeInt(viewType);
        dest.writeTypedList(moviesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MovieCategory> CREATOR = new Creator<MovieCategory>() {
        @Override
        public MovieCategory createFromParcel(Parcel in) {
            return new MovieCategory(in);
        }

        @Override
        public MovieCategory[] newArray(int size) {
            return new MovieCategory[size];
        }
    };

    /**
     * Rows match by catId alone. Their contents are equal when catId, viewType and catName agree,
     * so a change only in moviesList does not count as a content change.
     */
    public static final DiffUtil.ItemCallback<MovieCategory> DIFF_CALLBACK = new DiffUtil.ItemCallback<MovieCategory>() {
        @Override
        public boolean areItemsTheSame(MovieCategory oldItem, MovieCategory newItem) {
            return oldItem.catId == newItem.catId;
        }

        @Override
        public boolean areContentsTheSame(MovieCategory oldItem, MovieCategory newItem) {
            // String.valueOf turns a null name into "null", so two null names compare equal and no
            // NullPointerException arises.
            return oldItem.catId == newItem.catId && oldItem.viewType == newItem.viewType
                    && String.valueOf(oldItem.catName).equals(String.valueOf(newItem.catName));
        }
    };
}
