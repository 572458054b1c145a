/*
 * Adds paper fields after Category's parcel prefix; the parcel constructor and writeToParcel keep
 * paperId, paperName, logo, link in the same order.
 */
package talmevik.news.model;

import android.os.Parcel;

/**
 * A newspaper; link is the page opened when it is tapped.
 */
public class Papers extends Category {

    public int paperId;
    public String paperName;
    public String logo;
    public String link;

    public Papers() {
    }

    /**
     * super(in) must run first because Category's fields come first in the parcel.
     */
    protected Papers(Parcel in) {
        super(in);
        paperId = in.readInt();
        paperName = in.readString();
        logo = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(paperId);
        dest.writeString(paperName);
        dest.writeString(logo);
        dest.writeString(link);
    }

    /**
     * Declared here so that unparcelling yields Papers with the paper fields and not a plain
     * Category.
     */
    public static final Creator<Papers> CREATOR = new Creator<Papers>() {
        @Override
        public Papers createFromParcel(Parcel in) {
            return new Papers(in);
        }

        @Override
        public Papers[] newArray(int size) {
            return new Papers[size];
        }
    };

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the page that is opened when the paper is tapped.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
