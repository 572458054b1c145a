/*
 * A Retrofit service: each method maps to one backend path, and calling it only returns a Call
 * that still has to be executed or enqueued. fetchPapers, fetchRadios and fetchChannels take an
 * updatedAt query, fetchNews pages by startTime, limit, flag and sticky as NewsRequest holds them,
 * and the two movie calls take their full URL per call.
 */
package talmevik.news.cloud.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.ChannelLinkUpdateRequestModel;
import talmevik.news.model.ChannelLinkUpdateResponseModel;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategoryApiResponse;
import talmevik.news.model.TvChannels;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;
import talmevik.news.model.movies.MovieCategoryResponse;
import talmevik.news.model.movies.MoviesResponse;

/**
 * The backend's REST calls, relative to RetrofitProvider.baseUrl.
 */
public interface ApiInterface {

    @GET("fetchSettings")
    Call<ApiResponse<Settings>> fetchSettings(@Query("appType") String appType);

    @GET("fetchNewsCategory")
    Call<ApiResponse<NewsCategory>> fetchNewsCategory();

    /**
     * The overload with catId restricts results to one category.
     */
    @GET("fetchNews")
    Call<NewsResponse> fetchNews(@Query("startTime") String startTime, @Query("catId") long catId, @Query("limit") int limit,
                                 @Query("flag") int flag, @Query("sticky") int sticky);

    /**
     * The same path without catId, so no category filter is sent.
     */
    @GET("fetchNews")
    Call<NewsResponse> fetchNews(@Query("startTime") String startTime, @Query("limit") int limit, @Query("flag") int flag,
                                 @Query("sticky") int sticky);

    @GET("fetchPapers")
    Call<ApiResponse<Papers>> fetchPapers(@Query("updatedAt") String updatedAt);

    @GET("fetchRadios")
    Call<ApiResponse<Radios>> fetchRadios(@Query("updatedAt") String updatedAt);

    @GET("fetchTvCategory")
    Call<TvCategoryApiResponse> fetchTvCategory();

    @GET("fetchChannels")
    Call<ApiResponse<TvChannels>> fetchChannels(@Query("updatedAt") String updatedAt);

    /**
     * Same query and reply type as fetchChannels on a separate path.
     */
    @GET("fetchChannelsOld")
    Call<ApiResponse<TvChannels>> fetchChannelsOld(@Query("updatedAt") String updatedAt);

    /**
     * Returns raw JSON, which the caller has to pick apart itself.
     */
    @GET("fetchYoutubeDetailsV2")
    Call<JsonObject> fetchYoutubeDetailsV2(@Query("channelId") int channelId);

    /**
     * The body carries channelId, channelLink and the disable flag.
     */
    @POST("updateTvChannel")
    Call<ChannelLinkUpdateResponseModel> updateTvChannel(@Body ChannelLinkUpdateRequestModel model);

    @POST("updateTvChannelOld")
    Call<ChannelLinkUpdateResponseModel> updateTvChannelOld(@Body ChannelLinkUpdateRequestModel model);

    @POST("pushFcm")
    Call<FcmPushResponse> pushFcmData(@Body FcmPushData pushData);

    @GET
    Call<MovieCategoryResponse> fetchMovieCategory(@Url String url);

    @GET
    Call<MoviesResponse> fetchMovies(@Url String url);
}
