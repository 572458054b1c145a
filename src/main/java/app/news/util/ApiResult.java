/*
 * A plain holder of a result code and a message, passed to the contracts' error callbacks.
 */
package app.news.util;

public class ApiResult {
    public int code;
    public String message;
}
