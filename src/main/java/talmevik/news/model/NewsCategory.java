/*
 * A Parcelable category with a long id. The parcel constructor reads catId, catName,
 * disableStatus, createdAt and updatedAt in exactly the order writeToParcel writes them, so both
 * methods must change together.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news (or, as TvCategory, TV) category tab.
 */
public class NewsCategory implements Parcelable {

    /**
     * A long, unlike Category.id, and the value the category-filtered fetchNews sends as its catId
     * query.
     */
    public long catId;
    public String catName;
    public int disableStatus;
    public String createdAt;
    public String updatedAt;

    public NewsCategory() {
    }

    protected NewsCategory(Parcel in) {
        // readLong must match writeLong; reading an int here would misalign every later field.
        catId = in.readLong();
        catName = in.readString();
        disableStatus = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(catId);
        dest.writeString(catName);
        dest.writeInt(disableStatus);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparcelling rebuilds the category through the protected Parcel constructor.
     */
    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
