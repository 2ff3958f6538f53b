/*
 * Event telling a receiver to show or hide a WebChromeClient custom view, with the view and its
 * callback held in public mutable fields.
 */
package com.solledex.wallahamal.listeners.bus;

import android.view.View;
import android.webkit.WebChromeClient;

public class WebCustomViewEvent {

    public static enum WebCustomViewEventAction {
        SHOW_WEB_CUSTOM_VIEW,
        HIDE_WEB_CUSTOM_VIEW
    }

    public WebCustomViewEventAction webCustomViewEventAction;
    public View view;
    public WebChromeClient.CustomViewCallback callback;

    public WebCustomViewEvent(WebCustomViewEventAction webCustomViewEventAction, View view, WebChromeClient.CustomViewCallback callback) {
        super();
        this.webCustomViewEventAction = webCustomViewEventAction;
        this.view = view;
        this.callback = callback;
    }

    /**
     * Leaves view and callback null, so instances built here carry only the action.
     */
    public WebCustomViewEvent(WebCustomViewEventAction webCustomViewEventAction) {
        super();
        this.webCustomViewEventAction = webCustomViewEventAction;
    }
}
