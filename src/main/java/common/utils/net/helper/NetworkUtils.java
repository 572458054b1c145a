/*
 * Reads connectivity from the system ConnectivityManager, and separately binds a MagicIndicator
 * tab strip to a ViewPager through the library's ViewPagerHelper.
 */
package common.utils.net.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Gives the same answer as isOnline.
        return isOnline(context);
    }

    public static void bindIndicator(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
