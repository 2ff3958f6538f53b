// Stand-in for play-services-auth's GoogleSignInApi: a result intent carrying an account id token
// is a success; none is a cancel (GoogleSignInStatusCodes.SIGN_IN_CANCELLED, 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data != null ? data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN) : null;
        if (idToken == null) {
            return new GoogleSignInResult(null, new Status(12501));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(idToken), Status.RESULT_SUCCESS);
    }
}
