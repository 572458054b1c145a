/*
 * Base fragment for category lists. onViewCreated finds the list, progress bar, empty view and
 * optional refresh button, then builds a CategoryAdapter with this fragment as click listener and
 * a list of categories. Last, it calls the subclass's reload(). Every list starts with Recently
 * Accessed and Favourites entries that carry negative ids. LiveNewsTvFragment instances get the TV
 * list, built from tvCategories or, when that is empty, from a string array. showStatus and
 * hideStatus toggle the message, spinner and refresh button, and the refresh button calls
 * reload().
 */
package app.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.OnItemClickListener;
import app.ui.tv.LiveNewsTvFragment;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import talmevik.news.model.Category;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.TvCategory;

public abstract class CategoryListFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    public Button refreshButton;
    public List<TvCategory> tvCategories;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        recyclerView = v.findViewById(R.id.rv_paperList);

        progressBar = v.findViewById(R.id.pb_progress);
        emptyView = v.findViewById(R.id.tv_emptyView);
        refreshButton = v.findViewById(R.id.btn_refresh);
        if (refreshButton != null)
            refreshButton.setOnClickListener(this);

        // Without the list view no adapter is built and reload() is never called.
        if (recyclerView == null)
            return;

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        CategoryAdapter categoryAdapter = new CategoryAdapter<>(getActivity());
        adapter = categoryAdapter;
        adapter.itemClickListener = this;
        // The list is built once here, from tvCategories as it stands at this moment.
        adapter.categories = getCategories();
        recyclerView.setAdapter(categoryAdapter);

        // reload() comes last, after every view and the adapter are set up.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View v, int position, Object... args) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public abstract void reload();

    /**
     * Non-TV subclasses get three entries: Recently Accessed (-3), Favourites (-2) and All (-1).
     */
    public List<Category> getCategories() {
        if (this instanceof LiveNewsTvFragment)
            return getTvCategories();

        List<Category> categories = new ArrayList<>();
        categories.add(getRecentCategory());
        categories.add(getFavouritesCategory());
        categories.add(new Category(-1, "All"));
        return categories;
    }

    public Category getFavouritesCategory() {
        return new Category(-2, "Favourites");
    }

    public Category getRecentCategory() {
        return new Category(-3, "Recently Accessed");
    }

    /**
     * With tvCategories non-empty, the list is Recent, Favourites, then one Category per entry
     * with its own id and name and -35 as the third argument. Otherwise it is Recent, Favourites,
     * items 0, 1 and 4 of tv_categories as ids -36, -37 and -40, and All (-1). That fallback needs
     * at least five array items, or index 4 throws.
     */
    public List<Category> getTvCategories() {
        List<Category> categories = new ArrayList<>();
        if (tvCategories != null && tvCategories.size() > 0) {
            categories.add(getRecentCategory());
            categories.add(getFavouritesCategory());
            for (NewsCategory category : tvCategories)
                categories.add(new Category((int) category.catId, category.catName, -35));
        } else {
            String[] categoryNames = getResources().getStringArray(R.array.tv_categories);
            categories.add(getRecentCategory());
            categories.add(getFavouritesCategory());
            categories.add(new Category(-36, categoryNames[0]));
            categories.add(new Category(-37, categoryNames[1]));
            categories.add(new Category(-40, categoryNames[4]));
            categories.add(new Category(-1, "All"));
        }
        return categories;
    }

    public TvCategory getFavouritesTvCategory() {
        return new TvCategory(-2, "Favourites");
    }

    /**
     * Needs the empty view and progress bar from onViewCreated; the refresh button may be absent.
     */
    public void hideStatus() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (refreshButton != null)
            refreshButton.setVisibility(View.GONE);
    }

    /**
     * showStatus("Loading", true) shows the text and spinner and hides refresh; showStatus("No
     * data", false) hides the spinner and shows refresh.
     */
    public void showStatus(String text, boolean showProgress) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (refreshButton != null)
            refreshButton.setVisibility(showProgress ? View.GONE : View.VISIBLE);
    }

}
