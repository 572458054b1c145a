/*
 * Declares the callback through which recordings are reported, either as a full list or as one
 * changed item.
 */
package app.news.recording.presenter;

import java.util.List;

import talmevik.news.model.Recordings;

public interface RecordingsPresenter {

    interface RecordingsPresenterCallback {
        void onRecordingsLoaded(List<Recordings> list);

        void onRecordingsChanged(Recordings recordings);
    }
}
