/*
 * A Parcelable base model whose fields Papers, Radios and News extend, each calling super first
 * when writing and reading. Gson maps the JSON key categoryId onto id. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and subclasses append theirs
 * afterwards, so a new field must go in the same place in both methods.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A list tab (id, name, type) and the base of every listed item (papers, radios, TV channels,
 * news). For items, id is the category the item belongs to.
 */
public class Category implements Parcelable {

    /**
     * Gson fills id from the JSON key "categoryId"; isFav and isRecent compare it with the fixed
     * negative ids.
     */
    @SerializedName("categoryId")
    public int id;
    public String categoryName;
    public int type;
    public int isFav;
    public int isNew;
    public int sortOrder;
    public int disableStatus;
    public String localName;
    public int progress;
    public String createdAt;
    public String updatedAt;

    public Category() {
    }

    public Category(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public Category(int id, String categoryName, int type) {
        this(id, categoryName);
        this.type = type;
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch would shift this field and every
     * later one, subclass fields included.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        categoryName = in.readString();
        type = in.readInt();
        isFav = in.readInt();
        isNew = in.readInt();
        sortOrder = in.readInt();
        disableStatus = in.readInt();
        localName = in.readString();
        progress = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(categoryName);
        dest.writeInt(type);
        dest.writeInt(isFav);
        dest.writeInt(isNew);
        dest.writeInt(sortOrder);
        dest.writeInt(disableStatus);
        dest.writeString(localName);
        dest.writeInt(progress);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Builds only plain Category objects; Papers, Radios and News declare their own CREATOR so
     * that their extra fields are read.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getType() {
        return type;
    }

    public int getIsFav() {
        return isFav;
    }

    /**
     * Takes a long and narrows it with a cast, so values outside the int range wrap: 4294967297L
     * becomes 1.
     */
    public void setIsFav(long isFav) {
        this.isFav = (int) isFav;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public void setDisableStatus(int disableStatus) {
        this.disableStatus = disableStatus;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    /** The fixed "Favourites" tab (-2). */
    public boolean isFav() {
        // Compares only id; name and type are not checked.
        return id == -2;
    }

    /** The fixed "Recently Accessed" tab (-3). */
    public boolean isRecent() {
        return id == -3;
    }
}
