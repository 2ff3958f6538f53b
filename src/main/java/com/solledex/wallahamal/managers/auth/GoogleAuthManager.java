/*
 * Runs Google sign-in through Play services and turns the returned account into a Firebase
 * credential. signIn builds a GoogleSignInClient if init has not done so, then launches the
 * sign-in activity with REQ_GOOGLE_SIGN_IN. The client uses options that request an ID token for
 * the server client id and the email. The caller passes the resulting Intent to
 * handleSignInResult, which either converts a successful account into a Google AuthCredential
 * through handleAccount or maps a failure status to an error message. Results go only to the
 * SignInResultCallback passed into handleSignInResult.
 */
package com.solledex.wallahamal.managers.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInCallback;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInResultCallback;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInType;

public class GoogleAuthManager {

    /**
     * These constants are compared against the status code of a failed result in
     * handleSignInResultError.
     */
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    private static GoogleAuthManager instance;

    private GoogleSignInClient googleSignInClient;
    private SignInCallback signInCallback;

    public static GoogleAuthManager getInstance() {
        if (instance == null) {
            instance = new GoogleAuthManager();
        }
        return instance;
    }

    private GoogleAuthManager() {
    }

    public GoogleAuthManager init(Context context) {
        // This replaces any client from an earlier call; signIn builds a client only when none
        // exists yet.
        googleSignInClient = GoogleSignIn.getClient(context, getGoogleSignInOptions(context));
        return this;
    }

    public void signIn(Activity activity) {
        if (activity == null) {
            return;
        }

        // This lets signIn work without init, using the activity as the context.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(activity, getGoogleSignInOptions(activity));
        }
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result arrives in the activity's onActivityResult under this request code, which
        // HamalAuthManager.handleSignInResult matches against TYPE_GOOGLE.
        activity.startActivityForResult(signInIntent, HamalAuthManager.REQ_GOOGLE_SIGN_IN);
    }


    public void handleSignInResult(Intent data, SignInResultCallback signInResultCallback) {
        // The result Intent is parsed here, and success or failure is read from the status of the
        // result.
        GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (googleSignInResult.isSuccess()) {

            GoogleSignInAccount signInAccount = googleSignInResult.getSignInAccount();
            // A result marked successful can still carry no account, and that case is reported as
            // an error.
            if (signInAccount == null) {
                if (signInResultCallback != null) {
                    signInResultCallback.onError("GoogleSignInAccount is null");
                }
                return;
            }

            handleAccount(signInAccount, signInResultCallback);

        } else {
            // For example, a status code equal to SIGN_IN_CANCELLED produces onError(null), which
            // HamalAuthManager forwards as a null message.
            int statusCode = googleSignInResult.getStatus().getStatusCode();
            handleSignInResultError(signInResultCallback, statusCode);
        }
    }

    private void handleSignInResultError(SignInResultCallback signInResultCallback, int statusCode) {
        // Without a callback, the failure is dropped without any report.
        if (signInResultCallback == null) {
            return;
        }
        switch (statusCode) {
            case SIGN_IN_FAILED:
                signInResultCallback.onError("SignIn Failed");
                break;
            case SIGN_IN_CANCELLED:
                // Cancellation passes null instead of text, so the receiver can tell it apart from
                // real errors.
                signInResultCallback.onError(null);
                break;
            case SIGN_IN_CURRENTLY_IN_PROGRESS:
            // An in-progress status shares the generic message with unknown codes, giving for
            // example "SignIn Error: " followed by the code.
            default:
                signInResultCallback.onError("SignIn Error: " + statusCode);
                break;
        }
    }

    private void handleAccount(GoogleSignInAccount account, SignInResultCallback signInResultCallback) {
        if (account == null) {
            if (signInResultCallback != null) {
                signInResultCallback.onError("GoogleSignInAccount is null");
            }
            return;
        }

        // Only the ID token is passed, with a null access token. The ID token is present only
        // because getGoogleSignInOptions requested it.
        AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        if (signInResultCallback != null) {
            signInResultCallback.onSuccess(SignInType.TYPE_GOOGLE, authCredential);
        }
    }

    private GoogleSignInOptions getGoogleSignInOptions(Context context) {
        // The server client id comes from a string resource, and requestIdToken needs it for
        // getIdToken to return a value.
        String serverClientId = context.getResources().getString(R.string.google_server_client_id_release);
        return new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
    }
}
