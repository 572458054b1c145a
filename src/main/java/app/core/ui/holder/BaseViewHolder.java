/*
 * A base RecyclerView holder whose tag holds the simple name of the runtime subclass, because
 * getClass() is resolved on the actual instance.
 */
package app.core.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final String tag = getClass().getSimpleName();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
