package talmevik.news.model;

/**
 * A recently opened item; category is -15 for radios, -25 for papers, -35 for TV channels.
 */
public class Recents {

    public int recentItemId;
    public int category;
    public long time;

    public Recents(int recentItemId, int category) {
        this.recentItemId = recentItemId;
        this.category = category;
    }

    public int getRecentItemId() {
        return recentItemId;
    }

    public int getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
