// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not in the build): an ad request;
// the stand-in's ads never fill, so its targeting isn't kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
}
