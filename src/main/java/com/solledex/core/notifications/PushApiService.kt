/*
 * Declares the four calls NotificationCore makes to the push-registration server. Retrofit builds
 * the implementation, and each call returns a Single of NetworkResponse that sends its request
 * when subscribed.
 */
package com.solledex.core.notifications

import com.solledex.core.notifications.entities.NetworkResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Endpoints of the push-registration server, relative to its base url (apiPushToken).
 */
interface PushApiService {

    @POST("devices/register")
    fun registerDevice(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<NetworkResponse>

    @GET("topics")
    fun getTopics(@Query("app_id") appId: String): Single<NetworkResponse>

    @POST("topics/subscribe")
    fun subscribeToTopic(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<NetworkResponse>

    @POST("topics/unsubscribe_all")
    fun unsubscribeAll(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<NetworkResponse>
}
