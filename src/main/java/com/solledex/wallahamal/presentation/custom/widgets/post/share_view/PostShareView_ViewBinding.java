/*
 * Connects a PostShareView to its inflated layout: the constructor finds the four child views by
 * id and writes them into the view's fields, and unbind clears those fields again. The
 * one-argument constructor uses the view itself as the root to search from.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.share_view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator.PostCommentsIndicatorView;

public class PostShareView_ViewBinding implements Unbinder {
    private PostShareView target;

    public PostShareView_ViewBinding(PostShareView target) {
        this(target, target);
    }

    public PostShareView_ViewBinding(PostShareView target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if its id is absent or the view has
        // another type, so the layout must contain all four ids.
        target.mFacebook = Utils.findRequiredViewAsType(source, R.id.share_facebook, "field 'mFacebook'", ImageView.class);
        target.mWhatsApp = Utils.findRequiredViewAsType(source, R.id.share_whatsapp, "field 'mWhatsApp'", ImageView.class);
        target.mGeneral = Utils.findRequiredViewAsType(source, R.id.share_general, "field 'mGeneral'", ImageView.class);
        target.mCommentsIndicator = Utils.findRequiredViewAsType(source, R.id.share_post_comments_indicator, "field 'mCommentsIndicator'", PostCommentsIndicatorView.class);
    }

    @Override
    public void unbind() {
        PostShareView target = this.target;
        // Unbinding twice is rejected because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFacebook = null;
        target.mWhatsApp = null;
        target.mGeneral = null;
        target.mCommentsIndicator = null;
    }
}
