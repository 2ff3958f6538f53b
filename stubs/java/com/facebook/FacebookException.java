// Stand-in for com.facebook.FacebookException (facebook-core, replaced with the login stand-ins).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
