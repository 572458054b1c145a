/*
 * Fetches papers from the backend, reads them back from the database, then marks one as a
 * favourite and checks it is the only cached favourite. The callback factory routes each result
 * into fetched or stored, depending on which read produced it.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contract.PapersContract;
import app.news.util.ApiResult;
import talmevik.news.model.Papers;

@RunWith(RobolectricTestRunner.class)
public class PapersRepositoryTest extends BackendTest {
    List<Papers> fetched;
    List<Papers> stored;

    PapersContract.PapersCallback callback(final boolean fromDb) {
        return new PapersContract.PapersCallback() {
            public void onPapersLoaded(List<Papers> papers) {
                if (fromDb) stored = papers; else fetched = papers;
            }
            public void onError(ApiResult result) { }
            public void onRetry(ApiResult result) { }
            public void onMessage(String message) { }
        };
    }

    @Test
    public void papersAreFetchedStoredAndListedWithFavourites() throws Exception {
        PapersRepository repository = new PapersRepository(context);
        repository.fetchPapers(callback(false));
        waitFor(() -> fetched != null);
        assertTrue(fetched.size() > 0);
        // There is no waitFor here: the assertions right after rely on getPapersByCategory calling
        // back before it returns, with null reading every stored paper.
        repository.getPapersByCategory(null, callback(true));
        assertEquals(fetched.size(), stored.size());
        assertEquals(fetched.get(0).getPaperName(), stored.get(0).getPaperName());

        Papers paper = stored.get(1);
        paper.setIsFav(1);
        repository.saveFavorite(paper);
        // After saveFavorite, isFavorite must agree, and getCachedItems must return just this
        // paper.
        assertTrue(repository.isFavorite(paper));
        List<Papers> favourites = repository.getCachedItems();
        assertEquals(1, favourites.size());
        assertEquals(paper.getPaperId(), favourites.get(0).getPaperId());
    }
}
