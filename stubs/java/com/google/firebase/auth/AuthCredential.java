// Stand-in for Firebase Auth's AuthCredential (com.google.firebase:firebase-auth, not served):
// the provider and the token(s) a sign-in provider handed over.
package com.google.firebase.auth;

public class AuthCredential {

    private final String mProvider;
    private final String mIdToken;
    private final String mAccessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        mProvider = provider;
        mIdToken = idToken;
        mAccessToken = accessToken;
    }

    public String getProvider() {
        return mProvider;
    }

    String getIdToken() {
        return mIdToken;
    }

    String getAccessToken() {
        return mAccessToken;
    }
}
