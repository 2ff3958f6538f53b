/*
 * Turns the SDK's current reactions into Google Ad Manager custom targeting. Segment ids are read
 * inside a tracked API call, then added with a time string and the user id to a request builder,
 * which can also be built in one step.
 */
@file:JvmName("AdManagerAdRequestUtils")

package com.welredor.android.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.welredor.android.WelredorSdk
import com.welredor.android.metrics.ApiFunction

private const val WELREDOR_TARGETING_KEY = "welredor"
private const val WELREDOR_TIME_KEY = "ptime"
private const val WELREDOR_USER_ID_KEY = "puid"
/**
 * Key of the current reactions entry holding segment numbers; a missing entry yields an empty
 * list, and 12.0 becomes "12" through toInt.
 */
private const val REACTIONS_KEY = "dfp"

/**
 * A list of all segments that targeted this user.
 */
@Suppress("unchecked_cast")
fun getReactionSegments(welredor: WelredorSdk): List<String> = welredor.trackApiCall<List<String>>(ApiFunction.ADD_REACTION_SEGMENTS) {
    (welredor.currentReactions[REACTIONS_KEY] as List<Number>? ?: emptyList()).map { it.toInt().toString() }
}

/**
 * Add all the Welredor data to this [AdManagerAdRequest.Builder]
 */
fun AdManagerAdRequest.Builder.addWelredorTargeting(welredor: WelredorSdk): AdManagerAdRequest.Builder {
    // Three keys are added: the segment list, the current time and the user id.
    return addCustomTargeting(WELREDOR_TARGETING_KEY, getReactionSegments(welredor))
        .addCustomTargeting(WELREDOR_TIME_KEY, CurrentTimeAdapter.currentTimeAsString())
        .addCustomTargeting(WELREDOR_USER_ID_KEY, welredor.currentUserId())
}

/**
 * Adds Welredor targeting and then build [AdManagerAdRequest]
 */
fun AdManagerAdRequest.Builder.buildWithWelredorTargeting(welredor: WelredorSdk): AdManagerAdRequest {
    return addWelredorTargeting(welredor)
        .build()
}
