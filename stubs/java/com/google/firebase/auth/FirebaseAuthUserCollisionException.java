// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (firebase-auth, not served):
// a sign-in whose email already belongs to an account of another provider.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
