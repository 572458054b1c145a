/*
 * Writes one TvChannels into the TV channel content provider as an insert-or-update keyed on
 * ch_id. TvRepository runs it on a new thread in saveTvChannel, and directly on the calling thread
 * in saveTvChannels.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.database.Cursor;

import app.news.storage.contract.TvChannelContract.TvChannelUris;
import talmevik.news.model.TvChannels;

public class TvChannelSaver implements Runnable {

    public final TvRepository repository;
    public final TvChannels channel;

    public TvChannelSaver(TvRepository repository, TvChannels channel) {
        this.repository = repository;
        this.channel = channel;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("ch_id", channel.getChannelId());
        values.put("category_id", channel.getCategory());
        values.put("hd_link", channel.getHdLink());
        values.put("sd_link", channel.getSdLink());
        values.put("name", channel.getChannelName());
        values.put("u_link", channel.getYoutubeVideoLink());
        values.put("u_id", channel.getYoutubeChannelId());
        values.put("l_icon", channel.getLogo());
        values.put("created_at", channel.getCreatedAt());
        values.put("updated_at", channel.getUpdatedAt());
        values.put("p_type", channel.getPlayerType());
        values.put("p_ua", channel.getUserAgent());
        // This runs after category_id is put, so if categoryToValues also writes that key, its
        // value replaces the channel's own.
        repository.categoryToValues(channel, values);
        String q = "ch_id=" + channel.getChannelId();
        Cursor cursor = repository.context.getContentResolver().query(TvChannelUris.CONTENT_URI, null, q, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        // Two provider calls, not one: a match count above zero updates all rows with this ch_id,
        // and otherwise a row is inserted.
        if (count > 0) {
            repository.context.getContentResolver().update(TvChannelUris.CONTENT_URI, values, q, null);
        } else {
            repository.context.getContentResolver().insert(TvChannelUris.CONTENT_URI, values);
        }
    }
}
