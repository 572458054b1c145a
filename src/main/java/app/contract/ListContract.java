/*
 * Read side of a list source: the current items, the cached items and a loading flag.
 */
package app.contract;

import java.util.List;

public interface ListContract<T> {
    List<T> getItems();

    List<T> getCachedItems();

    boolean isLoading();
}
