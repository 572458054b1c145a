package app.ui.category;

import androidx.fragment.app.Fragment;

import talmevik.news.ui.activities.BaseActivity;

public class BaseFragment extends Fragment {
    public final String tag = getClass().getSimpleName();
    public boolean resumed;

    /**
     * Called by the home screens after a tab is selected.
     */
    public void onPageChanged() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideKeyboard();
        }
    }
}
