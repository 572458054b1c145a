/*
 * Hosts a MoviesFragment for one category and shows the category name in the toolbar. The whole
 * Intent extras bundle becomes the fragment's arguments, so the fragment reads "category" itself.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;

import com.news.world.ml.R;

import app.ui.movies.MoviesFragment;
import talmevik.news.model.movies.MovieCategory;

/**
 * All movies of the category in the "category" extra, in a MoviesFragment.
 */
public class MoviesListActivity extends BaseActivity {
    public MoviesFragment moviesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_list);
        setupToolbar(true);
        MovieCategory category = getIntent().getParcelableExtra("category");
        // Without the extra the toolbar keeps its default title, but the fragment is still
        // created.
        if (category != null)
            setupToolbarTitle(category.catName);
        moviesFragment = new MoviesFragment();
        moviesFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_movies, moviesFragment).commit();
    }
}
