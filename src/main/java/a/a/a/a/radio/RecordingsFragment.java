/*
 * Shows the saved recordings in a RecyclerView and lets the user play, share or delete them.
 * onViewCreated builds the adapter and a RecordingsRepository presenter whose callback is this
 * fragment. onResume, setUserVisibleHint and a confirmed delete call refreshList, which reads the
 * repository and passes the list through showRecordings into the adapter. Taps on rows reach
 * onItemClick through the adapter's listener and are routed by view id, while the delete-all
 * button goes through onClick. After each confirmed delete, categoryAdapter is told, if it is set.
 */
package a.a.a.a.radio;

import app.news.recording.presenter.RecordingsPresenter;
import app.news.recording.presenter.impl.RecordingsRepository;
import app.OnItemClickListener;
import app.adapter.RecordingsAdapter;
import app.ui.category.BaseFragment;
import app.share.ShareHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import com.news.world.ml.R;

import java.util.List;

import talmevik.news.model.Recordings;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;
import talmevik.news.ui.activities.RecordingsPlayerCompatActivity;

public class RecordingsFragment extends BaseFragment implements OnItemClickListener, RecordingsPresenter.RecordingsPresenterCallback,
		View.OnClickListener {

	public RecyclerView recyclerView;
	public RecordingsAdapter adapter;
	public RecordingsPresenter presenter;
	public ImageView deleteAllButton;

	/**
	 * showDeleteDialog dismisses a showing one before replacing it.
	 */
	public Dialog deleteDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(View view, int pos, Object... args) {
		// args must hold at least one element. The instanceof checks below ignore any value that
		// is not a Recordings.
		Object obj = args[0];
		Recordings recordings;
		switch (view.getId()) {
			case R.id.iv_delete:
				if (obj instanceof Recordings) {
					recordings = (Recordings) obj;
					showDeleteDialog(recordings);
				}
				break;

			case R.id.rl_main:
			case R.id.cv_main:
				if (obj instanceof Recordings) {
					recordings = (Recordings) obj;
					// Tapping the recording that is already current (same timestamp as
					// currentRecordings) does nothing.
					if (currentRecordings != null
							&& recordings.getTimStamp() == currentRecordings
								.getTimStamp()) {
						return;
					}
					// When getActivity() is already a RecordingsPlayerCompatActivity, it is finished before
					// a new one starts.
					if (getActivity() instanceof RecordingsPlayerCompatActivity) {
						getActivity().finish();
					}

					// idx is the first adapter item with a matching timestamp. If no item matches
					// it stays 0, so the player is given position 0.
					int idx = 0;
					List<Recordings> list = adapter.items;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getTimStamp() == recordings.getTimStamp()) {
							idx = i;
							break;
						}
					}

					Intent intent = new Intent(getActivity(),
							RecordingsPlayerCompatActivity.class);
					intent.putExtra("recordings", recordings);
					intent.putExtra("recordingsPos", idx);
					startActivity(intent, null);
				}
				break;

			case R.id.iv_share:
				if (obj instanceof Recordings) {
					String filePath = ((Recordings) obj).getPath();
					// Sharing works from the recording's file path alone.
					ShareHelper.getInstance(getActivity()).shareFile(filePath);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recordings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_recordings);
		deleteAllButton = (ImageView) view.findViewById(R.id.iv_deleteAll);

		adapter = new RecordingsAdapter(getActivity());
		adapter.listener = this;
		deleteAllButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.SRC_IN);
		// getView() is already set by the time onViewCreated runs, so this lookup finds the same
		// tree as view.findViewById.
		TextView recordingHeader =
				(TextView) getView().findViewById(R.id.tv_recordingsHeader);
		recordingHeader.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
		deleteAllButton.setOnClickListener(this);
		recyclerView.setAdapter(adapter);

		// presenter exists only after onViewCreated. setUserVisibleHint checks it for null before refreshing.
		presenter = new RecordingsRepository();
		((RecordingsRepository) presenter).setCallback(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume. presenter already exists by then because
		// onViewCreated runs earlier in the lifecycle.
		refreshList();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Delegates to the three-argument form with no options. Any exception from the launch is
		// dropped, so a failed start gives no result callback.
		try {
			startActivityForResult(intent, requestCode, null);
		} catch (Exception e) {
		}
	}

	public final void refreshList() {
		// This is a direct read: the returned list goes straight to showRecordings without passing
		// through onRecordingsLoaded.
		showRecordings(((RecordingsRepository) presenter).getRecordings());
	}

	/**
	 * Does nothing while getView() is null. A null or empty list shows the empty text and hides the
	 * delete-all row. Either way the list is handed to the adapter.
	 */
	public final void showRecordings(List<Recordings> list) {
		View view = getView();
		if (view == null) {
			return;
		}
		TextView emptyView = (TextView) view.findViewById(R.id.tv_emptyView);
		if (list == null || list.size() <= 0) {
			emptyView.setText(getString(R.string.recordListEmpty));
			emptyView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_delete).setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			view.findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
		}
		// items and filteredItems end up as the same list object, which may be null.
		adapter.items = list;
		adapter.filteredItems = adapter.items;
		adapter.notifyDataSetChanged();

		// The rec_fragment_loaded event is posted only when getActivity() is a RadioPlayerCompatActivity.
		if (getActivity() instanceof RadioPlayerCompatActivity) {
			EventBus.getDefault().post("rec_fragment_loaded");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_deleteAll:
			// A null recording means delete everything. showDeleteDialog picks the delete-all
			// message and passes null on to deleteRecordings.
			showDeleteDialog(null);
			break;

		default:
			break;
		}
	}

	/**
	 * A null recordings value selects the delete-all wording. Either value is captured by the
	 * positive button's listener and used only when the user confirms.
	 */
	public final void showDeleteDialog(final Recordings recordings) {
		Context context = getActivity();
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);
		builder.setTitle(getString(R.string.delete));
		String message = getString(R.string.deleteAllRecordings);
		if (recordings != null) {
			message = getString(R.string.deleteRecordings);
		}
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.delete),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The steps run in order: dismiss, delete, re-read the list, and only then
						// notify categoryAdapter. By the time the listener runs, the list on
						// screen already reflects the deletion.
						dialog.dismiss();
						((RecordingsRepository) presenter).deleteRecordings(recordings);
						refreshList();
						if (categoryAdapter != null) {
							categoryAdapter.onChanged();
						}
					}
				});
		builder.setNegativeButton(getString(android.R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		deleteDialog = builder.create();
		deleteDialog.show();
	}

	@Override
	public void onRecordingsLoaded(List<Recordings> list) {
		// This is the repository's callback path. It shares showRecordings with refreshList, so it
		// is ignored once the view is gone.
		showRecordings(list);
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {

		super.setUserVisibleHint(isVisible);

		if (isVisible && presenter != null) {
			refreshList();
		}
	}

	@Override
	public void onRecordingsChanged(Recordings recordings) {

	}

	/**
	 * Called once after each confirmed delete, through categoryAdapter.
	 */
	public interface OnRecordingsChangedListener {
		void onChanged(); }

	/**
	 * Optional. While it is null, nothing outside this fragment hears about deletions.
	 */
	public RecordingsFragment.OnRecordingsChangedListener categoryAdapter;

	/**
	 * Compared by timestamp in onItemClick. While null, every tap opens the player.
	 */
	public Recordings currentRecordings;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
