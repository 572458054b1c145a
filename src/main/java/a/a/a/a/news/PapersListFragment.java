/*
 * Shows the papers of one category in a four-column grid and opens a paper when it is tapped. The
 * category comes from the "cat" argument set by NewsHomeFragment. Each onResume calls reload,
 * which asks PapersRepository for that category with this fragment as the callback. Load and error
 * callbacks post to the UI thread and end in showPapers, which either installs a new MediaAdapter
 * or shows a status message chosen by category id. The presenter also serves as a LocalDataStore
 * for recording recents on click.
 */
package a.a.a.a.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import com.news.world.ml.R;

import app.contract.PapersContract;
import app.channels.sync.LocalDataStore;
import app.channels.sync.PapersRepository;
import app.adapter.MediaAdapter;
import app.share.DialogUtils;
import app.ui.category.CategoryListFragment;
import app.news.util.ApiResult;
import app.util.Logger;
import common.utils.net.helper.NetworkUtils;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Recents;
import talmevik.news.ui.activities.PaperViewActivity;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class PapersListFragment extends CategoryListFragment implements PapersContract.PapersCallback {

    /**
     * Created lazily in reload. reload casts it to PapersRepository and onItemClick casts it to
     * LocalDataStore, so it must be both.
     */
    public PapersContract presenter;
    /**
     * Replaced by each non-empty showPapers call; it is null until then, which filterPapers
     * checks.
     */
    public MediaAdapter mediaAdapter;
    public talmevik.news.model.Category category;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_papers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If "cat" is missing or not a Category, category keeps its previous value.
        if (getArguments().getParcelable("cat") instanceof talmevik.news.model.Category) {
            category = getArguments().getParcelable("cat");
        }

        Logger.info(tag, "onViewCreated(): fetching data of category : " + category.getCategoryName());

        // category is set before super.onViewCreated, so it is already in place during the
        // superclass's view setup.
        super.onViewCreated(view, savedInstanceState);

    }



    @Override
    public void onItemClick(View view, int type, Object... args) {
        Activity activity = getActivity();
        if (!NetworkUtils.isOnline(activity)) {
            onMessage(null);
            return;
        }



        // args[0] is the clicked item; only Papers items lead anywhere.
        Object data = args[0];

        if (data instanceof Papers) {
            Papers paper = (Papers) data;
            // -25 marks a paper entry in the recents list
            Recents recent = new Recents(paper.getPaperId(), -25);
            recent.setTime(System.currentTimeMillis());
            // Needs reload to have run first, since presenter is null before that.
            LocalDataStore localDb = (LocalDataStore)presenter;
            localDb.saveRecent(recent);

            Intent intent = new Intent(getActivity(), PaperViewActivity.class);
            intent.putExtra("data", paper);
            startActivityForResult(intent, 1002, null);
        }
    }

    @Override
    public void reload() {
        if (getActivity() != null && !isDetached()) {
            if (presenter == null) {
                presenter = new PapersRepository(getActivity());
            }

            // The fetching status stays up until showPapers hides it or replaces it with a
            // not-available message.
            showStatus(getString(R.string.msg_fetchingPapers), true);


            ((PapersRepository) presenter).getPapersByCategory(category, this);
        }
    }



    @Override
    public void onPapersLoaded(final List<Papers> papers) {
        // Only getActivity is checked here; showPapers itself returns when there is no view or the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showPapers(PapersListFragment.this, papers);

                }
            });
        }

    }

    @Override
    public void onError(@NonNull  ApiResult apiResult) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only a missing or empty list is replaced by the not-available status, so
                    // papers already on screen stay after a failed refresh.
                    if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
                        showPapers(PapersListFragment.this, null);
                    }

                }
            });
        }

    }

    @Override
    public void onRetry(@NonNull ApiResult apiResult) {
        onError(apiResult);
    }



    @Override
    public void onMessage(final String message) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Always shows err_networkFailure; the message argument does not change the
                    // text, which is why onItemClick can pass null.
                    DialogUtils.showMessage(getActivity(), null, getString(R.string.err_networkFailure));

                }
            });
        }
    }





    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the category again, so returning from PaperViewActivity reloads the
        // grid.
        resumed = true;
        reload();
    }



    /**
     * Does nothing before the first non-empty load has created mediaAdapter.
     */
    public void filterPapers(String query) {
        if (mediaAdapter != null) {
            mediaAdapter.getFilter();
            mediaAdapter.getFilter().filter(query);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public static void showPapers(final PapersListFragment fragment, List papers) {
        // Callbacks that arrive after the view is destroyed or the fragment is detached are
        // dropped here.
        if(fragment.getView() == null || fragment.isDetached())return;
        if (papers != null && papers.size() > 0) {
            fragment.hideStatus();

            // A fresh adapter is made each time with this fragment as its click listener, so taps
            // reach onItemClick.
            fragment.mediaAdapter = new MediaAdapter<>(fragment.getActivity());
            fragment.mediaAdapter.setItemClickListener(fragment);
            int columns = 4;
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), columns, LinearLayoutManager.VERTICAL, false);
            fragment.recyclerView.setLayoutManager(layoutManager);
            // filteredItems starts as the full list from getAllItems, so the grid shows every
            // paper until a filter is applied.
            fragment.mediaAdapter.allItems = papers;
            fragment.mediaAdapter.filteredItems = fragment.mediaAdapter.getAllItems();
            fragment.recyclerView.setAdapter(fragment.mediaAdapter);

        } else {

            // Default text, which a null category also falls through to. Example: category id -2
            // with an empty list shows msg_favPaperNotAvailable instead.
            String text = fragment.getString(R.string.msg_papersNotAvailable);

            // -2: favourites, -3: recents
            if (fragment.category != null && fragment.category.getId() == -2) {
                text = fragment.getString(R.string.msg_favPaperNotAvailable);
            } else if (fragment.category != null && fragment.category.getId() == -3) {
                text = fragment.getString(R.string.msg_recentPaperNotAvailable);
            }


            fragment.showStatus(text, false);
        }
    }


}
