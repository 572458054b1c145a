/*
 * Immutable code and message pair for load states: 1 success, 0 running, 3 completed; the data
 * source builds -1 results for errors.
 */
package app.model;

public class LoadResult {
    public static final LoadResult SUCCESS = new LoadResult(1, "Success");
    public static final LoadResult RUNNING = new LoadResult(0, "Running");
    public static final LoadResult COMPLETED = new LoadResult(3, "COMPLETED");

    public final int code;
    public final String message;

    public LoadResult(int code, String message) {
        this.code = code;
        this.message = message;

    }
}
