/*
 * Hosts a YouTube player on top of the list of movies from the same category. onCreate fills the
 * list from the Intent extras, then plays shareItem if it is a Movies. playMovie replaces the
 * player fragment each time and makes the new movie the shared item, so share and push follow what
 * is playing.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.news.world.ml.R;

import app.tv.youtube.YouTubeFragment;
import app.ui.movies.MoviesFragment;
import talmevik.news.model.movies.Movies;

/**
 * Plays the "movie" extra in a YouTubeFragment above the movies of its "category"; a tap on one of
 * them plays it in place. Share comes from ShareFavActivity.
 */
public class MoviesPlayerActivity extends ShareFavActivity {
    public YouTubeFragment youTubeFragment;
    public MoviesFragment moviesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_player);
        setupToolbar(true);
        moviesFragment = new MoviesFragment();
        moviesFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_movies, moviesFragment).commit();
        // If shareItem is null or not a Movies, the screen shows the list with no player.
        if (shareItem instanceof Movies)
            playMovie((Movies) shareItem);
    }

    public void playMovie(Movies movie) {
        // Updating shareItem keeps share and push on the movie shown now, not on the one that
        // opened the screen.
        shareItem = movie;
        setupToolbarTitle(movie.title);
        Bundle args = new Bundle();
        args.putParcelable("movie", movie);
        youTubeFragment = new YouTubeFragment();
        youTubeFragment.setArguments(args);
        // A fresh fragment replaces the old one, which releases the previous playback along with
        // that fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_player, youTubeFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After the push dialog, the item still goes to the superclass, whose return value is
        // used.
        if (item.getItemId() == R.id.menu_push) showPushDialog(shareItem);
        return super.onOptionsItemSelected(item);
    }
}
