/*
 * Shows the radios of one category in a four-column grid and opens the player for a tapped
 * station. The category arrives as the "cat" argument from RadioHomeFragment. Each onResume calls
 * reload, which asks RadioRepository for that category's radios. Load and error callbacks post to
 * the UI thread and end in showRadios, which installs a new MediaAdapter or a status message
 * chosen by category id. A tap passes the station and its index in the loaded list to
 * RadioPlayerCompatActivity with a shared-element transition, then records a recent through the
 * presenter as a LocalDataStore.
 */
package a.a.a.a.radio;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import com.news.world.ml.R;

import app.contract.RadiosContract;
import app.channels.sync.LocalDataStore;
import app.channels.sync.RadioRepository;
import app.adapter.MediaAdapter;
import app.share.DialogUtils;
import app.ui.category.CategoryListFragment;
import app.news.util.ApiResult;
import app.util.Logger;
import common.utils.net.helper.NetworkUtils;

import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.model.Recents;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class RadioListFragment extends CategoryListFragment implements RadiosContract.RadiosCallback {

    /**
     * Set by each non-empty showRadios call. onItemClick reads its full list to find the tapped
     * station's index, and checkEmpty reads its item count.
     */
    public MediaAdapter mediaAdapter;

    /**
     * Created lazily in reload. It is cast to RadioRepository there and to LocalDataStore in
     * onItemClick, so it must be both.
     */
    public RadiosContract presenter;
    public talmevik.news.model.Category category;


    @Override
    public void checkEmpty() {
        // Returns before posting anything when the fragment is detached or has no activity.
        if(isDetached() || getActivity() == null)return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                TextView tvEmptyView = getView().findViewById(R.id.tv_emptyView);
                // The empty view is hidden once the adapter has items; with no adapter or zero
                // items it shows the fetching text.
                if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
                    tvEmptyView.setVisibility(View.GONE);
                } else {
                    tvEmptyView.setText(getString(R.string.msg_fetchingRadio));
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_papers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If "cat" is missing or not a Category, category keeps its previous value; it is set
        // before super.onViewCreated runs.
        if (getArguments().getParcelable("cat") instanceof talmevik.news.model.Category) {
            category = getArguments().getParcelable("cat");
        }
        Logger.info(tag, "onViewCreated(): fetching data of category : " + category.getCategoryName());

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onItemClick(View view, int type, Object... args) {
        Activity activity = getActivity();
        if (!NetworkUtils.isOnline(activity)) {
            onMessage(null);
            return;
        }

        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);

        // args[0] is the clicked item; only Radios are handled.
        Object data = args[0];
        if (data instanceof Radios) {
            Intent intent = new Intent(getActivity(), RadioPlayerCompatActivity.class);
            Radios radios = (Radios) data;
            intent.putExtra("data", radios);

            // The index is found by radioId in getAllItems rather than by adapter position, and it
            // stays 0 if there is no match. Example: loaded ids 7, 9 and 4 with a tap on 4 give
            // radioPos 2.
            int pos = 0;
            List<Radios> allRadios = mediaAdapter.getAllItems();
            for (int i = 0; i < allRadios.size(); i++) {
                if (allRadios.get(i).getRadioId() == radios.getRadioId()) {
                    pos = i;
                    break;
                }
            }

            intent.putExtra("radioPos", pos);

            // The clicked item's v_paperLogo view becomes the shared element of the transition,
            // under its own transition name.
            ImageView v = view.findViewById(R.id.v_paperLogo);
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(getActivity(), v, ViewCompat.getTransitionName(v))
                    .toBundle();
            // Uses request code 1002 with the transition options; the recent is saved right after
            // the activity starts.
            startActivityForResult(intent, 1002, bundle);

            // -15 marks a radio entry in the recents list
            Recents recent = new Recents(radios.getRadioId(), -15);
            // Stamped with the click time in milliseconds before it is saved.
            recent.setTime(System.currentTimeMillis());
            ((LocalDataStore)presenter).saveRecent(recent);

        }
    }

    @Override
    public void reload() {
        if (getActivity() != null && !isDetached()) {
            if (presenter == null) {
                RadioRepository repository = new RadioRepository(getActivity());
                presenter = repository;
            }

            // Shown until showRadios hides it or replaces it with a not-available message.
            showStatus(getString(R.string.msg_fetchingRadio), true);


            // category must already be set by onViewCreated, because it is dereferenced here and
            // passed to the repository.
            Logger.info(tag, "fetching data of category : " + category.getCategoryName());

            ((RadioRepository) presenter).loadRadiosByCategory(category, this);
        }
    }

    @Override
    public void onRadiosLoaded(final List<Radios> radios) {
        // The isAdded check drops results for a fragment that is no longer attached.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(tag, "fetched data of category : " + category.getCategoryName());

                    showRadios(RadioListFragment.this, radios);


                }
            });
        }
    }

    @Override
    public void onError(@NonNull ApiResult apiResult) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a missing or empty list gives way to the not-available status, so
                    // stations already shown stay after a failed refresh.
                    if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
                        showRadios(RadioListFragment.this, null);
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
                    // Always the network-failure text, which is why onItemClick can pass null.
                    DialogUtils.showMessage(getActivity(), null, getString(R.string.err_networkFailure));

                }
            });
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Every resume fetches the category again.
        reload();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public static void showRadios(final RadioListFragment fragment, List radios) {
        // Returns when the view is gone or the fragment is detached, so late callbacks do nothing.
        if(fragment.getView() == null || fragment.isDetached())return;
        if (radios != null && radios.size() > 0) {
            fragment.hideStatus();

            // A new adapter replaces the old one, so onItemClick's position lookup sees only the
            // latest list.
            fragment.mediaAdapter = new MediaAdapter<>(fragment.getActivity());
            // This fragment becomes the click listener, which routes taps to onItemClick.
            fragment.mediaAdapter.setItemClickListener(fragment);
            int columns = 4;
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), columns, LinearLayoutManager.VERTICAL, false);
            fragment.recyclerView.setLayoutManager(layoutManager);
            fragment.mediaAdapter.allItems = radios;
            // filteredItems starts as the whole list, so the grid shows every station.
            fragment.mediaAdapter.filteredItems = fragment.mediaAdapter.getAllItems();

            fragment.recyclerView.setAdapter(fragment.mediaAdapter);
        } else {
            // Default text, also used with a null category. Example: category id -3 with no radios
            // shows msg_recentsRadioNotAvailable instead.
            String text = fragment.getString(R.string.msg_radiosNotAvailable);
            // -2: favourites, -3: recents
            if (fragment.category != null && fragment.category.getId() == -2) {
                text = fragment.getString(R.string.msg_favRadioNotAvailable);
            } else if (fragment.category != null && fragment.category.getId() == -3) {
                text = fragment.getString(R.string.msg_recentsRadioNotAvailable);
            }

            fragment.showStatus(text, false);
        }
    }
}
