/*
 * Builds the single Retrofit-backed Api service the app calls, on an OkHttp client that rewrites
 * every request through SignatureInterceptor, attaches a per-call event listener and uses one
 * timeout for connect, write and read. Response JSON is decoded with GsonProvider's shared
 * instance, so DetailModel goes through its typename-based deserializer. The service is built once
 * when the object is first touched and rebuilt whole on setBaseUrl. A caller that saved an earlier
 * api reference keeps using the old host.
 */
package com.valvavia.hot.video.remote

import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.utils.config.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * When the config value is null a fixed host is used instead.
     */
    private var baseUrl = AppConfig.serverUrl ?: "http://videoapi.example"
    private lateinit var apiService: Api
    /**
     * Read only while a client is being built, so it takes effect at init and on each setBaseUrl.
     */
    private var timeoutMillis: Long = 10000

    init {
        val okHttpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(SignatureInterceptor())
                .eventListenerFactory(CallEventListener.factory())
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
                .addConverterFactory(ResponseConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        apiService = retrofit.create(Api::class.java)
    }

    /**
     * Read on every access, so callers that don't hold on to the result get the service from the
     * latest setBaseUrl.
     */
    val api: Api
        get() = apiService

    /**
     * SignatureInterceptor reads this to recognise requests to the app's own server.
     */
    val currentBaseUrl: String
        get() = baseUrl

    /**
     * Rebuilds the client and service together rather than only swapping the host, so the new base
     * also gets a fresh interceptor and listener factory.
     */
    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
        val okHttpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(SignatureInterceptor())
                .eventListenerFactory(CallEventListener.factory())
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)

        val retrofit = Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
                .addConverterFactory(ResponseConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        apiService = retrofit.create(Api::class.java)
    }
}
