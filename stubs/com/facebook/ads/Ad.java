// Stand-in for the Meta Audience Network SDK's Ad: what every ad object offers.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
