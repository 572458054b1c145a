/*
 * Shows the network-failure string in a dialog over the held fragment's activity, with a null
 * title; StickyNewsFragment posts it to the UI thread when it is tapped offline.
 */
package app.news.ui;

import app.share.DialogUtils;

import com.news.world.ml.R;

public class NetworkErrorRunnable implements Runnable {

    public final StickyNewsFragment fragment;

    public NetworkErrorRunnable(StickyNewsFragment stickyNewsFragment) {
        fragment = stickyNewsFragment;
    }

    @Override
    public void run() {
        String msg = fragment.getString(R.string.err_networkFailure);
        DialogUtils.showMessage(fragment.getActivity(), null, msg);
    }
}
