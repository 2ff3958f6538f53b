package com.solledex.core.rest

import android.util.Pair
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit service of type T over OkHttp, with Gson bodies and RxJava 2 return types. The
 * timeout pair applies to connect, read and write alike.
 */
class RetrofitCore<T>(
        baseUrl: String,
        serviceClass: Class<T>,
        timeout: Pair<Int, TimeUnit>,
        retryOnConnectionFailure: Boolean
) {

    val apiService: T

    init {
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(timeout.first.toLong(), timeout.second)
                .readTimeout(timeout.first.toLong(), timeout.second)
                .writeTimeout(timeout.first.toLong(), timeout.second)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .build()

        apiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass)
    }
}
