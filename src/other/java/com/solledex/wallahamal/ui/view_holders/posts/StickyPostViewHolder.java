/*
 * Renders one pinned post in a list. setStickyPost stores the post and rebuilds the row: the title
 * and red-line texts, one media item, the first hashtag and a freshly built share bar. Taps on the
 * text area or the comment counter go through openCommentsActivity, which publishes the post as a
 * sticky bus event and then navigates. Taps on media and hashtags go to the listener. Image-click
 * subscriptions live in the base class's compositeDisposable, which each rebind clears first.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.analytics.metadata_models.StickyPostMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.ui.custom.PostCommentsIndicatorView;
import com.solledex.wallahamal.ui.custom.PostShareView;
import com.solledex.wallahamal.ui.custom.StickyPostCustomPhoto;
import com.solledex.wallahamal.ui.custom.StickyPostHotHashtagFlowLayout;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.utils.Nav;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class StickyPostViewHolder extends BaseRxViewHolder {


    @BindView(R.id.redline_text_view)
    TextView redlineTextView;

    @BindView(R.id.title_text_view)
    TextView contentTextView;

    @BindView(R.id.sticky_post_texts_container)
    LinearLayout textsContainer;

    @BindView(R.id.post_container)
    LinearLayout mPostContainer;

    @BindView(R.id.sticky_post_custom_photo)
    StickyPostCustomPhoto stickyPostCustomPhoto;

    @BindView(R.id.stickyPostHotHashtagFL)
    StickyPostHotHashtagFlowLayout stickyPostHotHashtagFL;

    /**
     * Supplied at construction. Media clicks and the render callback use it without a null check,
     * but the hashtag click checks it.
     */
    private final StickyPostActionsListener mListener;

    private StickyPost mStickyPost;
    /**
     * Taken from the current share bar. openCommentsActivity navigates only once this is set, that
     * is, after a bind with a non-null post.
     */
    private PostCommentsIndicatorView mPostCommentsIndicatorView;
    private PostShareView mPostShareView;
    /**
     * Once the first attach sets this to false, it stays false for the life of this holder, even
     * when another post is bound later.
     */
    private boolean mIsFirstTimeVisible = true;

    /**
     * Adds a render notification and a video click carrying a request code to the base post
     * callbacks, which supply onImageClicked and onHashTagClicked.
     */
    public interface StickyPostActionsListener extends BasePostActionsListener {

        void onStickyPostRendered(StickyPost post);

        void onStickyPostVideoClicked(Media videoMedia, String postId, int requestCode);
    }


    public StickyPostViewHolder(View itemView, StickyPostActionsListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mListener = listener;
    }

    public void setStickyPost(StickyPost stickyPost) {
        mStickyPost = stickyPost;
        init();
    }

    private void init() {
        // Disposing earlier subscriptions first stops an image-click subscription from a
        // previously bound post from firing with stale media. With a null post, the views keep
        // whatever they showed before.
        compositeDisposable.clear();
        if (mStickyPost != null) {
            addContent();
            addMedia(mStickyPost.getMedia());
            addHashTag(mStickyPost.getHashtags());
            addShareOptions();
        }
    }

    private void addContent() {
        // The title wins over the content only when it is non-empty. For example, title "" and
        // content "Breaking" shows "Breaking"; if both are null, the view is hidden.
        String title;
        if (mStickyPost.getTitle() != null && !mStickyPost.getTitle().isEmpty()) {
            title = mStickyPost.getTitle();
        } else if (mStickyPost.getContent() != null) {
            title = mStickyPost.getContent();
        } else {
            title = "";
        }

        if (!title.isEmpty()) {
            contentTextView.setText(title);
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        String redline = mStickyPost.getRedline();
        if (redline != null && !redline.isEmpty()) {
            redlineTextView.setText(mStickyPost.getRedline());
            redlineTextView.setVisibility(View.VISIBLE);
        } else {
            redlineTextView.setVisibility(View.GONE);
        }
        // The container and the title view get the same handler, so a tap anywhere in the text
        // block opens comments.
        textsContainer.setOnClickListener(view -> {
            navigateToCommentsPostActivity();
        });
        contentTextView.setOnClickListener(view -> {
            navigateToCommentsPostActivity();
        });
    }

    private void navigateToCommentsPostActivity() {
        boolean isFromNotification = false;
        // The same false value is used as the scroll flag and as the analytics notification flag,
        // so comments open without a request to scroll to the comments panel.
        openCommentsActivity(isFromNotification);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "post",
                new StickyPostMetadata(mStickyPost, isFromNotification, "text")));
    }

    private void addMedia(List<Media> medias) {
        // getMediaIndex picks the single item shown. An index at or past the list size, a null
        // item or a null type leaves the photo view untouched, and types other than "image" and
        // "video" are ignored.
        int position = mStickyPost.getMediaIndex();
        if (medias != null && medias.size() > position) {
            Media media = medias.get(position);
            if (media != null && media.getType() != null) {
                switch (media.getType()) {
                    case "image":
                        addImage(medias, media);
                        break;
                    case "video":
                        addVideo(media);
                        break;
                }
            }
        }
    }

    private void addVideo(Media currentMedia) {
        // Mode 0 is passed here and 1 for images. Video uses a plain click listener, so its clicks
        // are not throttled and not held in compositeDisposable.
        stickyPostCustomPhoto.init(0, currentMedia);
        stickyPostCustomPhoto.setOnClickListener(view -> {
            mListener.onStickyPostVideoClicked(currentMedia, mStickyPost.getKey(), 1);
        });
    }

    private void addImage(List<Media> medias, Media currentMedia) {
        stickyPostCustomPhoto.init(1, currentMedia);
        // throttleFirst drops further clicks for 500 ms after one passes, so a double tap opens
        // the image once.
        compositeDisposable.add(RxView.clicks(stickyPostCustomPhoto)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    mListener.onImageClicked(medias, currentMedia,
                            mStickyPost.getKey(), true, stickyPostCustomPhoto.getImage());
                }));
    }

    private void addHashTag(HashMap<String, HashTag> hashTagMap) {
        if (hashTagMap != null && hashTagMap.size() > 0) {
            // HashMap iteration order is unspecified, so with several hashtags the one the map
            // yields first is shown; only one is ever displayed.
            HashTag hashtag = hashTagMap.values().iterator().next();
            if (hashtag != null) {
                stickyPostHotHashtagFL.setVisibility(View.VISIBLE);
                stickyPostHotHashtagFL.getTextView().setText(hashtag.getDisplayName());
                stickyPostHotHashtagFL.getTextView().setOnClickListener(v-> {
                    if (mListener != null) {
                        mListener.onHashTagClicked(hashtag, mStickyPost.getKey(), true);
                    }
                });
            } else {
                stickyPostHotHashtagFL.getTextView().setText("");
                stickyPostHotHashtagFL.setVisibility(View.GONE);
            }
        } else {
            stickyPostHotHashtagFL.getTextView().setText("");
            stickyPostHotHashtagFL.setVisibility(View.GONE);
        }
    }

    private void addShareOptions() {
        // Removing the previous share bar before adding a new one keeps exactly one share bar in
        // the container across rebinds.
        if (mPostShareView != null) {
            mPostContainer.removeView(mPostShareView);
        }
        mPostShareView = new PostShareView(mPostContainer.getContext());
        mPostShareView.init(mStickyPost.getKey(), true);

        mPostCommentsIndicatorView = mPostShareView.getCommentsIndicatorView();
        mPostCommentsIndicatorView.updateCounter(mStickyPost.getCommentsCounter());

        // Unlike text taps, this sends a comments analytics event first and requests scrolling to
        // the comments panel.
        mPostCommentsIndicatorView.setOnClickListener(view -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "comments",
                    new GeneralPostMetadata(mStickyPost.getKey(), true)));
            boolean isScrollToCommentsPanel = true;
            openCommentsActivity(isScrollToCommentsPanel);
        });
        mPostContainer.addView(mPostShareView);
    }

    private void openCommentsActivity(boolean shouldScrollToCommentsPanel) {
        // The sticky event is posted before the null checks, so the next screen can read the post
        // from the bus even if it registers after navigation starts. It is posted even when
        // navigation is then skipped.
        EventBus.getDefault().postSticky(new PostEvent(mStickyPost));
        if (mStickyPost != null && mPostCommentsIndicatorView != null) {
            Bundle extras = new Bundle();
            extras.putString("extra_post_id", mStickyPost.getKey());
            extras.putBoolean("extra_should_scroll_comments", shouldScrollToCommentsPanel);
            Nav.openCommentsPostActivity(itemView.getContext(), extras);
        }
    }

    public void onAttachedStateChanged(boolean attached) {
        // onStickyPostRendered fires only on the first attach; later attach or detach changes do
        // nothing.
        if (attached && mIsFirstTimeVisible) {
            mListener.onStickyPostRendered(mStickyPost);
            mIsFirstTimeVisible = false;
        }
    }

}
