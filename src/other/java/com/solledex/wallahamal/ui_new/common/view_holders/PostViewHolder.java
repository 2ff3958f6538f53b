/*
 * Builds one post inside a RecyclerView row by clearing a container LinearLayout and appending
 * child views for the writer, text, poll, media, location, hashtags and share bar, while a header
 * view fixed in the item layout is re-initialised in place. One of three public setters picks the
 * mode (feed, writer feed or comments screen) and calls init, which also drops the Rx
 * subscriptions left from the previously bound post. Poll data is streamed from the local database
 * and refreshed from the server in parallel, and the poll view is inserted after the text once the
 * first database emission arrives. User actions go to a PostActionsListener, and a delayed
 * postRendered call reports the post once, waiting for the poll when one exists.
 */
package com.solledex.wallahamal.ui_new.common.view_holders;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.rx.RxUtils;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.api.rest.ApiService;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.poll.Poll;
import com.solledex.wallahamal.objects.poll.PollUserAnswer;
import com.solledex.wallahamal.ui.PostWebView;
import com.solledex.wallahamal.ui.custom.AudioPlayerView;
import com.solledex.wallahamal.ui.custom.PostCommentsIndicatorView;
import com.solledex.wallahamal.ui.custom.PostContentView;
import com.solledex.wallahamal.ui.custom.PostCustomPhoto;
import com.solledex.wallahamal.ui.custom.PostHeaderView;
import com.solledex.wallahamal.ui.custom.PostLocationView;
import com.solledex.wallahamal.ui.custom.PostShareView;
import com.solledex.wallahamal.ui.custom.PostWriterView;
import com.solledex.wallahamal.ui.custom.gallery_view.GalleryView;
import com.solledex.wallahamal.ui.custom.poll.PostPollView;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.BasePostActionsListener;
import com.solledex.wallahamal.utils.Nav;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class PostViewHolder extends BaseRxViewHolder {

    /**
     * 5 dp converted to pixels for the display density of the item's context.
     */
    private int mGeneralMargin;
    /**
     * Holds the per-post child views; it is emptied and rebuilt on every bind, so the order of the
     * add calls in init is the on-screen order.
     */
    private LinearLayout mPostContainer;
    private PostActionsListener mListener;
    private RecyclerView.RecycledViewPool recyclerViewPool;
    private final LayoutInflater mInflater;
    /**
     * Neither flag is reset by init, so onPostRendered fires at most once for the lifetime of this
     * holder, not once per bound post.
     */
    private boolean mIsFirstTimeVisible = true, mIsPollLoaded = false;
    /**
     * isEllipsizedContent is only known after the text is laid out; mIsPostOfCommentPostFragment
     * switches to the comments-screen layout (full text, inline media, no comments tap).
     */
    private boolean isEllipsizedContent = false, mIsPostOfCommentPostFragment = false;
    private PostHeaderView postHeaderView;
    private Post mPost;
    private PostShareView mPostShareView;
    /**
     * Non-null only after addShareOptions ran for a non-blocked post; updateComments and
     * openCommentsActivity both depend on it.
     */
    private PostCommentsIndicatorView mPostCommentsIndicatorView;
    /**
     * Forwarded into the analytics metadata sent when a poll vote is cast.
     */
    private boolean mIsComingFromScheme;

    public PostViewHolder(View itemView, PostActionsListener listener, boolean isComingFromScheme) {
        super(itemView);
        mGeneralMargin = (int) UiUtil.convertDpToPixels(itemView.getContext(), 5);
        mListener = listener;
        mInflater = LayoutInflater.from(itemView.getContext());
        // The item layout must contain post_container; every child view built below is added to
        // it.
        mPostContainer = itemView.findViewById(R.id.post_container);
        mIsComingFromScheme = isComingFromScheme;
    }

    /**
     * Shared with each GalleryView so gallery rows across posts can reuse views; it is passed
     * through as given, so it should be set before a post is bound.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool viewPool) {
        recyclerViewPool = viewPool;
    }

    public void setPost(Post post) {
        mPost = post;
        mIsPostOfCommentPostFragment = false;
        init(false);
    }

    /**
     * Writer mode only changes hashtags: they get a fixed colour and no click listener.
     */
    public void setWriterPost(Post post) {
        mPost = post;
        mIsPostOfCommentPostFragment = false;
        init(true);
    }

    /**
     * Comments-screen mode shows the full linkified text, adds images and videos one by one
     * instead of a gallery, and leaves the comments indicator without a click action.
     */
    public void setCommentPostFragmentPost(Post post) {
        mPost = post;
        mIsPostOfCommentPostFragment = true;
        init(false);
    }

    private void init(boolean isWriterPost) {
        // A recycled holder still holds the previous post's views and subscriptions; clearing both
        // first keeps late poll emissions or image clicks from reaching views of another post.
        mPostContainer.removeAllViews();
        compositeDisposable.clear();
        // Returns before the render callback is scheduled, so a null post never reaches
        // postRendered through this call.
        if (mPost == null) return;
        // A blocked post collapses the row to zero size; nulling the share references makes
        // updateComments return false and triggerShareAction do nothing.
        if (mPost.isBlocked()) {
            mPostShareView = null;
            mPostCommentsIndicatorView = null;
            setVisibility(false);
        } else {
            // Order matters: addWriter reads and may hide the header, and addPoll inserts its view
            // relative to the content view added just before it.
            addHeader();
            addWriter();
            addContent();
            addPoll(mPost.getPoll());
            addMedia(mPost.getMedia());
            addLocation(mPost.getLocation());
            addHashTags(mPost.getHashtags(), isWriterPost);
            addShareOptions();
            setVisibility(true);
        }
        // Handler for post rendered
        Handler handler = new Handler();
        // The Handler is bound to the looper of the thread calling init, so postRendered runs
        // there 200 ms later.
        handler.postDelayed(this::postRendered, 200);
    }

    /**
     * Stores the new counter on the post whenever one is bound, but returns true only if a visible
     * indicator was updated; for a blocked post the counter is saved and false is returned.
     */
    public boolean updateComments(int commentsCounter) {
        if (mPost != null) {
            mPost.setCommentsCounter(commentsCounter);
            if (mPostCommentsIndicatorView != null) {
                mPostCommentsIndicatorView.updateCounter(commentsCounter);
                return true;
            }
        }
        return false;
    }

    /**
     * Called both from the delayed handler and from the poll subscriber, so for a poll post
     * whichever of the two comes last triggers the callback.
     */
    private void postRendered() {
        if (mPost.getPoll() == null || mIsPollLoaded) {
            if (mIsFirstTimeVisible) {
                mIsFirstTimeVisible = false;
                mListener.onPostRendered(mPost);
            }
        }
    }

    private void addHeader() {
        // The header is part of the item layout, not of the container, so removeAllViews leaves it
        // in place and it is re-initialised here.
        postHeaderView = itemView.findViewById(R.id.post_header);
        postHeaderView.initForPost(mPost, mListener);
    }

    private void addWriter() {
        PostWriterView postWriterView = new PostWriterView(mPostContainer.getContext());
        View pikudTopBkg = itemView.findViewById(R.id.pikud_top_background);
        String pikudWriterId = ModuleExtentionsKt.getPrefManager().getSettings().getPikudWriterId();
        // Pinned is checked first, so a pinned post by the configured special writer still takes
        // the pinned branch.
        if (mPost.isPinnedPost()) {
            pikudTopBkg.setVisibility(View.GONE);
            postWriterView.initForPinnedPost(mPost, mListener, postHeaderView.getVisibility() == View.VISIBLE, mPost.getTimestamp());
        } else if (mPost.getWriter().getUid().equals(pikudWriterId)) {
            pikudTopBkg.setVisibility(View.VISIBLE);
            postHeaderView.setVisibility(View.GONE);
            postWriterView.initForPikudPost(mPost);
        } else {
            pikudTopBkg.setVisibility(View.GONE);
            postWriterView.initForPost(mPost, mListener, postHeaderView.getVisibility() == View.VISIBLE);
        }
        postWriterView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onWriterClicked(mPost.getWriter());
            }
        });
        mPostContainer.addView(postWriterView);
    }

    /**
     * In feed mode the text is capped at the configured line count, and links and the full-text
     * link are decided after layout; e.g. with a cap of 5, a 3-line text gets links and no
     * full-text link, while a 5-line text with an ellipsis on its last line gets the full-text
     * link and no links.
     */
    private void addContent() {
        PostContentView postContentView = new PostContentView(mPostContainer.getContext());
        postContentView.setText(mPost.getContent());
        if (mIsPostOfCommentPostFragment) { // comments fragment
            postContentView.setToFullReportTextVisibility(false);
            postContentView.setEllipsizedAttributes(false, Integer.MAX_VALUE);
            Linkify.addLinks(postContentView.getContent(), Linkify.ALL);
        } else { // common
            int postMaxLine = ModuleExtentionsKt.getPrefManager().getSettings().getPostMaxLines();
            postContentView.setEllipsizedAttributes(true, postMaxLine);
            // Reset because the field outlives the previous bind.
            isEllipsizedContent = false;
            // getLayout is null until the TextView is measured, so the check is queued on the
            // view; if the layout is still null, the full-text link stays hidden.
            postContentView.getContent().post(() -> {
                Layout layout = postContentView.getContent().getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines < postMaxLine)
                        Linkify.addLinks(postContentView.getContent(), Linkify.ALL);
                    if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                        isEllipsizedContent = true;
                    }
                }
                postContentView.setToFullReportTextVisibility(isEllipsizedContent);
            });
            postContentView.getContent().setOnClickListener(v -> {
                openCommentsActivity(false);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "post", new PostMetadata(mPost, false, "text")));
            });
            postContentView.getToFullReportText().setOnClickListener(v -> {
                openCommentsActivity(false);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "post", new PostMetadata(mPost, false, "read_more")));
            });
        }
        mPostContainer.addView(postContentView);
    }

    /**
     * Two subscriptions cooperate: the server refresh writes into the database, and the database
     * stream then re-emits to the view; distinctUntilChanged skips re-rendering identical data,
     * and errors from either stream are only logged to Crashlytics.
     */
    private void addPoll(final Poll poll) {
        if (poll == null) return;
        compositeDisposable.add(
                ModuleExtentionsKt.getAppDatabase().getPoll(poll.getId())
                .distinctUntilChanged()
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe(pollData -> {
                    // Keeps the latest data on the post so showLastSavedDataOnException can
                    // restore it later.
                    mPost.getPoll().setData(pollData); // Update poll data of the post
                    // The first emission creates the view; later emissions find it by type and
                    // only update it.
                    PostPollView postPollView = getPostPollView();
                    if (postPollView != null) {
                        postPollView.setPoll(pollData);
                    } else {
                        postPollView = new PostPollView(mPostContainer.getContext(), new PostPollView.PollActions() {
                            @Override
                            public void onPollAnswered(PollUserAnswer pollUserAnswer) {
                                pollAnswered(pollUserAnswer);
                            }

                            @Override
                            public void onQuestionClicked() {
                                openCommentsActivity(false);
                            }
                        });
                        postPollView.setPoll(pollData);
                        // Add the poll view after the post content view
                        mPostContainer.addView(postPollView, getContentViewIndex() + 1);
                    }
                    mIsPollLoaded = true;
                    postRendered();
                }, FirebaseCrashlytics.getInstance()::recordException)
        );
        // Update poll data
        compositeDisposable.add(getPollFromServerAndStoreInDatabase(poll).subscribe(() -> {
            }, FirebaseCrashlytics.getInstance()::recordException)
        );
    }

    /**
     * The URL is pollBaseUrl with the id appended directly, with no separator added; a result
     * other than "success" fails the Completable before anything is written to the database.
     */
    private Completable getPollFromServerAndStoreInDatabase(final Poll poll) {
        String url = ModuleExtentionsKt.getPrefManager().getSettings().getPollBaseUrl() + poll.getId();
        return ((ApiService) ModuleExtentionsKt.getRetrofitCore().getApiService()).getPoll(url)
                .map(pollResponse -> {
                    if (!pollResponse.getResult().equals("success"))
                        throw new Exception("Poll Error, type: GET, pollId: " + poll.getId());
                    // Percentages are computed and the id is copied from the request before
                    // storing, so the stored row matches the id the database stream in addPoll is
                    // observing.
                    pollResponse.getPollData().calcVotesPercentage();
                    pollResponse.getPollData().setId(poll.getId());
                    return pollResponse;
                }).flatMapCompletable(pollResponse -> ModuleExtentionsKt.getAppDatabase().insertPoll(pollResponse.getPollData()))
                .compose(RxUtils.applyCompletableIOSchedulers());
    }

    /**
     * The vote analytics event is sent even when the answer is null. For a real answer the chain
     * posts it to the server, stores it locally, then re-fetches the poll so the database stream
     * in addPoll re-renders it with fresh counts.
     */
    final void pollAnswered(PollUserAnswer pollUserAnswer) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "vote", "poll", new PostMetadata(mPost, mIsComingFromScheme)));
        // Captured before the async chain so the error message names the poll of this vote.
        final int pollId = mPost.getPoll().getId();
        if (pollUserAnswer != null) {
            String baseUrl = ModuleExtentionsKt.getPrefManager().getSettings().getPollBaseUrl();
            Completable completable = ((ApiService) ModuleExtentionsKt.getRetrofitCore().getApiService()).sendPollAnswer(baseUrl, pollId, pollUserAnswer.getAnswerId())
                    .compose(RxUtils.applySingleIOSchedulers())
                    .flatMapCompletable(pollResponse -> Completable.complete())
                    .doOnError(throwable -> FirebaseCrashlytics.getInstance().recordException(new Exception("Poll Error, type: POST, pollId: " + pollId)));
            compositeDisposable.add(completable
                    .andThen(ModuleExtentionsKt.getAppDatabase().insertPollAnswer(pollUserAnswer))
                    .andThen(getPollFromServerAndStoreInDatabase(mPost.getPoll()))
                    .compose(RxUtils.applyCompletableIOSchedulers())
                    .subscribe(() -> {
                    }, throwable -> {
                        // Any failure in the chain resets the poll view to the data last received
                        // from the database.
                        showLastSavedDataOnException();
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }));
        } else {
            showLastSavedDataOnException();
        }
    }

    /**
     * Restores the poll view from the data cached on the post by the addPoll subscriber; does
     * nothing if the view has not been created yet.
     */
    private void showLastSavedDataOnException() {
        PostPollView postPollView = getPostPollView();
        if (postPollView != null)
            postPollView.setPoll(mPost.getPoll().getData());
    }

    /**
     * Returns the first PostPollView among the container's direct children, or null before the
     * first poll emission.
     */
    private PostPollView getPostPollView() {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View v = mPostContainer.getChildAt(i);
            if (v instanceof PostPollView) {
                return (PostPollView) v;
            }
        }
        return null;
    }

    /**
     * Null lists, null items and items without a type are skipped and unknown types are ignored.
     * Video numbers count only videos in list order, starting at 1: for [image, video, audio,
     * video] the videos get 1 and 2. In feed mode images and videos go into one gallery added
     * after the loop, so embeds and audio appear above it.
     */
    private void addMedia(final List<Media> mediaList) {
        if (mediaList == null) return;
        final List<Media> imageMediaList = new ArrayList<>();
        int videoIndex = 1;
        for (final Media media : mediaList) {
            if (media == null || media.getType() == null)
                continue;
            switch (media.getType()) {
                case "image":
                    handleImage(media, mediaList, imageMediaList);
                    break;
                case "embed":
                    addEmbedView(media);
                    break;
                case "video":
                    media.setVideoIndex(videoIndex);
                    handleVideo(media, imageMediaList);
                    videoIndex++;
                    break;
                case "audio":
                    addAudio(media);
                    break;
            }
        }
        if (!mIsPostOfCommentPostFragment) {
            addGalleryView(imageMediaList);
        }
    }

    /**
     * Inflation or init failures are printed and swallowed, so the post still renders without the
     * player.
     */
    private void addAudio(Media media) {
        try {
            AudioPlayerView audioPlayerView = (AudioPlayerView) mInflater.inflate(R.layout.posts_list_audio_item, mPostContainer, false);
            audioPlayerView.init(media, () -> mListener.onNetworkError());
            mPostContainer.addView(audioPlayerView);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleVideo(final Media media, List<Media> imageMediaList) {
        if (mIsPostOfCommentPostFragment) {
            addVideo(media);
        } else {
            imageMediaList.add(media);
        }
    }

    /**
     * Used only in comments-screen mode; the click reports the index assigned in addMedia.
     */
    private void addVideo(final Media media) {
        final PostCustomPhoto postCustomPhoto = new PostCustomPhoto(itemView.getContext());
        postCustomPhoto.init(0, media);
        postCustomPhoto.setOnClickListener(v -> mListener.onPostVideoClicked(media, mPost, media.getVideoIndex()));
        mPostContainer.addView(postCustomPhoto);
    }

    private void handleImage(final Media media, final List<Media> mediaList, List<Media> imageMediaList) {
        if (mIsPostOfCommentPostFragment) { // comments post
            addImage(mediaList, media);
        } else { // common
            imageMediaList.add(media);
        }
    }

    /**
     * Repeat taps within 500 ms are dropped; the listener receives the whole media list, not only
     * the images, and the subscription is disposed on the next bind.
     */
    private void addImage(final List<Media> mediaList, final Media media) {
        final PostCustomPhoto postCustomPhoto = new PostCustomPhoto(itemView.getContext());
        postCustomPhoto.init(1, media);
        compositeDisposable.add(RxView.clicks(postCustomPhoto).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> mListener.onImageClicked(mediaList, media, mPost.getKey(), false, postCustomPhoto.getImage())));
        mPostContainer.addView(postCustomPhoto);
    }

    private void addGalleryView(List<Media> imageMediaList) {
        // Null or empty lists add no gallery, e.g. a post with only audio or embeds.
        if (imageMediaList == null || imageMediaList.size() == 0) return;
        GalleryView galleryView = new GalleryView(itemView.getContext());
        galleryView.setMediaItems(imageMediaList, recyclerViewPool);
        galleryView.setOnClickListener(new GalleryView.OnClickListener() {
            @Override
            public void onImageClick(Media media, ImageView image) {
                // Passes the post's full media list, not the image-and-video subset the gallery
                // was built from.
                mListener.onImageClicked(mPost.getMedia(), media, mPost.getKey(), false, image);
            }

            @Override
            public void onVideoClick(Media media) {
                mListener.onPostVideoClicked(media, mPost, media.getVideoIndex());
            }
        });
        mPostContainer.addView(galleryView);
    }

    /**
     * The web view receives the container and listener as well, so it can report through the same
     * PostActionsListener.
     */
    private void addEmbedView(final Media media) {
        PostWebView postWebView = new PostWebView(mPostContainer.getContext());
        postWebView.setMedia(mPostContainer, media, mListener);
        mPostContainer.addView(postWebView);
    }

    private void addLocation(final PostLocation location) {
        if (location != null) {
            final PostLocationView postLocationView = new PostLocationView(mPostContainer.getContext());
            postLocationView.setLocation(location);
            postLocationView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onLocationClicked(location);
                }
            });
            mPostContainer.addView(postLocationView);
        }
    }

    /**
     * The map must be non-null since isEmpty is called directly. HashMap iteration order is
     * unspecified, so tags can appear in any order. A null entry returns at once and discards the
     * tags already built, because the FlowLayout is added only after the loop.
     */
    private void addHashTags(HashMap<String, HashTag> hashTagList, boolean isWriterPost) {
        if (hashTagList.isEmpty()) return;
        FlowLayout flowLayout = new FlowLayout(mPostContainer.getContext());
        flowLayout.setOrientation(LinearLayout.HORIZONTAL);
        flowLayout.setGravity(Gravity.END);
        for (Map.Entry<String, HashTag> entry : hashTagList.entrySet()) {
            if (entry == null) return;
            final HashTag hashTag = entry.getValue();
            TextView hashTagTextView = (TextView) mInflater.inflate(R.layout.posts_list_hashtag_item, mPostContainer, false);
            hashTagTextView.setText(hashTag.getDisplayName());
            flowLayout.addView(hashTagTextView);
            if (isWriterPost) {
                hashTagTextView.setTextColor(Color.parseColor("#a3c0df"));
            } else {
                hashTagTextView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onHashTagClicked(hashTag, mPost.getKey(), false);
                    }
                });
            }

        }
        mPostContainer.addView(flowLayout);
    }

    private void addShareOptions() {
        mPostShareView = new PostShareView(mPostContainer.getContext());
        mPostShareView.init(mPost.getKey(), false);
        // The comments indicator belongs to the share view; keeping a reference lets
        // updateComments change the counter without rebuilding the post.
        mPostCommentsIndicatorView = mPostShareView.getCommentsIndicatorView();
        mPostCommentsIndicatorView.updateCounter(mPost.getCommentsCounter());
        // On the comments screen the comments are already shown, so the indicator gets no tap
        // action there.
        if (!mIsPostOfCommentPostFragment) {
            mPostCommentsIndicatorView.setOnClickListener(v -> {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "comments", new GeneralPostMetadata(mPost.getKey(), false)));
                openCommentsActivity(true);
            });
        }
        mPostContainer.addView(mPostShareView);
    }

    /**
     * The sticky event is posted before the null check, so a receiver gets it even when no screen
     * is opened; navigation happens only for a bound, non-blocked post.
     */
    final void openCommentsActivity(boolean scrollToComments) {
        EventBus.getDefault().postSticky(new PostEvent(mPost));
        if (mPost != null && mPostCommentsIndicatorView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_post_id", mPost.getKey());
            bundle.putBoolean("extra_should_scroll_comments", scrollToComments);
            Nav.openCommentsPostActivity(itemView.getContext(), bundle);
        }
    }

    /**
     * Only direct children of the container are checked. Resuming starts timers before onResume
     * and pausing reverses that; WebView timers are process-wide, so pauseTimers affects every
     * WebView. Audio is paused on detach but not resumed on attach.
     */
    public void onAttachedStateChanged(boolean isAttached) {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View childView = mPostContainer.getChildAt(i);
            if (childView instanceof WebView) {
                WebView webView = (WebView) childView;
                if (isAttached) {
                    webView.resumeTimers();
                    webView.onResume();
                } else {
                    webView.onPause();
                    webView.pauseTimers();
                }
            } else if (childView instanceof AudioPlayerView) {
                if (!isAttached) {
                    AudioPlayerView audioPlayerView = (AudioPlayerView) childView;
                    audioPlayerView.pause();
                }
            }
        }
    }

    private void setVisibility(boolean value) {
        // The cast requires the item view to already carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (value) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the position of the first PostContentView, or -1 when there is none.
     */
    private int getContentViewIndex() {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View child = mPostContainer.getChildAt(i);
            if (child instanceof PostContentView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing for a blocked post or before any post has been bound.
     */
    public void triggerShareAction() {
        if (mPostShareView != null) {
            mPostShareView.triggerShareAction();
        }
    }

    /**
     * Post-level callbacks used by this holder and the views it builds, added on top of the shared
     * base listener.
     */
    public interface PostActionsListener extends BasePostActionsListener {

        void onPostRendered(Post post);

        void onWriterClicked(Writer writer);

        void onMenuItemClicked(Post post, ImageView view);

        void onPostVideoClicked(Media media, Post post, int videoIndex);

        void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onHideWebCustomView();

        void onLocationClicked(PostLocation location);
    }
}
