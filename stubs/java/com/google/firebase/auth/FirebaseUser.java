// Stand-in for Firebase Auth's FirebaseUser (firebase-auth, not served): the signed-in account,
// with the profile of the provider it signed in with.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * A fixed profile with at most one provider entry; Firebase's user can link several providers and
 * fetch tokens.
 */
public class FirebaseUser implements UserInfo {

    private final String mUid;
    private final String mDisplayName;
    private final String mEmail;
    private final Uri mPhotoUrl;
    private final List<FirebaseUser> mProviderData;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl, FirebaseUser providerInfo) {
        mUid = uid;
        mDisplayName = displayName;
        mEmail = email;
        mPhotoUrl = photoUrl;
        mProviderData = providerInfo == null ? Collections.emptyList() : Collections.singletonList(providerInfo);
    }

    @Override
    public String getUid() {
        return mUid;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return mProviderData;
    }
}
