package app.ads;

/**
 * Remembers when a full-screen ad was last shown.
 */
public class AdRequestLimiter {
    private static AdRequestLimiter instance;
    public long lastShownTime;

    public static AdRequestLimiter getInstance() {
        if (instance == null)
            instance = new AdRequestLimiter();
        return instance;
    }

    /** True once interval seconds have passed since lastShownTime. */
    public boolean isIntervalElapsed(int interval) {
        return System.currentTimeMillis() - lastShownTime >= interval * 1000L;
    }
}
