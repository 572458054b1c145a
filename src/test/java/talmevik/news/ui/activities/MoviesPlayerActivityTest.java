/*
 * Tests the movie player. The activity is created from movie and category extras, and a playback
 * listener is set on its YouTubeFragment that logs the video id each time playback starts; the
 * tests wait on that log. The first test taps a movie in the list below the player and checks that
 * the same fragment instance plays the new video. The second checks that a movie with no ad
 * interval still plays.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.Gson;
import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.core.storage.prefs.AppPreferences;
import app.tv.youtube.YouTubeFragment;
import app.ui.movies.MoviesListFragmentTest;
import talmevik.news.model.Settings;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;

@RunWith(RobolectricTestRunner.class)
public class MoviesPlayerActivityTest extends BackendTest {
    /**
     * Video ids in the order onPlaying reported them, one entry per playback start.
     */
    final List<String> played = new ArrayList<>();

    /**
     * The listener reads fragment.movie when playback starts, so it logs whichever movie the
     * fragment holds at that moment.
     */
    void record(YouTubeFragment fragment) {
        fragment.playbackListener = new YouTubePlayer.PlaybackEventListener() {
            public void onPlaying() { played.add(fragment.movie.videoId); }
            public void onPaused() { }
            public void onStopped() { }
            public void onBuffering(boolean b) { }
            public void onSeekTo(int i) { }
        };
    }

    @Test
    public void playsTheMovieAndATapBelowPlaysAnotherInPlace() throws Exception {
        // Gson's lenient parsing accepts the unquoted key and the single-quoted value of
        // youtubeKey.
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{youtubeKey:'key'}", Settings.class));
        new AppPreferences(context).putInt("admin_count", 100);
        Movies movie = new Movies();
        movie.title = "Movie 1";
        movie.videoId = "vid-movie-1";
        movie.adInterval = 60;
        MovieCategory category = new MovieCategory();
        category.catId = 1;
        Intent intent = new Intent(context, MoviesPlayerActivity.class).putExtra("movie", movie).putExtra("category", category);
        // Only create() runs here, so record() can set the listener before start, resume and
        // visible lead to playback.
        ActivityController<MoviesPlayerActivity> controller = Robolectric.buildActivity(MoviesPlayerActivity.class, intent).create();
        MoviesPlayerActivity activity = controller.get();
        record(activity.youTubeFragment);
        controller.start().resume().visible();
        waitFor(() -> played.size() == 1);
        assertEquals("vid-movie-1", played.get(0));
        assertEquals("Movie 1", activity.getSupportActionBar().getTitle().toString());

        // Lays the movies list out on each poll until position 2, the third movie, has a holder
        // that can be tapped.
        waitFor(() -> {
            MoviesListFragmentTest.layout(activity.moviesFragment.recyclerView);
            return activity.moviesFragment.recyclerView.findViewHolderForAdapterPosition(2) != null;
        });
        activity.moviesFragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // record() is called again after the tap; the assertSame below shows that the fragment in
        // fl_player is still the same instance.
        record(activity.youTubeFragment);
        waitFor(() -> played.size() == 2);
        assertEquals("vid-movie-3", played.get(1));
        assertEquals("Movie 3", activity.getSupportActionBar().getTitle().toString());
        assertSame(activity.youTubeFragment, activity.getSupportFragmentManager().findFragmentById(R.id.fl_player));
        // The type field of the JSON returned by BackendTest's push() for this activity is
        // expected to be 5.
        assertEquals(5, push(activity).get("type").getAsInt());
    }

    @Test
    public void aMovieWithNoAdIntervalPlays() throws Exception {
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{youtubeKey:'key'}", Settings.class));
        Movies movie = new Movies();
        movie.title = "Movie 1";
        movie.videoId = "vid-movie-1";
        Intent intent = new Intent(context, MoviesPlayerActivity.class).putExtra("movie", movie);
        ActivityController<MoviesPlayerActivity> controller = Robolectric.buildActivity(MoviesPlayerActivity.class, intent).create();
        record(controller.get().youTubeFragment);
        controller.start().resume().visible();
        waitFor(() -> played.size() == 1);
    }
}
