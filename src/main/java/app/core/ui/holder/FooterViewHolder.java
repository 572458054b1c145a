/*
 * Adds nothing to BaseViewHolder; its tag reads FooterViewHolder.
 */
package app.core.ui.holder;

import android.view.View;

public class FooterViewHolder extends BaseViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
