/*
 * Banner loader contract behind list ad rows: load a smart or full banner into a container by
 * placement id, then pause, resume or destroy it.
 */
package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public abstract class BannerAdBase {
    public abstract void loadSmartBanner(Activity activity, LinearLayout container, String placementId);

    public abstract void loadFullBanner(Activity activity, LinearLayout container, String placementId);

    public abstract void pauseAds();

    public abstract void resumeAds();

    public abstract void destroyBanner();

    public abstract void destroyAds();
}
