package app;

/**
 * Ad provider used when neither the intent nor the stored settings name one:
 * 1 Audience Network, 2 AdMob, 3 ironSource interstitials.
 */
public class AdsConfig {
    public static int defaultAdProvider = 1;
}
