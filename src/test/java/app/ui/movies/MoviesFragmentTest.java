/*
 * Opens MoviesListActivity for one category passed as a Parcelable extra and waits until its
 * fragment has paged in seven movies from the backend. It then checks the action bar title, the
 * three-column grid and the last movie's title. Finally it taps that movie and checks that the
 * player is started with the movie and the same category as extras.
 */
package app.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.channels.sync.BackendTest;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest extends BackendTest {

    @Test
    public void aCategorysMoviesPageInAsAGridAndATapOpensThePlayer() throws Exception {
        MovieCategory category = new MovieCategory();
        category.catId = 1;
        category.catName = "Action";
        Intent intent = new Intent(context, MoviesListActivity.class).putExtra("category", category);
        MoviesListActivity activity = Robolectric.buildActivity(MoviesListActivity.class, intent).setup().get();
        MoviesFragment fragment = activity.moviesFragment;
        // Each poll lays the recycler out again so that rows get holders; both the current list
        // size and the item count must reach 7, so the adapter has received all seven movies and
        // also exposes them.
        waitFor(() -> {
            MoviesListFragmentTest.layout(fragment.recyclerView);
            return fragment.adapter.getCurrentList() != null && fragment.adapter.getCurrentList().size() == 7
                    && fragment.adapter.getItemCount() == 7;
        });
        assertEquals("Action", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("Movie 7", fragment.adapter.getCurrentList().get(6).title);

        // Position 6 is the last of the seven movies, the 'Movie 7' item checked just above.
        fragment.recyclerView.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The player is started from the activity, so the started intent is read from the
        // activity's shadow.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Movie 7", ((Movies) play.getParcelableExtra("movie")).title);
        assertEquals("Action", ((MovieCategory) play.getParcelableExtra("category")).catName);
    }
}
