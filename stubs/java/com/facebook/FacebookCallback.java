// Stand-in for com.facebook.FacebookCallback (facebook-core, replaced with the login stand-ins).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
