package talmevik.news.model;

import java.util.List;

/**
 * The backend's reply wrapper: status 1 is success, message explains a failure, data holds the
 * items.
 */
public class ApiResponse<T> {

    public int status;
    public String message;
    public List<T> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
