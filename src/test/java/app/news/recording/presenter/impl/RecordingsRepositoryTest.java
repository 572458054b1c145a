/*
 * Saves two recordings with different timestamps, checks that they come back newest first, then
 * deletes them one at a time.
 */
package app.news.recording.presenter.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import talmevik.news.model.Recordings;

@RunWith(RobolectricTestRunner.class)
public class RecordingsRepositoryTest {

    /**
     * Builds a recording with only the channel name and timestamp set.
     */
    Recordings recording(String name, long time) {
        Recordings recordings = new Recordings();
        recordings.setChannelName(name);
        recordings.setTimStamp(time);
        return recordings;
    }

    @Test
    public void recordingsAreSavedListedNewestFirstAndDeleted() {
        RecordingsRepository repository = new RecordingsRepository();
        repository.saveRecordings(recording("Radio One", 1000));
        repository.saveRecordings(recording("City FM", 2000));
        List<Recordings> list = repository.getRecordings();
        assertEquals(2, list.size());
        // City FM has timestamp 2000 against 1000, so newest first puts it at index 0.
        assertEquals("City FM", list.get(0).getChannelName());

        repository.deleteRecordings(list.get(0));
        assertEquals(1, repository.getRecordings().size());
        // With one recording left, deleteRecordings(null) removes it too.
        repository.deleteRecordings(null);
        assertEquals(0, repository.getRecordings().size());
    }
}
