/*
 * Response type whose items are TvCategory, set through ApiResponse's generic parameter.
 */
package talmevik.news.model;

public class TvCategoryApiResponse extends ApiResponse<TvCategory> {
}
