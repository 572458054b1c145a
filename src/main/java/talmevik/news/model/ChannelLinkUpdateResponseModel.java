/*
 * Carries the same status, message and data list as ApiResponse, typed to TvChannels.
 */
package talmevik.news.model;

public class ChannelLinkUpdateResponseModel extends ApiResponse<TvChannels> {
}
