/*
 * Runs Facebook login and turns its result into a Firebase credential. signIn registers a callback
 * on LoginManager and starts a read-permission login for the public profile. The hosting activity
 * must then forward its activity result to handleSignInResult, which stores the result callback
 * and feeds the result to the CallbackManager. On success the registered callback reaches
 * handleAccount, which wraps the access token in a Facebook AuthCredential and reports it through
 * that stored callback. Cancel and error go instead to the SignInCallback given to signIn, and
 * each new sign-in replaces both callbacks held by the single instance.
 */
package com.solledex.wallahamal.managers.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInCallback;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInResultCallback;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInType;

import java.util.Collections;

public class FacebookAuthManager {

    /**
     * This instance is created on the first getInstance call and then shared.
     */
    private static FacebookAuthManager instance;

    private CallbackManager facebookCallbackManager;
    private SignInCallback signInCallback;
    private SignInResultCallback signInResultCallback;

    public static FacebookAuthManager getInstance() {
        if (instance == null) {
            instance = new FacebookAuthManager();
        }
        return instance;
    }

    private FacebookAuthManager() {
    }

    /**
     * Each call replaces the CallbackManager, so a callback registered on the previous one no
     * longer receives results passed to handleSignInResult.
     */
    public FacebookAuthManager init() {
        facebookCallbackManager = CallbackManager.Factory.create();
        return this;
    }

    public void signIn(Activity activity, SignInCallback callback) {
        // A null activity returns before any callback is stored or a login is started.
        if (activity == null) {
            return;
        }
        signInCallback = callback;

        if (facebookCallbackManager == null) {
            facebookCallbackManager = CallbackManager.Factory.create();
        }

        // The callback is registered before the login starts so that the result forwarded through
        // the CallbackManager reaches it.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleAccount(loginResult);
            }

            @Override
            public void onCancel() {
                if (signInCallback != null) {
                    // Cancel and error report through signInCallback; only success and a null
                    // result use signInResultCallback.
                    signInCallback.onSignInError("Sign in canceled.");
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (signInCallback != null) {
                    signInCallback.onSignInError("Sign in error: " + error.getMessage());
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * This method must follow signIn or init, because it uses facebookCallbackManager directly.
     * The callback is stored before the result is forwarded so that handleAccount, reached from
     * onSuccess, can report through it.
     */
    public void handleSignInResult(int requestCode, int resultCode, Intent data, SignInResultCallback signInResultCallback) {
        this.signInResultCallback = signInResultCallback;
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAccount(LoginResult loginResult) {
        if (loginResult == null) {
            if (signInResultCallback != null) {
                signInResultCallback.onError("LoginResult is null");
            }
            return;
        }

        // Only the token string of the access token goes into the Firebase credential.
        AuthCredential authCredential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());

        if (signInResultCallback != null) {
            signInResultCallback.onSuccess(SignInType.TYPE_FACEBOOK, authCredential);
        }
    }
}
