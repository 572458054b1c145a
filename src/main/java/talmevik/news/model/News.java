/*
 * Extends Category's parcel layout with the news fields followed by the links list, reading them
 * back in the same order after super(in).
 */
package talmevik.news.model;

import android.os.Parcel;

import java.util.List;

/**
 * A news item with one link per paper that carries it. updated_at (seconds, as text) orders the
 * list and anchors the paging requests.
 */
public class News extends Category {

    public String newsId;
    public String title;
    public String image;
    public String updated_at;
    public int isLive;
    public List<NewsLink> links;

    public News() {
    }

    protected News(Parcel in) {
        super(in);
        newsId = in.readString();
        title = in.readString();
        image = in.readString();
        updated_at = in.readString();
        isLive = in.readInt();
        // Pairs with writeTypedList and rebuilds each NewsLink through its CREATOR; a list written
        // as null comes back as null.
        links = in.createTypedArrayList(NewsLink.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newsId);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(updated_at);
        dest.writeInt(isLive);
        dest.writeTypedList(links);
    }

    /**
     * Declared here so that unparcelling builds a News; Category's CREATOR would drop the news
     * fields.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /** Takes over the fields of a newer copy of this item. */
    public void clone(News news) {
        // Copies only the News fields, leaving id, categoryName and the other Category fields
        // unchanged; links ends up as the same list object, not a copy.
        newsId = news.newsId;
        title = news.title;
        image = news.image;
        updated_at = news.updated_at;
        isLive = news.isLive;
        links = news.links;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsLive() {
        return isLive;
    }

    public List<NewsLink> getLinks() {
        return links;
    }
}
