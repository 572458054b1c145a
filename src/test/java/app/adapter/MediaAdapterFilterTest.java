/*
 * Robolectric test for MediaAdapter's filter. It matches the query against a paper's main or local
 * name, ignoring case, and an empty query restores the full list instance. The filter runs
 * asynchronously, so the helper waits for its completion callback while idling the main looper.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import talmevik.news.model.Papers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaAdapterFilterTest {

    private static Papers paper(String name, String localName) {
        Papers p = new Papers();
        p.setPaperName(name);
        // localName may be null, as for "World News". The filter still matches that paper by its
        // main name.
        p.localName = localName;
        return p;
    }

    /**
     * Polls up to 500 times at 10 ms, roughly 5 s, and idles the main looper each time so the
     * filter's results are published and the callback can set done.
     */
    private static void filter(MediaAdapter<Papers> adapter, String query) throws InterruptedException {
        final boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void filterMatchesLocalOrMainNameIgnoringCaseAndEmptyQueryRestoresAll() throws Exception {
        MediaAdapter<Papers> adapter = new MediaAdapter<>(RuntimeEnvironment.getApplication());
        List<Papers> papers = new ArrayList<>();
        papers.add(paper("World News", null));
        papers.add(paper("Daily Sport", "Sportblatt"));
        papers.add(paper("Berlin Post", "Nachrichten"));
        // filteredItems starts as the full list, so the first filter narrows from all three
        // papers.
        adapter.allItems = papers;
        adapter.filteredItems = adapter.getAllItems();

        filter(adapter, "NEWS");
        assertEquals(1, adapter.getItemCount());
        assertEquals("World News", adapter.filteredItems.get(0).getPaperName());

        filter(adapter, "nach");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Berlin Post", adapter.filteredItems.get(0).getPaperName());

        filter(adapter, "");
        // An empty query sets filteredItems to the original list object itself, not to a copy.
        assertSame(papers, adapter.filteredItems);
    }
}
