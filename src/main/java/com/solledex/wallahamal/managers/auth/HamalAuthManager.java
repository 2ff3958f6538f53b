/*
 * Coordinates sign-in with Facebook or Google into Firebase Auth, then loads or creates the user's
 * Writer record. signIn stores the caller's SignInCallback and hands off to the provider manager.
 * The activity must forward its result to handleSignInResult, which routes by request code and
 * gets back an AuthCredential. That credential signs the user into Firebase; the stored writer is
 * then read once, created or filled in, stamped with device details, passed to the application's
 * setWriter, and announced through the callback and a SaveWriterDone event. init must run first,
 * because mAuth and mAppContext are set only there.
 */
package com.solledex.wallahamal.managers.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.objects.Writer;

import org.greenrobot.eventbus.EventBus;

public class HamalAuthManager {

    private static final String LABEL_FACEBOOK = "facebook";
    private static final String LABEL_GOOGLE = "google";

    /**
     * These codes are matched in handleSignInResult through SignInType.requestCode.
     */
    public static final int REQ_FACEBOOK_SIGN_IN = 64206;
    public static final int REQ_GOOGLE_SIGN_IN = 64207;

    private static HamalAuthManager instance;

    /**
     * Set in init; signInWithAuthCredential uses it without a null check.
     */
    private FirebaseAuth mAuth;
    private SignInCallback signInCallback;
    /**
     * The application context from init, used for resource strings and the app version name after
     * the provider result arrives.
     */
    private Context mAppContext;

    public static HamalAuthManager getInstance() {
        if (instance == null) {
            instance = new HamalAuthManager();
        }
        return instance;
    }

    private HamalAuthManager() {
    }

    public HamalAuthManager init(Context context) {
        mAppContext = context.getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        return this;
    }

    public void signIn(SignInType signInType, Activity activity, SignInCallback callback) {
        // The single instance keeps one callback, which each call replaces.
        signInCallback = callback;
        // TYPE_DEFAULT falls through to the Facebook branch together with TYPE_FACEBOOK.
        switch (signInType) {
            case TYPE_GOOGLE:
                GoogleAuthManager.getInstance().init(activity).signIn(activity);
                break;
            case TYPE_FACEBOOK:
            default:
                // Facebook receives the callback directly, because its cancel and error outcomes
                // report there rather than through the wrapper built in handleSignInResult.
                FacebookAuthManager.getInstance().init().signIn(activity, callback);
                break;
        }
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // A new wrapper is built for each result. Success continues to Firebase sign-in. Errors
        // reach the stored SignInCallback with a prefix, except a null message such as a Google
        // cancellation, which stays null.
        SignInResultCallback signInResultCallback = new SignInResultCallback() {
            @Override
            public void onSuccess(SignInType signInType, AuthCredential authCredential) {
                signInWithAuthCredential(signInType, authCredential);
            }

            @Override
            public void onError(String errorMessage) {
                if (signInCallback != null) {
                    if (errorMessage != null) {
                        signInCallback.onSignInError("Sign in result error: " + errorMessage);
                    } else {
                        signInCallback.onSignInError(null);
                    }
                }
            }
        };
        // The Facebook code is checked first. For example, REQ_GOOGLE_SIGN_IN goes to the Google
        // manager, and a code matching neither branch is ignored with no callback at all.
        if (requestCode == SignInType.TYPE_FACEBOOK.requestCode) {
            FacebookAuthManager.getInstance().handleSignInResult(requestCode, resultCode, data, signInResultCallback);
        } else if (requestCode == SignInType.TYPE_GOOGLE.requestCode) {
            GoogleAuthManager.getInstance().handleSignInResult(data, signInResultCallback);
        }
    }

    private void signInWithAuthCredential(SignInType signInType, AuthCredential authCredential) {
        if (authCredential != null) {
            // The current user is read from mAuth only after the sign-in task completes
            // successfully.
            mAuth.signInWithCredential(authCredential).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    saveFirebaseUser(signInType, mAuth.getCurrentUser());
                } else {
                    handleSignInWithCredentialError(task);
                }
            });
        } else {
            if (signInCallback != null) {
                signInCallback.onSignInError("AuthCredential is null");
            }
        }
    }

    private void saveFirebaseUser(SignInType signInType, FirebaseUser firebaseUser) {
        // A single read of the stored writer; when no record exists, getValue returns null and a
        // new writer is created.
        FirebaseDataBaseManager.getInstance().getWriterSingleEvents(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Writer writer = dataSnapshot.getValue(Writer.class);
                if (writer == null) {
                    writer = createWriter(signInType, firebaseUser);
                } else {
                    updateWriter(signInType, firebaseUser, writer);
                }
                // Device details and setWriter apply to both new and existing writers, and
                // setWriter runs before onSignInCompleted notifies anyone.
                addExtraParamsToWriter(writer);
                ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);
                onSignInCompleted(writer);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (signInCallback != null) {
                    signInCallback.onSignInError("Save user error");
                }
            }
        });
    }

    private void updateWriter(SignInType signInType, FirebaseUser firebaseUser, Writer writer) {
        // The image is replaced only when the writer has no local image. The Facebook image comes
        // from Utils, and the Google image comes from the photo URL of the first provider entry.
        if (!writer.getLocalImage()) {
            String imageUrl = null;
            if (signInType == SignInType.TYPE_FACEBOOK) {
                imageUrl = Utils.getFacebookProfileImage();
            } else if (signInType == SignInType.TYPE_GOOGLE) {
                UserInfo userInfo = firebaseUser.getProviderData().get(0);
                imageUrl = String.valueOf(userInfo.getPhotoUrl());
            }
            writer.setImage(imageUrl);
        }
        // The Facebook id is attempted only when absent, whatever the provider of this sign-in.
        if (writer.getFacebookId() == null) {
            addFacebookAccessTokenToWriter(writer);
        }
        // The uid, name and type are filled only when missing or empty, so stored values win over
        // the Firebase profile.
        if (writer.getUid() == null || writer.getUid().isEmpty()) {
            writer.setUid(firebaseUser.getUid());
        }
        if (writer.getName() == null || writer.getName().isEmpty()) {
            writer.setName(firebaseUser.getDisplayName());
        }
        // A type of -1 becomes 0, and any other value is kept.
        if (writer.getType() == -1) {
            writer.setType(0);
        }
    }

    private Writer createWriter(SignInType signInType, FirebaseUser firebaseUser) {
        String imageUrl = null;
        if (signInType == SignInType.TYPE_FACEBOOK) {
            imageUrl = Utils.getFacebookProfileImage();
        } else if (signInType == SignInType.TYPE_GOOGLE) {
            UserInfo userInfo = firebaseUser.getProviderData().get(0);
            imageUrl = String.valueOf(userInfo.getPhotoUrl());
        }
        // Arguments are uid, image, display name and email, all taken from the Firebase user
        // except the image.
        Writer updatedWriter = new Writer(firebaseUser.getUid(), imageUrl, firebaseUser.getDisplayName(), firebaseUser.getEmail());
        // The Facebook id may be set later, asynchronously, if no access token is current yet.
        addFacebookAccessTokenToWriter(updatedWriter);
        return updatedWriter;
    }

    /**
     * Sets the current Facebook user id on the writer. If there is no current access token,
     * the token is refreshed asynchronously and the writer is stored once the id is known.
     *
     * @return true if the Facebook id was set immediately
     */
    public boolean addFacebookAccessTokenToWriter(Writer writer) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            String facebookId = accessToken.getUserId();
            writer.setFacebookId(facebookId);
            return true;
        } else {
            // The callback updates the same writer object and passes it to setWriter again, which
            // can happen after the sign-in flow has already done so.
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    String facebookId = accessToken.getUserId();
                    writer.setFacebookId(facebookId);

                    ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);

                    // Any exception while recording the outcome in Crashlytics is printed and
                    // ignored, so it does not escape the refresh callback.
                    try {
                        // "No Uid" is recorded when the writer has no uid.
                        String uid = "No Uid";
                        if (writer.getUid() != null) {
                            uid = writer.getUid();
                        }
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.setCustomKey("SetFacebookId_UserUid", uid);
                        instance.setCustomKey("SetFacebookId_Status", "Success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    try {
                        String uid = "No Uid";
                        if (writer.getUid() != null) {
                            uid = writer.getUid();
                        }
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.setCustomKey("SetFacebookId_UserUid", uid);
                        instance.setCustomKey("SetFacebookId_Status", "fail: " + exception.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // This is also reached after the refresh starts, so false means the id was not set yet.
        return false;
    }

    private void addExtraParamsToWriter(Writer writer) {
        writer.setAppVersion(Utils.getAppVersionName(mAppContext));
        writer.setOsVersion(Build.VERSION.RELEASE);
        writer.setPlatform("android");
        // The messaging token is read from preferences under "firebase_token" and is null when
        // nothing is stored there.
        String tokenId = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        writer.setToken(tokenId);
    }

    private void onSignInCompleted(Writer writer) {
        // The callback fires before the SaveWriterDone event is posted.
        if (signInCallback != null) {
            signInCallback.onSignInSuccess();
        }
        EventBus.getDefault().post(new SaveWriterDone(writer));
    }

    private void handleSignInWithCredentialError(Task<AuthResult> task) {
        // Without a callback, credential errors are dropped.
        if (signInCallback == null) {
            return;
        }
        if (task == null) {
            signInCallback.onSignInError("Sign In With Credential Error: Task = null");
            return;
        }
        Exception exception = task.getException();
        if (exception == null) {
            signInCallback.onSignInError("Sign In With Credential Error: Exception = null");
            return;
        }
        // A user collision maps to a resource string; any other exception passes its own message
        // through unchanged.
        if (exception instanceof FirebaseAuthUserCollisionException) {
            String error = mAppContext.getResources().getString(R.string.error_firebase_auth_user_collision);
            signInCallback.onSignInError(error);
            return;
        }
        signInCallback.onSignInError(task.getException().getMessage());
    }

    /**
     * This reads FirebaseAuth directly and does not need init.
     */
    public static boolean isUserConnected() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Returns null when no user is signed in.
     */
    public static String getCurrentUserId() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            return firebaseUser.getUid();
        }
        return null;
    }

    public interface SignInCallback {
        void onSignInSuccess();

        /**
         * The message can be null, which happens for a Google cancellation.
         */
        void onSignInError(String errorMessage);
    }

    /**
     * Provider managers use this interface to hand a credential or an error back to
     * handleSignInResult.
     */
    public interface SignInResultCallback {
        void onSuccess(SignInType signInType, AuthCredential authCredential);

        void onError(String errorMessage);
    }

    /**
     * requestCode must match the code used to start each provider's activity. TYPE_DEFAULT reuses
     * Facebook's code and label, so its results always route to Facebook.
     */
    public enum SignInType {
        TYPE_FACEBOOK(REQ_FACEBOOK_SIGN_IN, LABEL_FACEBOOK),
        TYPE_GOOGLE(REQ_GOOGLE_SIGN_IN, LABEL_GOOGLE),
        TYPE_DEFAULT(REQ_FACEBOOK_SIGN_IN, LABEL_FACEBOOK);

        public int requestCode;
        public String label;

        SignInType(int requestCode, String label) {
            this.requestCode = requestCode;
            this.label = label;
        }
    }
}
