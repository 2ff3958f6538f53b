/*
 * Connects a PostWebView to its inflated layout by finding the WebView by id and storing it in the
 * view's field. unbind clears that field and rejects a second call.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.web_view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostWebView_ViewBinding implements Unbinder {
    private PostWebView target;

    public PostWebView_ViewBinding(PostWebView target) {
        this(target, target);
    }

    public PostWebView_ViewBinding(PostWebView target, View source) {
        this.target = target;

        // Fails with an exception if the layout lacks this id or the view found is not a WebView.
        target.postWebView = Utils.findRequiredViewAsType(source, R.id.post_web_view, "field 'postWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        PostWebView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postWebView = null;
    }
}
