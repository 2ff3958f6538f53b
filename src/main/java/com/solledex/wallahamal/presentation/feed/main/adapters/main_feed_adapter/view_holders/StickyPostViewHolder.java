/*
 * Binds a StickyPost into a feed row. setStickyPost stores the post and reruns init, which drops
 * the previous bind's Rx subscriptions and then fills the texts, the selected media, the first
 * hashtag and a newly built share bar. Taps go to the StickyPostActionsListener, to analytics
 * events, or to the comments screen through a sticky EventBus PostEvent plus Nav.
 * onAttachedStateChanged reports the first full visibility once per holder instance.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.StickyPostMetadata;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.presentation.base.view_holders.BasePostActionsListener;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator.PostCommentsIndicatorView;
import com.solledex.wallahamal.presentation.custom.widgets.post.share_view.PostShareView;
import com.solledex.wallahamal.presentation.custom.widgets.sticky_post.StickyPostCustomPhoto;
import com.solledex.wallahamal.presentation.custom.widgets.sticky_post.StickyPostHotHashtagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class StickyPostViewHolder extends BaseRxViewHolder {

    /**
     * Post from the latest setStickyPost. Click lambdas read it when tapped, so they act on the
     * currently bound post.
     */
    private StickyPost mStickyPost;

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
     * Share bar created on each bind; kept so the next bind can remove it before adding a new one.
     */
    private PostShareView mPostShareView;

    /**
     * Also gates openCommentsActivity: navigation happens only after addShareOptions has set this.
     */
    private PostCommentsIndicatorView mPostCommentsIndicatorView;
    private final StickyPostActionsListener mListener;
    /**
     * Not reset by setStickyPost, so a holder rebound with another post does not report rendering
     * again.
     */
    private boolean mIsFirstTimeVisible = true;

    /**
     * ButterKnife.bind fills the annotated view fields and must run before any of them is used.
     */
    public StickyPostViewHolder(@NonNull View itemView, StickyPostActionsListener actionsListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mListener = actionsListener;
    }

    public void setStickyPost(StickyPost stickyPost) {
        mStickyPost = stickyPost;
        init();

    }

    /**
     * Clearing first drops image-click subscriptions left from the previous post on a recycled
     * holder. With a null post, the views keep whatever the last bind set.
     */
    private void init() {
        compositeDisposable.clear();
        if (mStickyPost != null) {
            addContent();
            addMedia(mStickyPost.getMedia());
            addHashTag(mStickyPost.getHashtags());
            addShareOptions();

        }
    }

    /**
     * The title wins when non-empty; otherwise the content is used. With title "" and content
     * "abc", "abc" is shown. If both are missing or empty, the text view is hidden. The redline
     * shows only when non-empty.
     */
    private void addContent() {
        String contentText = "";

        if (mStickyPost.getTitle() != null && !mStickyPost.getTitle().isEmpty()) {
            contentText = mStickyPost.getTitle();
        } else if (mStickyPost.getContent() != null) {
            contentText = mStickyPost.getContent();
        }

        if (!contentText.isEmpty()) {
            contentTextView.setText(contentText);
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);

        }

        if (mStickyPost.getRedline() != null && !mStickyPost.getRedline().isEmpty()) {
            redlineTextView.setText(mStickyPost.getRedline());
            redlineTextView.setVisibility(View.VISIBLE);
        } else {
            redlineTextView.setVisibility(View.GONE);
        }

        // The same listener on the container and the text view makes a tap on either open comments
        // without scrolling to them.
        View.OnClickListener listener = v -> navigateToCommentsPostActivity();

        textsContainer.setOnClickListener(listener);
        contentTextView.setOnClickListener(listener);
    }

    /**
     * Opens comments unscrolled, then sends a click event whose metadata is tagged "text".
     */
    private void navigateToCommentsPostActivity() {
        openCommentsActivity(false);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                new GeneralEvent("GA_events", "click", "post", new StickyPostMetadata(mStickyPost, false,
                        "text")));
    }

    /**
     * Only the entry at getMediaIndex is shown, and only when the list is longer than that index.
     * Null entries, null types and types other than "image" or "video" leave the photo view
     * untouched.
     */
    private void addMedia(List<Media> media) {
        int mediaIndex = mStickyPost.getMediaIndex();
        if (media != null && media.size() > mediaIndex) {
            Media mediaClicked = media.get(mediaIndex);
            if (mediaClicked != null && mediaClicked.getType() != null) {
                switch (mediaClicked.getType()) {
                    case "image":
                        addImage(media, mediaClicked);
                        break;
                    case "video":
                        addVideo(mediaClicked);
                        break;
                }
            }
        }
    }

    /**
     * Replacing the click listener on each bind keeps one handler. The listener always reports
     * position 1.
     */
    private void addVideo(Media mediaClicked) {
        // 0 = video mode
        stickyPostCustomPhoto.init(0, mediaClicked);
        stickyPostCustomPhoto.setOnClickListener(v -> mListener.onStickyPostVideoClicked(mediaClicked, mStickyPost.getKey(), 1));
    }

    /**
     * throttleFirst turns taps within 500 ms into one onImageClicked. The subscription lives in
     * compositeDisposable, so init's clear removes it on rebind. The full media list and the
     * currently shown image are passed along.
     */
    private void addImage(List<Media> media, Media mediaClicked) {
        // 1 = picture mode
        stickyPostCustomPhoto.init(1, mediaClicked);
        compositeDisposable.add(
                RxView.clicks(stickyPostCustomPhoto)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> mListener.onImageClicked(media, mediaClicked,
                                mStickyPost.getKey(), true, stickyPostCustomPhoto.getImage()))
        );
    }

    /**
     * Shows only the first value HashMap iteration yields, and HashMap order is not defined, so
     * with several hashtags the one shown can be any of them. A null or empty map, or a null first
     * value, clears the text and hides the layout.
     */
    private void addHashTag(HashMap<String, HashTag> hashtags) {
        if (hashtags != null && hashtags.size() > 0) {
            HashTag hashTag = hashtags.values().iterator().next();
            if (hashTag != null) {
                stickyPostHotHashtagFL.setVisibility(View.VISIBLE);
                stickyPostHotHashtagFL.getTextView().setText(hashTag.getDisplayName());
                stickyPostHotHashtagFL.getTextView().setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onHashTagClicked(hashTag, mStickyPost.getKey(), true);
                    }
                });
                // Skips the hiding step below, which is reached only when no hashtag was shown.
                return;
            } else {
                stickyPostHotHashtagFL.getTextView().setText("");
            }
        } else {
            stickyPostHotHashtagFL.getTextView().setText("");
        }
        stickyPostHotHashtagFL.setVisibility(View.GONE);
    }

    /**
     * Removing the previous share view first keeps repeated binds from stacking bars in
     * mPostContainer. A comments indicator tap sends a "comments" click event and then opens
     * comments scrolled to them.
     */
    private void addShareOptions() {

        if (mPostShareView != null) {
            mPostContainer.removeView(mPostShareView);
        }
        mPostShareView = new PostShareView(mPostContainer.getContext());
        mPostShareView.init(mStickyPost.getKey(), true);
        mPostCommentsIndicatorView = mPostShareView.getCommentsIndicatorView();
        mPostCommentsIndicatorView.updateCounter(mStickyPost.getCommentsCounter(), null);
        mPostCommentsIndicatorView.setOnClickListener(v -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                    new GeneralEvent("GA_events", "click", "comments",
                            new GeneralPostMetadata(mStickyPost.getKey(), true)));
            openCommentsActivity(true);
        });
        mPostContainer.addView(mPostShareView);
    }

    /**
     * The sticky PostEvent is posted before the null check, so it is sent even when navigation is
     * skipped. The target screen receives the post key under "extra_post_id" and the scroll choice
     * under "extra_should_scroll_comments".
     */
    private void openCommentsActivity(boolean shouldScrollComments) {

        EventBus.getDefault().postSticky(new PostEvent(mStickyPost));
        if (mStickyPost != null && mPostCommentsIndicatorView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_post_id", mStickyPost.getKey());
            bundle.putBoolean("extra_should_scroll_comments", shouldScrollComments);
            Nav.openCommentsPostActivity(itemView.getContext(), bundle);
        }
    }

    /**
     * Calls onStickyPostRendered on the first call with fullyVisible true; later calls do nothing.
     */
    public void onAttachedStateChanged(boolean fullyVisible) {
        if (fullyVisible && mIsFirstTimeVisible) {
            mListener.onStickyPostRendered(mStickyPost);
            mIsFirstTimeVisible = false;
        }
    }


    /**
     * onImageClicked and onHashTagClicked, called on mListener above, come from
     * BasePostActionsListener; this interface adds only the sticky-specific callbacks.
     */
    public interface StickyPostActionsListener extends BasePostActionsListener {
        void onStickyPostRendered(StickyPost stickyPost);

        void onStickyPostVideoClicked(Media video, String postId, int position);
    }
}
