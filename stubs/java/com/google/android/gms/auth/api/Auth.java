// Stand-in for play-services-auth's Auth entry point (com.google.android.gms:play-services-auth 17
// needs Google Play services and Google's servers): reads the sign-in screen's result.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
