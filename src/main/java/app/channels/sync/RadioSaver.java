/*
 * Writes one Radios into the radio content provider as an insert-or-update keyed on r_id. It is
 * meant to run on its own thread, as saveRadios runs it.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.database.Cursor;

import app.news.storage.contract.RadioContract.RadioUris;
import talmevik.news.model.Radios;

public class RadioSaver implements Runnable {

    public final RadioRepository repository;
    public final Radios radio;

    public RadioSaver(RadioRepository repository, Radios radio) {
        this.repository = repository;
        this.radio = radio;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("r_id", radio.getRadioId());
        values.put("link", radio.getLink());
        values.put("icon", radio.getLogo());
        values.put("name", radio.getName());
        // Lets the repository add its category columns to the same values before the write.
        repository.categoryToValues(radio, values);
        values.put("updated_at", radio.getUpdatedAt());
        values.put("created_at", radio.getCreatedAt());

        String q = "r_id=" + radio.getRadioId();
        Cursor cursor = repository.context.getContentResolver().query(RadioUris.CONTENT_URI, null, q, null, null);
        int count = 0;
        if (cursor != null){
            count = cursor.getCount();
            cursor.close();
        }

        // Check then write: a count above zero updates every row matching r_id, and otherwise a
        // new row is inserted. The check and the write are two separate provider calls.
        if (count > 0){
            repository.context.getContentResolver().update(RadioUris.CONTENT_URI, values, q, null);
        }else {
            repository.context.getContentResolver().insert(RadioUris.CONTENT_URI, values);
        }
    }
}
