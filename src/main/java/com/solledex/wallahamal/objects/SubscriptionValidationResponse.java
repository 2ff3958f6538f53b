/*
 * Gson model for a subscription validation reply: a validity flag plus a result string.
 */
package com.solledex.wallahamal.objects;

import com.google.gson.annotations.SerializedName;

public class SubscriptionValidationResponse {
    @SerializedName("is-valid-subscription")
    public boolean isValidSubscription;
    @SerializedName("result")
    public String result;
}
