/*
 * Overlay layer for a WallaImageViewer. Each constructor inflates the overlay layout into this
 * view and binds the description text and the share and close buttons through ButterKnife. On
 * every attach to a window, all three controls fade from transparent to opaque. The owning code
 * hands in the viewer through setView, so the close button can dismiss it. It also sets the
 * caption text and calls setPostIdForSharing, which stores the post id and shows the share button.
 * Tapping share builds a link for that post id with fixed UTM query parameters and passes it to
 * ShareUtil.
 */
package com.solledex.wallahamal.presentation.custom.widgets.image_viewer_overlay_view;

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
import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.WallaImageViewer;

public class ImageViewerOverlayView extends RelativeLayout {

    private String postId;

    @BindView(R.id.image_viewer_overlay_layout_description)
    TextView mDescription;
    @BindView(R.id.image_viewer_overlay_layout_share_button)
    ImageView mShareButton;
    @BindView(R.id.image_viewer_overlay_layout_cancel_button)
    ImageView mCloseButton;

    private WallaImageViewer<String> view;

    public ImageViewerOverlayView(Context context) {
        super(context);
        init();
    }

    public ImageViewerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewerOverlayView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this step. The layout must be inflated before ButterKnife.bind,
     * so the bound ids exist under this view when the lookups run.
     */
    private void init() {
        inflate(getContext(), R.layout.image_viewer_overlay, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so detaching and reattaching replays the 750 ms fade of alpha
        // from 0 to 1 on all three controls.
        AnimationsUtil.animateAlphaUpdate(0.f, 1.f,
                animator -> {
                    mDescription.setAlpha((float) animator.getAnimatedValue());
                    mShareButton.setAlpha((float) animator.getAnimatedValue());
                    mCloseButton.setAlpha((float) animator.getAnimatedValue());
                }).setDuration(750).start();
    }

    public void setView(WallaImageViewer<String> imageViewerView) {
        this.view = imageViewerView;
    }

    public void setImageDescription(String description) {
        mDescription.setText(description);
    }

    @OnClick(R.id.image_viewer_overlay_layout_cancel_button)
    public void onClosedClicked() {
        // If setView was never called, tapping close does nothing.
        if (view != null) {
            view.dismiss();
        }
    }

    @OnClick(R.id.image_viewer_overlay_layout_share_button)
    public void onShareClicked() {
        ShareUtil.Companion.share(getContext(),
                                    ShareUtil.ShareType.HAMAL_GENERAL,
                                    Post.createShareLink(
                                            postId,
                                            "?utm_source=media" +
                                                    "&utm_medium=sharebuttonapphamal" +
                                                    "&utm_term=media" +
                                                    "&utm_content=general" +
                                                    "&utm_campaign=mediasharebutton"),
                                    null);
    }

    /**
     * The share button becomes visible only once a post id is stored, and onShareClicked reads
     * that id later.
     */
    public void setPostIdForSharing(String postId) {
        this.postId = postId;
        this.mShareButton.setVisibility(View.VISIBLE);
    }
}
