/*
 * Stores and reads recordings through the app context's content resolver, mapping Recordings
 * fields to the name, link, logo, title, path and time_stamp columns. Save and delete notify the
 * registered callback through onRecordingsChanged. getRecordings returns its list directly and
 * does not call onRecordingsLoaded.
 */
package app.news.recording.presenter.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.news.data.db.DbContract;
import app.news.recording.presenter.RecordingsPresenter;
import talmevik.news.MyApplication;
import talmevik.news.model.Recordings;

/**
 * Finished recordings kept in tbl_recordings, newest first; deleting one also deletes its file.
 */
public class RecordingsRepository implements RecordingsPresenter {

    /**
     * This is optional; when it is null, save and delete simply skip the notification.
     */
    public RecordingsPresenterCallback callback;

    public void setCallback(RecordingsPresenterCallback callback) {
        this.callback = callback;
    }

    public void saveRecordings(Recordings recordings) {
        ContentValues values = new ContentValues();
        values.put("name", recordings.getChannelName());
        values.put("link", recordings.getChannelLink());
        values.put("logo", recordings.getLogo());
        values.put("title", recordings.getTitle());
        values.put("path", recordings.getPath());
        values.put("time_stamp", recordings.getTimStamp());
        // The app-wide context is used, so this works without an activity. The callback fires only
        // after insert returns.
        MyApplication.context.getContentResolver().insert(DbContract.RecordingsUris.CONTENT_URI, values);
        if (callback != null) {
            callback.onRecordingsChanged(recordings);
        }
    }

    public List<Recordings> getRecordings() {
        List<Recordings> list = new ArrayList<>();
        // A null cursor yields an empty list. The cursor is closed once all rows have been read.
        Cursor cursor = MyApplication.context.getContentResolver().query(DbContract.RecordingsUris.CONTENT_URI, null, null, null, "time_stamp DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Recordings recordings = new Recordings();
                recordings.setChannelName(cursor.getString(cursor.getColumnIndex("name")));
                recordings.setChannelLink(cursor.getString(cursor.getColumnIndex("link")));
                recordings.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                recordings.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                recordings.setPath(cursor.getString(cursor.getColumnIndex("path")));
                // time_stamp is read as a long to match the INTEGER value written by
                // saveRecordings.
                recordings.setTimStamp(cursor.getLong(cursor.getColumnIndex("time_stamp")));
                list.add(recordings);
            }
            cursor.close();
        }
        return list;
    }

    // A null recordings deletes all of them.
    public void deleteRecordings(Recordings recordings) {
        ContentResolver resolver = MyApplication.context.getContentResolver();
        List<Recordings> list = new ArrayList<>();
        // For a delete-all, the rows are read first, because their file paths are lost once the
        // table is cleared.
        if (recordings == null) {
            list = getRecordings();
            resolver.delete(DbContract.RecordingsUris.CONTENT_URI, null, null);
        } else {
            list.add(recordings);
            // Rows are matched by time_stamp, so every row sharing that value is removed, while
            // only the given item's file is deleted below.
            resolver.delete(DbContract.RecordingsUris.CONTENT_URI, "time_stamp=?", new String[]{String.valueOf(recordings.getTimStamp())});
        }
        for (Recordings item : list) {
            if (item.getPath() != null) {
                // File.delete returns false instead of throwing when the file is missing, and the
                // result is ignored.
                new File(item.getPath()).delete();
            }
        }
        if (callback != null) {
            // After a delete-all this receives null, so implementations must accept null.
            callback.onRecordingsChanged(recordings);
        }
    }
}
