package app.ui.category;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import a.a.a.a.news.PapersListFragment;
import app.adapter.CategoryAdapter;
import app.channels.sync.BackendTest;
import app.channels.sync.PapersRepository;
import app.contract.PapersContract;
import app.news.util.ApiResult;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Recents;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest extends BackendTest {
    List<Papers> fetched;

    static View card(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_main);
    }

    static int gridSize(RecyclerView rv, int position) {
        RecyclerView grid = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_items);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void eachCategoryCardShowsItsGridOfItems() throws Exception {
        PapersRepository repository = new PapersRepository(context);
        repository.fetchPapers2(new PapersContract.PapersCallback() {
            public void onPapersLoaded(List<Papers> papers) { fetched = papers; }
            public void onError(ApiResult result) { }
            public void onRetry(ApiResult result) { }
            public void onMessage(String message) { }
        });
        waitFor(() -> fetched != null);
        repository.saveRecent(new Recents(fetched.get(2).getPaperId(), -25));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PapersListFragment fragment = new PapersListFragment();
        Bundle args = new Bundle();
        args.putParcelable("cat", new Category(99, "Empty"));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(context.getString(R.string.msg_papersNotAvailable), fragment.emptyView.getText().toString());

        CategoryAdapter cards = (CategoryAdapter) fragment.recyclerView.getAdapter();
        cards.categoryDataSource.items = fetched;
        cards.notifyDataSetChanged();
        RecyclerView rv = fragment.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        assertEquals(3, cards.getItemCount());
        assertEquals(View.VISIBLE, card(rv, 0).getVisibility());
        assertEquals(1, gridSize(rv, 0));
        assertEquals(View.GONE, card(rv, 1).getVisibility());
        assertEquals(View.VISIBLE, card(rv, 2).getVisibility());
        assertEquals(fetched.size(), gridSize(rv, 2));
    }
}
