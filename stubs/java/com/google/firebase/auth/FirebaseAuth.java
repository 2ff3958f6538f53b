// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth, not served). Accounts live in memory:
// signInWithCredential signs in the account the credential names (an id token's claims when it
// is a JWT: sub, name, email, picture; otherwise the token itself identifies it), creating it on
// first use. As with Firebase's one-account-per-email rule, an email already used by another
// provider's account fails with FirebaseAuthUserCollisionException.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts and the current user live only in memory, so a new process starts signed out; Firebase
 * keeps the user across restarts.
 */
public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    private final Map<String, String> mEmailProviders = new HashMap<>();
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }

    /**
     * The returned task is already complete, unlike Firebase's, which finishes only after a server
     * round trip.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String provider = credential.getProvider();
        String token = GoogleAuthProvider.PROVIDER_ID.equals(provider) ? credential.getIdToken() : credential.getAccessToken();
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is empty."));
        }
        JSONObject claims = readJwtClaims(token);
        if (claims == null && GoogleAuthProvider.PROVIDER_ID.equals(provider)) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        }
        String subject = claims != null ? claims.optString("sub", token) : token;
        String name = claims != null ? claims.optString("name", null) : null;
        String email = claims != null ? claims.optString("email", null) : null;
        String picture = claims != null ? claims.optString("picture", null) : null;
        Uri photoUrl = picture != null ? Uri.parse(picture) : null;

        if (email != null) {
            String emailProvider = mEmailProviders.get(email);
            if (emailProvider != null && !emailProvider.equals(provider)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "An account already exists with the same email address but different sign-in credentials."));
            }
            mEmailProviders.put(email, provider);
        }
        FirebaseUser providerInfo = new FirebaseUser(subject, name, email, photoUrl, null);
        FirebaseUser user = new FirebaseUser(uidOf(provider + ":" + subject), name, email, photoUrl, providerInfo);
        mCurrentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static JSONObject readJwtClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** A stable 28-character id per provider account, shaped like Firebase's uids. */
    private static String uidOf(String account) {
        try {
            // Firebase's server assigns uids; here one is derived locally, so the same provider
            // and subject give the same uid in any install.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(account.getBytes(StandardCharsets.UTF_8));
            String encoded = Base64.encodeToString(digest, Base64.NO_WRAP).replaceAll("[^A-Za-z0-9]", "");
            return encoded.substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
