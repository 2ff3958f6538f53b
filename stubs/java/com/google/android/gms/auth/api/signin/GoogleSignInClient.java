// Stand-in for play-services-auth's GoogleSignInClient. The sign-in intent opens the account
// chooser offering the local test account; returned as the result (RESULT_OK), it carries that
// account's id token (claims sub, name, picture, and email when asked, for the server client id).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID_TOKEN = "id_token";

    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        String claims = "{\"aud\":\"" + mOptions.mServerClientId + "\",\"sub\":\"104000000000000000001\","
                + "\"name\":\"Test User\",\"picture\":\"https://lh3.googleusercontent.com/a/test-user\""
                + (mOptions.mEmail ? ",\"email\":\"test.user@gmail.com\"" : "") + "}";
        String idToken = encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".sig";
        return new Intent(ACTION_SIGN_IN).setPackage(mContext.getPackageName()).putExtra(EXTRA_ID_TOKEN, idToken);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
