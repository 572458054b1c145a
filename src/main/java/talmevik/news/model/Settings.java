/*
 * A plain settings holder with one getter per field and no setters. The long *UpdatedAt values let
 * callers compare list change times, adsInterval and the list ad positions feed ad placement, and
 * the Play Store fields describe an available update. toString renders the whole object as JSON.
 */
package talmevik.news.model;

import com.google.gson.Gson;

/**
 * App settings served by the backend. The *UpdatedAt times tell when each list last changed on
 * the server. toString gives the JSON that SettingsRepository stores and reads back.
 */
public class Settings {

    public String youtubeKey;
    /**
     * Change times are longs so that they can be compared numerically with stored values.
     */
    public long tvCatUpdatedAt;
    public long tvUpdatedAt;
    public long radioUpdatedAt;
    public long paperUpdatedAt;
    /**
     * Spelt newsCatUpdateAt, without the d; a default Gson reads and writes it under exactly that
     * key.
     */
    public long newsCatUpdateAt;
    /**
     * A plain int with no default, so it stays 0 when the JSON lacks it.
     */
    public int paginationCount;
    public int adsInterval;
    public int fullScreenAdStatus;
    public int adProvider;
    public String placements;
    public int listAdPosition1;
    public int listAdPosition2;
    public int copyRightContentFlag;
    public int playStoreVersionCode;
    /**
     * An int flag, not a boolean, matching the numeric value in the JSON.
     */
    public int forceUpdate;
    public int isPlay;
    public String appUpdateTitle;
    public String playstoreChangeMsg;
    public String playstoreUrl;
    public String whatsNews;

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public long getTvCatUpdatedAt() {
        return tvCatUpdatedAt;
    }

    public long getTvUpdatedAt() {
        return tvUpdatedAt;
    }

    public long getRadioUpdatedAt() {
        return radioUpdatedAt;
    }

    public long getPaperUpdatedAt() {
        return paperUpdatedAt;
    }

    public long getNewsCatUpdateAt() {
        return newsCatUpdateAt;
    }

    public int getPaginationCount() {
        return paginationCount;
    }

    public int getAdsInterval() {
        return adsInterval;
    }

    public int getFullScreenAdStatus() {
        return fullScreenAdStatus;
    }

    public int getAdProvider() {
        return adProvider;
    }

    public String getPlacements() {
        return placements;
    }

    public int getListAdPosition1() {
        return listAdPosition1;
    }

    public int getListAdPosition2() {
        return listAdPosition2;
    }

    public int getCopyRightContentFlag() {
        return copyRightContentFlag;
    }

    public int getPlayStoreVersionCode() {
        return playStoreVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public String getAppUpdateTitle() {
        return appUpdateTitle;
    }

    public String getPlaystoreChangeMsg() {
        return playstoreChangeMsg;
    }

    public String getPlaystoreUrl() {
        return playstoreUrl;
    }

    public String getWhatsNews() {
        return whatsNews;
    }

    @Override
    public String toString() {
        // A fresh default Gson writes every field by its Java name, including zero numbers, and
        // leaves out null strings.
        return new Gson().toJson(this);
    }
}
