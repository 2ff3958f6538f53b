// Stand-in for the Welredor SDK's entry class (com.welredor.android, not served): the current
// user's id and reaction segments; a tracked API call is just made (no metrics are sent).
package com.welredor.android;

import com.welredor.android.metrics.ApiFunction;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public class WelredorSdk {

    private final String mUserId;
    private final Map<String, Object> mCurrentReactions;

    public WelredorSdk(String userId, Map<String, Object> currentReactions) {
        mUserId = userId;
        mCurrentReactions = currentReactions;
    }

    public String currentUserId() {
        return mUserId;
    }

    public Map<String, Object> getCurrentReactions() {
        return mCurrentReactions;
    }

    public <T> T trackApiCall(ApiFunction function, Function0<? extends T> call) {
        return call.invoke();
    }
}
