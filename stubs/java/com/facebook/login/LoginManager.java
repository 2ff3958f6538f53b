// Stand-in for com.facebook.login.LoginManager (facebook-login 7.1.0 needs Facebook's app and
// servers). A login opens the login screen for result (request code 64206) offering the local test
// account; the result it returns (RESULT_OK with that intent) signs the account in: its access token
// becomes current and the registered callback gets onSuccess. A cancelled screen gives onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.platform.PLATFORM_ACTIVITY";
    private static final int REQUEST_CODE = 64206;
    private static final String TEST_USER_ID = "100000000000001";
    private static final String TEST_USER_NAME = "Test User";

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
                callback.onError(new FacebookException("Login failed"));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        });
    }

    /**
     * Unlike the SDK, this never reaches Facebook: it starts an ACTION_LOGIN intent that already
     * carries a fixed test account's token and id.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String claims = "{\"sub\":\"" + TEST_USER_ID + "\",\"name\":\"" + TEST_USER_NAME + "\"}";
        String token = encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".";
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("permissions", permissions.toArray(new String[0]))
                .putExtra("access_token", token + "sig")
                .putExtra("user_id", TEST_USER_ID);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The SDK's logOut also clears the current Profile; this clears only the token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
