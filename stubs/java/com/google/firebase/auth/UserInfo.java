// Stand-in for Firebase Auth's UserInfo (firebase-auth, not served): a user's profile as one
// provider knows it.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
