/*
 * Base for fragments that show one shared status area made of a message text, a progress bar and a
 * refresh button. Subclasses call showStatus for loading or error states and hideStatusViews once
 * content is present. Refresh button clicks reach the subclass's onClick.
 */
package app.news.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.world.ml.R;

import app.ui.category.BaseFragment;

public abstract class StatusFragment extends BaseFragment implements View.OnClickListener{
    public TextView emptyView;
    public ProgressBar progressBar;
    public Button refreshButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.tv_emptyView);
        progressBar = view.findViewById(R.id.pb_progress);
        refreshButton = view.findViewById(R.id.btn_refresh);
        // These ids must exist in every subclass layout; a missing refresh button makes this line
        // throw NullPointerException.
        refreshButton.setOnClickListener(this);
        refreshButton.setVisibility(View.GONE);
    }

    public void showStatus(String status, boolean showProgress, boolean showRefresh) {
        emptyView.setVisibility(View.VISIBLE);
        // Without progress the text gets an error image above it. With progress the image is
        // removed, so a loading state shows only the spinner and text.
        if (!showProgress) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_error_avatar);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progressBar.setVisibility(View.VISIBLE);
        }
        emptyView.setText(status);
        refreshButton.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
    }

    public void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Set per instance from the runtime class, so log lines name the concrete subclass.
     */
    public final String logTag = getClass().getSimpleName();
}
