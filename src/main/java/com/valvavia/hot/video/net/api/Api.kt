/*
 * Declares the Retrofit service for the app's HTTP API. Retrofit builds the implementation, and
 * each method returns an RxJava Observable that emits the parsed model, so no request goes out
 * until a caller subscribes. Methods with a fixed path start it with "/", which Retrofit resolves
 * against the host of the configured base URL. Methods taking @Url send to whatever address the
 * caller passes. The companion keeps a task-site base URL and relative paths, most of which other
 * code can read but not reassign.
 */
package com.valvavia.hot.video.net.api

import com.valvavia.hot.video.model.AdTaskModel
import com.valvavia.hot.video.model.AuthorDetailModel
import com.valvavia.hot.video.model.CommonResponse
import com.valvavia.hot.video.model.CountBean
import com.valvavia.hot.video.model.DailyCheckBean
import com.valvavia.hot.video.model.DetailRequest
import com.valvavia.hot.video.model.FollowedBean
import com.valvavia.hot.video.model.FreeBonus
import com.valvavia.hot.video.model.HotModel
import com.valvavia.hot.video.model.InsQueryHashModel
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.model.LikedListModel
import com.valvavia.hot.video.model.ListDataBean
import com.valvavia.hot.video.model.LoadModel
import com.valvavia.hot.video.model.MyOrderListModel
import com.valvavia.hot.video.model.PeriodOrderListModel
import com.valvavia.hot.video.model.ProductHistoryAwardModel
import com.valvavia.hot.video.model.ProductListModel
import com.valvavia.hot.video.model.ProductModel
import com.valvavia.hot.video.model.ProgressBean
import com.valvavia.hot.video.model.SearchAuthorList
import com.valvavia.hot.video.model.SettingModel
import com.valvavia.hot.video.model.SettingsBean
import com.valvavia.hot.video.model.ShareTaskModel
import com.valvavia.hot.video.model.TabListBean
import com.valvavia.hot.video.model.TabListIndexModel
import com.valvavia.hot.video.model.WithModel
import com.valvavia.hot.video.model.WithdrawBean
import com.valvavia.hot.video.model.WithdrawHistoryBean
import com.valvavia.hot.video.utils.config.AppConfig
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface Api {

    /**
     * Query values are appended in parameter order, so getData(20, 2) requests
     * /api/v1/index/tab/home?num=20&page=2 and the response is parsed into WithModel.
     */
    @GET("/api/v1/index/tab/home")
    fun getData(@Query("num") num: Int, @Query("page") page: Int): Observable<WithModel>

    @GET("/api/v1/index/tab/load")
    fun load(): Observable<LoadModel>

    @GET("/api/v1/index/tab/list")
    fun getTabList(): Observable<TabListBean>

    /**
     * Int arguments are sent as decimal text, and Retrofit URL-encodes clientId in the query
     * string.
     */
    @GET("/api/v1/index/tab/rec")
    fun getList(
            @Query("page") page: Int,
            @Query("clientId") clientId: String,
            @Query("vc") vc: Int,
            @Query("num") num: Int
    ): Observable<ListDataBean>

    @GET("/api/v1/follow/videoList")
    fun getFollow(
            @Query("num") page: Int,
            @Query("start") num: Int
    ): Observable<ListDataBean>

    @GET("/api/v1/follow/list/rec")
    fun getRecommend(
            @Query("itemType") itemType: String
    ): Observable<FollowedBean>

    /**
     * fetchFollowed("x", 0, 20) requests /api/v1/follow/list?itemType=x&start=0&num=20;
     * getRecommend above uses a different path with itemType only but parses into the same
     * FollowedBean.
     */
    @GET("/api/v1/follow/list")
    fun fetchFollowed(
            @Query("itemType") itemType: String,
            @Query("start") start: Int,
            @Query("num") num: Int
    ): Observable<FollowedBean>

    @FormUrlEncoded
    @POST("/api/v1/follow/add")
    fun follow(
            @Field("itemType") itemType: String,
            @Field("clientId") clientId: String,
            @Field("itemId") itemId: Int
    ): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("/api/v1/follow/cancel")
    fun cancelFollow(
            @Field("itemType") itemType: String,
            @Field("clientId") clientId: String,
            @Field("itemId") itemId: Int
    ): Observable<CommonResponse>

    /**
     * count and countSearch post to the same path with different field sets. Only the fields a
     * method declares are sent, so the server gets either videoId, name, action and clientId, or
     * name, query and clientId.
     */
    @FormUrlEncoded
    @POST("/api/v1/consumption/count")
    fun count(
            @Field("videoId") videoId: Long,
            @Field("name") name: String,
            @Field("action") action: String,
            @Field("clientId") clientId: String
    ): Observable<CountBean>

    @GET("/api/v1/consumption/list")
    fun getLiked(
            @Query("type") type: String,
            @Query("start") start: Int,
            @Query("num") num: Int
    ): Observable<LikedListModel>

    /**
     * The url argument goes out under the form key desc.
     */
    @FormUrlEncoded
    @POST("/api/third/video/failed")
    fun reportError(
            @Field("clientId") clientId: String,
            @Field("videoId") videoId: Int,
            @Field("desc") url: String
    ): Observable<CountBean>

    @FormUrlEncoded
    @POST("/api/third/video/library")
    fun addVideo(
            @Field("clientId") clientId: String,
            @Field("videoId") videoId: Int,
            @Field("library") library: String,
            @Field("cate") cate: String
    ): Observable<CountBean>


    @GET("/api/v1/index/tab/category/list")
    fun fetchTabListIndex(): Observable<TabListIndexModel>

    @GET
    fun getTabData(
            @Url url: String,
            @Query("page") page: Int,
            @Query("num") num: Int
    ): Observable<ListDataBean>

    @GET("/api/v1/device/load")
    fun start(): Observable<SettingsBean>

    /**
     * Both values travel as form fields in the body, not in the query string.
     */
    @FormUrlEncoded
    @POST("/api/v1/device/token/refresh")
    fun refreshToken(@Field("token") token: String,@Field("clientId") clientId: String): Observable<CommonResponse>

    @GET("/api/v1/author/videoList")
    fun getAuthorList(
            @Query("authorId") authorId: String,
            @Query("start") start: Int,
            @Query("num") num: Int
    ): Observable<ListDataBean>

    @GET("/api/v1/duobao/product/award/list")
    fun getProductHistoryList(
            @Query("productId") productId: String,
            @Query("num") num: Int,
            @Query("start") start: Int
    ): Observable<ProductHistoryAwardModel>

    @GET("/api/v1/duobao/period/list")
    fun getProductList(
            @Query("num") num: Int,
            @Query("start") start: Int
    ): Observable<ProductListModel>

    @GET("/api/v1/duobao/period/order/list")
    fun getPeriodOrderList(
            @Query("periodId") periodId: String
    ): Observable<PeriodOrderListModel>

    @GET("/api/v1/duobao/period/detail")
    fun getProductDetailWithPeriod(
            @Query("periodId") periodId: String,
            @Query("productId") productId: String
    ): Observable<ProductModel>

    @GET("/api/v1/duobao/order/list")
    fun getMyOrderList(
            @Query("start") start: Int,
            @Query("num") num: Int
    ): Observable<MyOrderListModel>


    /**
     * This is a GET, so productId and times travel in the query string rather than a body.
     */
    @GET("/api/v1/duobao/order/add")
    fun orderProduct(
            @Query("productId") productId: String,
            @Query("times") times: Int
    ): Observable<CommonResponse>


    @GET("/api/v1/author/info")
    fun getOriginAuthorInfo(
            @Query("uniqueKey") uniqueKey: String,
            @Query("channel") channel: String
    ): Observable<AuthorDetailModel>

    @GET("/api/v1/search/related")
    fun fetchHot(
            @Query("channel") channel: String,
            @Query("num") num: Int
    ): Observable<HotModel>

    /**
     * Here url is only a form field value, URL-encoded in the body; it is not the request target.
     */
    @FormUrlEncoded
    @POST("/api/third/video/list")
    fun searchAuthorList(
            @Field("clientId") clientId: String,
            @Field("channel") channel: String,
            @Field("url") url: String
    ): Observable<SearchAuthorList>


    @FormUrlEncoded
    @POST("/api/v1/consumption/count")
    fun countSearch(
            @Field("name") name: String,
            @Field("query") query: String,
            @Field("clientId") clientId: String
    ): Observable<CountBean>

    @FormUrlEncoded
    @POST("/api/v1/follow/addMockFollow")
    fun followSearch(
            @Field("channel") channel: String,
            @Field("clientId") clientId: String,
            @Field("uniqueKey") uniqueKey: String
    ): Observable<CommonResponse>


    /**
     * The query argument is appended to the caller's address as a query parameter;
     * searchInsNextPage below sends its address exactly as given.
     */
    @GET
    fun searchIns(@Url url: String, @Query("query") query: String): Observable<InsUserModel>

    @GET
    fun searchInsNextPage(@Url url: String): Observable<InsQueryHashModel>

    @GET
    fun shareTask(@Url url: String, @Query("source") source: String): Observable<ShareTaskModel>

    @GET
    fun dailyCheck(@Url url: String): Observable<DailyCheckBean>

    @GET
    fun fetchProgress(@Url url: String): Observable<ProgressBean>

    @GET
    fun fetchWithDrawHistory(@Url url: String): Observable<WithdrawHistoryBean>

    @GET
    fun fetchFreeBonus(@Url url: String): Observable<FreeBonus>

    /**
     * Posts id and checksum as form fields to a caller-chosen address; the checksum is passed
     * through as given, not computed here.
     */
    @FormUrlEncoded
    @POST
    fun adTask(@Url url: String,@Field("id") id:String,@Field("checksum") checksum:String): Observable<AdTaskModel>


    @GET
    fun getDetail(@Url url: String): Observable<DetailRequest>

    @FormUrlEncoded
    @POST
    fun withdraw(@Url url: String, @Field("email") email: String, @Field("multiple") multiple: String): Observable<WithdrawBean>

    @GET
    fun fetchSetting(@Url url: String): Observable<SettingModel>


    @GET
    @Streaming
    fun fetchVideoInfo(@Url url: String): Observable<ResponseBody>

    @GET
    @Streaming
    fun downloadPicFromNet(@Url url: String): Observable<ResponseBody>


    companion object {
        // Every read returns AppConfig.pageUrl applied to the stored string, so the result depends
        // on that call at the moment of reading; the private setter keeps other code from
        // reassigning it.
        var baseUrl = "https://tasks.example"
            get() = AppConfig.pageUrl(field)
            private set

        // freeCoinsPath is a val; the var paths below have private setters, so outside this
        // companion they can only be read.
        val freeCoinsPath = "/v1/task/free_coins"
        var settingsPath = "/v1/settings"
            private set

        var dailyCheckPath = "/v1/task/daily_check_in"
            private set
        var dailyCheckProgressPath = "/v1/task/daily_check_in/progress"
            private set

        private val withdrawalHistoryPath = "/v1/withdrawal/history"

        var withdrawalPath = "/v1/withdrawal"
            private set

        var sharePath: String = "/v1/task/share"
            private set
        var adPath: String = "/v1/task/ad"
            private set
    }


}
