package talmevik.news.ui.activities;

import android.os.Bundle;

import app.news.recording.presenter.impl.RecordingsRepository;

/**
 * The player in recording mode; next and previous walk the saved recordings.
 */
public class RecordingsPlayerCompatActivity extends RadioPlayerCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        recordingsList = new RecordingsRepository().getRecordings();
        super.onCreate(savedInstanceState);
    }
}
