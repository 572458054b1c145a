/*
 * Checks the category cards on the favourites page of the papers home. The test reuses
 * PapersHomeTest's helpers to open the home section and reach pages 1 and 2, and saves one recent
 * entry for a paper from page 2. It then puts page 2's full paper list into the favourites page's
 * CategoryAdapter and reads back each card's visibility and the size of its nested grid.
 */
package app.ui.category;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import a.a.a.a.news.NewsHomeFragment;
import a.a.a.a.news.PapersHomeTest;
import a.a.a.a.news.PapersListFragment;
import app.adapter.CategoryAdapter;
import app.channels.sync.BackendTest;
import app.channels.sync.PapersRepository;
import talmevik.news.model.Papers;
import talmevik.news.model.Recents;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest extends BackendTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, and this
     * would then throw; call it only after the list has been laid out.
     */
    static View card(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the items in the nested rv_items grid of the card at that position.
     */
    static int gridSize(RecyclerView rv, int position) {
        RecyclerView grid = card(rv, position).findViewById(R.id.rv_items);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void eachCategoryCardShowsItsGridOfItems() throws Exception {
        NewsHomeFragment home = PapersHomeTest.openHomeSection();
        PapersListFragment favourites = PapersHomeTest.page(home, 1);
        PapersRepository repository = new PapersRepository(context);
        List<Papers> all = PapersHomeTest.page(home, 2).mediaAdapter.getAllItems();
        // The single recent entry, for the third paper of page 2, matches the one-item grid that
        // card 0 is expected to show below.
        repository.saveRecent(new Recents(all.get(2).getPaperId(), -25));

        CategoryAdapter cards = (CategoryAdapter) favourites.recyclerView.getAdapter();
        // Writes the data source's items directly and notifies the adapter, so the cards are built
        // from this list rather than from whatever the page loads itself.
        cards.categoryDataSource.items = all;
        cards.notifyDataSetChanged();
        PapersHomeTest.firstTile(favourites.recyclerView);

        // Expected result: three cards; card 0 is visible with one item, card 1 is gone, and card
        // 2 is visible with every paper of page 2.
        assertEquals(3, cards.getItemCount());
        assertEquals(View.VISIBLE, card(favourites.recyclerView, 0).getVisibility());
        assertEquals(1, gridSize(favourites.recyclerView, 0));
        assertEquals(View.GONE, card(favourites.recyclerView, 1).getVisibility());
        assertEquals(View.VISIBLE, card(favourites.recyclerView, 2).getVisibility());
        assertEquals(all.size(), gridSize(favourites.recyclerView, 2));
    }
}
