/*
 * A push response: an ApiResponse with untyped items, plus messageId.
 */
package talmevik.news.model.fcm;

import talmevik.news.model.ApiResponse;

public class FcmPushResponse extends ApiResponse<Object> {

    public String messageId;
}
