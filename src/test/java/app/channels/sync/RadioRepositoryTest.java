/*
 * Loads radios from the backend, then polls the database until every fetched radio is stored, and
 * compares order by the first item's name. The callback factory sends the network result to
 * fetched and the database result to stored.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contract.RadiosContract;
import app.core.main.db.RadiosDatabase;
import app.news.util.ApiResult;
import talmevik.news.model.Radios;

@RunWith(RobolectricTestRunner.class)
public class RadioRepositoryTest extends BackendTest {
    List<Radios> fetched;
    List<Radios> stored;

    RadiosContract.RadiosCallback callback(final boolean fromDb) {
        return new RadiosContract.RadiosCallback() {
            public void onRadiosLoaded(List<Radios> radios) {
                if (fromDb) stored = radios; else fetched = radios;
            }
            public void onError(ApiResult result) { }
            public void onRetry(ApiResult result) { }
            public void onMessage(String message) { }
        };
    }

    @Test
    public void radiosAreFetchedStoredAndListed() throws Exception {
        final RadioRepository repository = new RadioRepository(context);
        repository.loadRadios(callback(false));
        waitFor(() -> fetched != null);
        assertTrue(fetched.size() > 1);
        // The rows are written on their own threads.
        waitFor(() -> {
            repository.loadRadiosByCategory(null, callback(true));
            return stored.size() == fetched.size();
        });
        assertEquals(fetched.get(0).getName(), stored.get(0).getName());
        // A direct read through RadiosDatabase with argument 1 must return exactly one row.
        assertEquals(1, new RadiosDatabase(context).getRadios(1).size());
    }
}
