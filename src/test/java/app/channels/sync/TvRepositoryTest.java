/*
 * Fetches TV categories and channels from the backend, then repeats the database reads until they
 * agree with what was fetched. One shared callback stores every result in a field. Both onError
 * and onFailed record into failure, so the single null check at the end covers either path.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contract.TvContract;
import app.news.util.ApiResult;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

@RunWith(RobolectricTestRunner.class)
public class TvRepositoryTest extends BackendTest {
    List<TvCategory> categories;
    List<TvChannels> channels;
    ApiResult failure;

    TvContract.TvCategoryCallback callback = new TvContract.TvCategoryCallback() {
        public void onCategories(List<TvCategory> list) { categories = list; }
        public void onChannels(List<TvChannels> list) { channels = list; }
        public void onError(ApiResult result) { failure = result; }
        public void onFailed(ApiResult result) { failure = result; }
        public void onMessage(String message) { }
    };

    @Test
    public void categoriesAndChannelsAreFetchedIntoTheDatabase() throws Exception {
        final TvRepository repository = new TvRepository(context);
        repository.fetchTvCategories(callback);
        waitFor(() -> categories != null);
        final int fetchedCategories = categories.size();
        // The database read is repeated until it returns as many categories as the fetch
        // delivered.
        waitFor(() -> {
            repository.loadCategoriesFromDb(callback);
            return categories.size() == fetchedCategories;
        });

        repository.fetchTvChannels(callback);
        waitFor(() -> channels != null);
        waitFor(() -> {
            // Loading by the first category replaces channels, so each channel returned must carry
            // that category's id.
            repository.loadTvChannelsByCategory(categories.get(0), callback);
            return channels.size() > 0;
        });
        for (TvChannels channel : channels) {
            assertEquals(categories.get(0).getCatId(), channel.getCategory());
        }
        assertTrue(failure == null);
    }
}
