/*
 * Carries a TV category across Parcels. Its id and name live in the inherited NewsCategory fields,
 * and the Parcel constructor leaves all reading to NewsCategory. CREATOR rebuilds a TvCategory
 * rather than its superclass.
 */
package talmevik.news.model;

import android.os.Parcel;

public class TvCategory extends NewsCategory {

    public TvCategory() {
    }

    public TvCategory(int catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    protected TvCategory(Parcel in) {
        super(in);
    }

    public static final Creator<TvCategory> CREATOR = new Creator<TvCategory>() {
        @Override
        public TvCategory createFromParcel(Parcel in) {
            return new TvCategory(in);
        }

        @Override
        public TvCategory[] newArray(int size) {
            return new TvCategory[size];
        }
    };
}
