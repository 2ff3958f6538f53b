// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not in the build): the targeting
// sent with an ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle mCustomTargeting;

    protected AdRequest(Bundle customTargeting) {
        mCustomTargeting = customTargeting;
    }

    public Bundle getCustomTargeting() {
        return mCustomTargeting;
    }
}
