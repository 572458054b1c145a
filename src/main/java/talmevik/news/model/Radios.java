/*
 * Adds station fields after Category's parcel prefix, keeping radioId, name, link, logo, image,
 * programDetails in the same order when writing and reading.
 */
package talmevik.news.model;

import android.os.Parcel;

/**
 * A radio station; link is its stream URL.
 */
public class Radios extends Category {

    public int radioId;
    public String name;
    public String link;
    public String logo;
    public String image;
    public String programDetails;

    public Radios() {
    }

    /**
     * super(in) reads Category's prefix first; the station fields follow in write order.
     */
    protected Radios(Parcel in) {
        super(in);
        radioId = in.readInt();
        name = in.readString();
        link = in.readString();
        logo = in.readString();
        image = in.readString();
        programDetails = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(radioId);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(logo);
        dest.writeString(image);
        dest.writeString(programDetails);
    }

    /**
     * Declared here so that unparcelling yields Radios and keeps the station fields.
     */
    public static final Creator<Radios> CREATOR = new Creator<Radios>() {
        @Override
        public Radios createFromParcel(Parcel in) {
            return new Radios(in);
        }

        @Override
        public Radios[] newArray(int size) {
            return new Radios[size];
        }
    };

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The stream URL that is played.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * image and programDetails have setters but no getters here, yet both are parcelled like the
     * other fields.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }
}
