package app.core.main.db;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import app.channels.sync.RadioRepository;
import app.news.storage.contract.RadioContract.RadioUris;
import talmevik.news.model.Radios;

/**
 * Stored radios read straight from the provider, in the same order as the radio lists.
 */
public class RadiosDatabase extends RadioRepository {

    public RadiosDatabase(Context context) {
        super(context);
    }

    // At most limit enabled radios, sort ASC.
    public List<Radios> getRadios(int limit) {
        Cursor cursor = context.getContentResolver().query(RadioUris.CONTENT_URI, null, "diasble=0", null, "sort ASC LIMIT " + limit);
        return parseRadios(cursor);
    }
}
