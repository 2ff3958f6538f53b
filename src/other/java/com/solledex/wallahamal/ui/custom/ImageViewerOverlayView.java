/*
 * Overlay for a WallaImageViewer that shows a description text plus share and close buttons. The
 * constructors inflate the overlay layout into this view and bind its children. The host then
 * passes the viewer with setView, the text with setImageDescription and, when sharing is wanted, a
 * post id with setPostIdForSharing. Close dismisses the viewer, and share sends a link built from
 * the post id.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.core.utils.AnimationsUtil;
import com.solledex.core.utils.ShareUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.ui.custom.imageviewer.WallaImageViewer;

public class ImageViewerOverlayView extends RelativeLayout {

    @BindView(R.id.image_viewer_overlay_layout_description) TextView mDescription;
    @BindView(R.id.image_viewer_overlay_layout_share_button) ImageView mShareButton;
    @BindView(R.id.image_viewer_overlay_layout_cancel_button) ImageView mCloseButton;
    private WallaImageViewer<String> view;
    private String postId;

    public ImageViewerOverlayView(Context context) {
        super(context);
        init();
    }

    public ImageViewerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewerOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.image_viewer_overlay, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fades the three controls from transparent to opaque over 750 ms each time the overlay is
        // attached to a window.
        AnimationsUtil.animateAlphaUpdate(0f, 1f, animation -> {
            mDescription.setAlpha((Float) animation.getAnimatedValue());
            mShareButton.setAlpha((Float) animation.getAnimatedValue());
            mCloseButton.setAlpha((Float) animation.getAnimatedValue());
        }).setDuration(750).start();
    }

    public void setView(WallaImageViewer<String> view) {
        this.view = view;
    }

    public void setImageDescription(String description) {
        mDescription.setText(description);
    }

    @OnClick(R.id.image_viewer_overlay_layout_cancel_button)
    public void onClosedClicked() {
        // Without a viewer from setView, a close tap does nothing.
        if (view != null) {
            view.dismiss();
        }
    }

    @OnClick(R.id.image_viewer_overlay_layout_share_button)
    public void onShareClicked() {
        // The link is built from postId plus a fixed tracking query, so setPostIdForSharing must
        // have run first for it to point at a post.
        ShareUtil.Companion.share(getContext(), ShareUtil.ShareType.HAMAL_GENERAL, Post.createShareLink(postId, "?utm_source=media&utm_medium=sharebuttonapphamal&utm_term=media&utm_content=general&utm_campaign=mediasharebutton"), null);
    }

    public void setPostIdForSharing(String id) {
        postId = id;
        // The share button is made visible only here, once there is an id to share.
        mShareButton.setVisibility(VISIBLE);
    }

}
