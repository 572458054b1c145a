/*
 * Sends a settings request through Retrofit with SettingsResponseHandler wrapping the repository
 * and a callback. The test waits for that callback, so the handler must have stored the settings
 * by the time it fires. It then reads them back from the repository: the youtube key must equal
 * the literal the test expects from the backend, and tvUpdatedAt must match what the callback
 * received.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.RetrofitProvider;
import app.contract.SettingsContract;
import app.news.util.ApiResult;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsRepositoryTest extends BackendTest {
    Settings loaded;

    @Test
    public void fetchedSettingsAreStoredAndReadBack() throws Exception {
        SettingsRepository repository = new SettingsRepository(context);
        RetrofitProvider.getRetrofit().create(ApiInterface.class).fetchSettings("1")
                .enqueue(new SettingsResponseHandler(repository, new SettingsContract.SettingsCallback() {
                    public void onSettingsLoaded(Settings settings) { loaded = settings; }
                    public void onError(ApiResult result) { }
                    public void onFailure(ApiResult result) { }
                    public void onMessage(String message) { }
                }));
        waitFor(() -> loaded != null);
        assertEquals("local-test-key", repository.getSettings().getYoutubeKey());
        assertEquals(loaded.getTvUpdatedAt(), repository.getSettings().getTvUpdatedAt());
    }
}
