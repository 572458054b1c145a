/*
 * Lists the TV channels of one category in a four-column grid. onResume calls reload, which
 * creates a TvRepository once and asks it for the category's channels with this fragment as
 * callback. The callbacks post to the UI thread, where updateChannels installs a fresh adapter or
 * shows a status message. Tapping a channel opens the player for result 1002 or an external
 * viewer, and a result carrying doRefreshList loads the list again.
 */
package app.ui.tv;

import app.news.util.ApiResult;
import app.contract.TvContract;
import app.channels.sync.LocalDataStore;
import app.channels.sync.TvRepository;
import app.adapter.MediaAdapter;
import app.ui.category.CategoryListFragment;
import app.share.DialogUtils;
import app.share.DimenUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import common.utils.net.helper.NetworkUtils;
import talmevik.news.model.Category;
import talmevik.news.model.Recents;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.ReportActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

public class TvChannelsFragment extends CategoryListFragment implements TvContract.TvCategoryCallback {

  /**
   * Created lazily in reload; onItemClick casts it to LocalDataStore and onActivityResult to
   * TvRepository, so both need reload to have run.
   */
  public TvContract presenter;
  public MediaAdapter<TvChannels> mediaAdapter;

  public TvCategory tvCategory;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }



  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_papers_list, container, false);
    final Bundle bundle = getArguments();
    view.findViewById(R.id.ll_title).setVisibility(View.GONE);
    // Requires fragment arguments to exist; a "cat" value that is not a TvCategory leaves
    // tvCategory null.
    final Object parcelable = bundle.getParcelable("cat");
    if (parcelable instanceof TvCategory)
      tvCategory = (TvCategory) parcelable;

    return view;
  }

  @Override public void reload() {
    if (getActivity() != null && !isDetached()) {
      // Created only once and reused on later reloads.
      if (presenter==null)
        presenter = new TvRepository(getActivity());
      // Show progress
      showStatus(getString(R.string.msg_fetchingTv), true);

      // Load
      ((TvRepository) presenter).loadTvChannelsByCategory(tvCategory, this);
    }
  }

  @Override public void updateEmptyView() {
    if (!isDetached() && getActivity()!=null)
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final TextView emptyView = (TextView) getView().findViewById(R.id.tv_emptyView);
          // The view is hidden only when the adapter exists and holds at least one item.
          if (mediaAdapter!=null && mediaAdapter.getItemCount()>0) {
            emptyView.setVisibility(View.GONE);
          } else {
            emptyView.setText(getString(R.string.msg_fetchingTv));
            emptyView.setVisibility(View.VISIBLE);
          }
        }
      });
  }

  /**
   * Must run on the UI thread; each non-empty call builds a new adapter, replacing the previous
   * one and its items.
   */
  public static void updateChannels(final TvChannelsFragment fragment, final List<TvChannels> channels) {
    if (fragment.getView()!=null && !fragment.isDetached()) {
      if (channels!=null && channels.size()>0) {
        // Hide status
        fragment.hideStatus();
        // Create adapter for recycler
        fragment.mediaAdapter = new MediaAdapter<TvChannels>(fragment.getActivity());
        fragment.mediaAdapter.itemClickListener = fragment;
        DimenUtils.dpToPx(fragment.getActivity(), 120.0f);
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 4, GridLayoutManager.VERTICAL, false);
        fragment.recyclerView.setAdapter(fragment.mediaAdapter);
        fragment.recyclerView.setLayoutManager(layoutManager);
        final MediaAdapter<TvChannels> adapter = fragment.mediaAdapter;
        adapter.allItems = channels;
        // Both lists are the same object, so the grid starts showing every channel.
        adapter.filteredItems = adapter.allItems;
        adapter.notifyDataSetChanged();
      } else {
        // Prepare message
        String message;
        // While syncing, an empty result reads as still fetching. Otherwise category id -2 gets
        // the favourites message, and every other category gets the general one.
        if (TvRepository.syncing)
          message = fragment.getString(R.string.msg_fetchingTv);
        else {
          message = fragment.getString(R.string.msg_tvNotAvailable);
          if (fragment.tvCategory != null && fragment.tvCategory.getCatId() == -2)
            message = fragment.getString(R.string.msg_favTvNotAvailable);
        }
        // Show message
        fragment.showStatus(message, false);
      }
    }
  }


  /**
   * msg is not used; every call shows the same network failure alert.
   */
  @Override public void onMessage(final String msg) {
    if (getActivity()!=null && isAdded())
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          DialogUtils.showAlert(getActivity(), null, getString(R.string.err_networkFailure));
        }
      });
  }

  @Override public void onHiddenChanged(boolean hidden) {super.onHiddenChanged(hidden);}

  @Override public void onResume() {
    super.onResume();
    reload();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onItemClick(View view, int action, Object... data) {
    // Offline taps show that alert and go no further.
    if (!NetworkUtils.isOnline(getActivity())) {
      onMessage(null);
      return;
    }
    if (data[0] instanceof TvChannels) {
      final TvChannels channel = (TvChannels) data[0];
      boolean run =channel != null && !TextUtils.isEmpty(channel.getYoutubeVideoLink());
      // A channel without a video link opens the report screen with a prefilled message and
      // subject, then the click ends.
      if (!run) {
        String message = channel.getChannelName()+" "+getString(R.string.err_tv_notWorking);
        String subject = getString(R.string.app_name).toUpperCase() + " | TV PLAYER NOT WORKING |";
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("content", message);
        intent.putExtra("subject", subject);
        startActivity(intent, null);
      }
      if (!run) {
        return;
      }
      // Player type 3 opens the link with ACTION_VIEW; every other type uses the in-app player.
      if (channel.getPlayerType()!=3) {
        // Open player
        final Intent intent = new Intent(getActivity(), TvPlayerActivity.class);
        intent.putExtra("data", channel);
        intent.putExtra("playerType", channel.getPlayerType());
        if (tvCategory!=null)
          intent.putExtra("category", tvCategory);
        // Request code 1002 is the one onActivityResult checks for a refresh.
        startActivityForResult(intent, 1002, null);
        // Update recents
        LocalDataStore localDataStore = (LocalDataStore) presenter;
        // Uses the same -35 value that getTvCategories gives to server categories; the time marks
        // when it was last opened.
        Recents recents = new Recents(channel.getChannelId(), -35);
        recents.setTime(System.currentTimeMillis());
        localDataStore.saveRecent(recents);
      } else {
        final String url = channel.getYoutubeVideoLink();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i, null);
      }
    }
  }

  /**
   * The order is recent, favourites, then categories, then "All" with id -1. Server categories are
   * used when loaded; otherwise three fixed ones come from resource entries 0, 1 and 4, so the
   * array needs at least five entries.
   */
  @Override public List<Category> getTvCategories() {
      boolean value = this.tvCategories != null && this.tvCategories.size() > 0;
      List<Category> tvCategories = new ArrayList<Category>();
      if (value) {
        tvCategories.add(getRecentCategory());
        tvCategories.add(getFavouritesCategory());
        for (TvCategory category : this.tvCategories) {
          // catId is narrowed to int for Category.
          tvCategories.add(new Category((int) category.catId, category.catName, -35));
        }
        tvCategories.add(new Category(-1, "All"));
      } else {
        String[] strings = getResources().getStringArray(R.array.tv_categories);
        tvCategories.add(getRecentCategory());
        tvCategories.add(getFavouritesCategory());
        tvCategories.add(new Category(-36, strings[0]));
        tvCategories.add(new Category(-37, strings[1]));
        tvCategories.add(new Category(-40, strings[4]));
        tvCategories.add(new Category(-1, "All"));
      }
    return tvCategories;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Do a reload
    if (requestCode==1002 && resultCode == Activity.RESULT_OK && data!=null && data.getBooleanExtra("doRefreshList", false)) {
      final TvRepository tvRepository= (TvRepository) presenter;
      tvRepository.loadTvChannelsByCategory(tvCategory, this);
    }
  }

  /**
   * Calls arriving after the fragment is detached are dropped.
   */
  @Override public void onCategories(final List<TvCategory> categories) {
    if (!isAdded() || getActivity()==null)
      return;
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
          // The new list is used the next time getTvCategories runs.
          tvCategories = categories;
      }
    });
  }

  @Override public void onFailed(ApiResult result) {
    onError(result);
  }

  /**
   * Channels arriving after detachment are dropped.
   */
  @Override public void onChannels(final List<TvChannels> channels) {
    if (getActivity()==null || !isAdded())
      return;
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
          updateChannels(TvChannelsFragment.this, channels);
      }
    });

  }

  @Override public void onError(final ApiResult result) {
    if (getActivity()==null || !isAdded())
      return;
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
          // A failure replaces the grid with a status message only when nothing is shown yet;
          // channels already listed stay.
          if (recyclerView.getAdapter()==null || recyclerView.getAdapter().getItemCount()<=0) {
            updateChannels(TvChannelsFragment.this, null);
          }

      }
    });
  }

}
