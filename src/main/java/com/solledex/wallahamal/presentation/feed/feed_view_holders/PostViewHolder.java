/*
 * Builds the view for one post by clearing a container LinearLayout and appending child views in a
 * fixed order: writer, content, poll, media, location, hashtags and share bar. Three setters pick
 * the mode: feed, writer page, or the comments screen, where text is shown in full and images and
 * videos appear one by one instead of in a gallery. Poll data flows through the local database. A
 * database subscription redraws the poll on each emission, while server fetches and vote
 * submissions only write to the database. Rx subscriptions live in compositeDisposable and are
 * cleared on every rebind. The holder reports rendering to the listener once, and pauses or
 * resumes its web and audio children as attach state changes.
 */
package com.solledex.wallahamal.presentation.feed.feed_view_holders;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.poll.Poll;
import com.solledex.wallahamal.objects.poll.PollUserAnswer;
import com.solledex.wallahamal.presentation.base.view_holders.BasePostActionsListener;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.custom.widgets.audio_player.AudioPlayerView;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.GalleryView;
import com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator.PostCommentsIndicatorView;
import com.solledex.wallahamal.presentation.custom.widgets.post.content_view.PostContentView;
import com.solledex.wallahamal.presentation.custom.widgets.post.custom_photo.PostCustomPhoto;
import com.solledex.wallahamal.presentation.custom.widgets.post.header_view.PostHeaderView;
import com.solledex.wallahamal.presentation.custom.widgets.post.location_view.PostLocationView;
import com.solledex.wallahamal.presentation.custom.widgets.post.poll_view.PostPollView;
import com.solledex.wallahamal.presentation.custom.widgets.post.share_view.PostShareView;
import com.solledex.wallahamal.presentation.custom.widgets.post.web_view.PostWebView;
import com.solledex.wallahamal.presentation.custom.widgets.post.writer_view.PostWriterView;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class PostViewHolder extends BaseRxViewHolder {

    private int mGeneralMargin;
    private final LayoutInflater mInflater;
    /**
     * Handed to each GalleryView, so it must be set before a post with images or videos is bound;
     * addGalleryView passes whatever value is set at that moment.
     */
    private RecyclerView.RecycledViewPool recyclerViewPool;

    private PostActionsListener mListener;
    private LinearLayout mPostContainer;
    private Post mPost;
    /**
     * Once-only guard for onPostRendered; init does not reset it, so across rebinds of this holder
     * the callback fires at most once.
     */
    private boolean mIsFirstTimeVisible = true;
    private PostCommentsIndicatorView mPostCommentsIndicatorView;
    /**
     * Set by the first poll emission from the database; like mIsFirstTimeVisible, init does not
     * reset it.
     */
    private boolean mIsPollLoaded = false;
    private boolean mIsPostOfCommentPostFragment = false;
    /**
     * When true, posts with disableRegular set are hidden; when false they are shown.
     */
    private boolean isMainFeed = true;
    /**
     * Only setPost assigns this, so setWriterPost and setCommentPostFragmentPost keep the colour
     * from the previous bind.
     */
    private String actionTabColor = null;
    private PostHeaderView postHeaderView;

    public interface PostActionsListener extends BasePostActionsListener {
        void onPostRendered(Post post);

        void onHideWebCustomView();

        void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onLocationClicked(PostLocation postLocation);

        void onPostVideoClicked(Media media, Post post, int currentPlayVideoIndex);

        void onMenuItemClicked(final Post post, final ImageView imageView);

        void onWriterClicked(Writer writer);
    }

    /**
     * Read only when building the analytics metadata for a poll vote.
     */
    private final boolean mIsComingFromScheme;
    private PostShareView mPostShareView;

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool recyclerViewPool) {
        this.recyclerViewPool = recyclerViewPool;
    }

    /**
     * itemView's layout must contain R.id.post_container and R.id.post_header, and also
     * R.id.pikud_top_background, which addWriter uses.
     */
    public PostViewHolder(View itemView, PostActionsListener listener, boolean isComingFromScheme, boolean isMainFeed) {
        super(itemView);

        mGeneralMargin = (int) UiUtil.convertDpToPixels(itemView.getContext(), 5);
        mListener = listener;
        mInflater = LayoutInflater.from(itemView.getContext());
        mPostContainer = itemView.findViewById(R.id.post_container);

        mIsComingFromScheme = isComingFromScheme;
        this.isMainFeed = isMainFeed;
    }

    /**
     * Feed mode: hashtags are clickable and text is truncated to the configured line count.
     */
    public void setPost(Post post, String actionTabColor) {
        mPost = post;
        mIsPostOfCommentPostFragment = false;
        this.actionTabColor = actionTabColor;
        init(false);
    }

    /**
     * Writer-page mode: same as feed mode, but hashtags get a fixed colour and no click handler.
     */
    public void setWriterPost(Post post) {
        mPost = post;
        mIsPostOfCommentPostFragment = false;
        init(true);
    }

    /**
     * Comments-screen mode: full text with links, single image and video views, and no click on
     * the comments indicator.
     */
    public void setCommentPostFragmentPost(Post post) {
        mPost = post;
        mIsPostOfCommentPostFragment = true;
        init(false);
    }

    /**
     * Teardown comes first. Clearing compositeDisposable stops the old post's poll stream from
     * writing into the new views. The web view is destroyed before its reference is dropped. The
     * share and indicator references are nulled so updateComments returns false until they are
     * rebuilt.
     */
    private void init(boolean isWriterPost) {
        mPostContainer.removeAllViews();
        compositeDisposable.clear();
        destroyWebView();
        postWebView = null;
        mPostShareView = null;
        mPostCommentsIndicatorView = null;

        if (mPost != null) {
            // A post is shown unless it is blocked, or it has disableRegular set while in the main
            // feed. For example, disableRegular true with isMainFeed false still shows the post.
            if (!mPost.isBlocked() && (!mPost.disableRegular || !isMainFeed)) {
                // addHeader must run before addWriter, because addWriter reads the header's
                // visibility and may hide it; the order of the add calls below also sets the
                // vertical order of the children.
                addHeader();

                addWriter();

                addContent();

                addPoll(mPost.getPoll());

                addMedia(mPost.getMedia());

                addLocation(mPost.getLocation());

                addHashTags(mPost.getHashtags(), isWriterPost);

                addShareOptions();

                setVisibility(true);
            } else {
                // A hidden post collapses to zero size so it takes no room in the list.
                setVisibility(false);
            }
            // The delayed check reports rendering only if there is no poll or the poll has already
            // loaded; otherwise the poll subscription calls postRendered later. Hidden posts are
            // also reported.
            new Handler().postDelayed(this::postRendered, 200);
        }
    }

    /**
     * The counter is stored on the post even when no indicator exists. It returns true only when
     * the visible indicator was updated, and false for a null post or a hidden post.
     */
    public boolean updateComments(int commentsCounter) {
        if (mPost != null) {
            mPost.setCommentsCounter(commentsCounter);
            if (mPostCommentsIndicatorView != null) {
                mPostCommentsIndicatorView.updateCounter(commentsCounter, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Called both by the delayed handler and by the poll subscription; whichever first sees the
     * poll loaded (or no poll) triggers the single report.
     */
    private void postRendered() {
        if ((mPost.getPoll() == null || mIsPollLoaded) && mIsFirstTimeVisible) {
            mIsFirstTimeVisible = false;
            mListener.onPostRendered(mPost);
        }
    }

    /**
     * The header is a fixed view inside itemView, not a child of the container, so removeAllViews
     * leaves it in place and it is re-initialised on every bind.
     */
    private void addHeader() {
        postHeaderView = itemView.findViewById(R.id.post_header);
        postHeaderView.initForPost(mPost, mListener);
    }

    private void addWriter() {

        PostWriterView postWriterView = new PostWriterView(mPostContainer.getContext());

        View pikudTopBackgroundView = itemView.findViewById(R.id.pikud_top_background);

        // The writer id from settings that selects the special layout below; it is compared with
        // the post writer's uid.
        String pikudId = ModuleExtentionsKt.getPrefManager()
                .getSettings().getPikudWriterId();

        // A pinned post takes precedence over the writer-id check, even when the writer ids match.
        if (mPost.isPinnedPost()) {
            pikudTopBackgroundView.setVisibility(View.GONE);
            postWriterView.initForPinnedPost(mPost, mListener,
                    postHeaderView.getVisibility() == View.VISIBLE, mPost.getTimestamp());
        } else if (mPost.getWriter().getUid().equals(pikudId)) {

            // For the matching writer, the top background is shown and the header is hidden.
            pikudTopBackgroundView.setVisibility(View.VISIBLE);
            postHeaderView.setVisibility(View.GONE);
            postWriterView.initForPikudPost(mPost);
        } else {
            pikudTopBackgroundView.setVisibility(View.GONE);
            postWriterView.initForPost(mPost, mListener,
                    postHeaderView.getVisibility() == View.VISIBLE);
        }

        // Clicks on the writer row forward the post's writer; a null listener makes the click a
        // no-op.
        postWriterView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onWriterClicked(mPost.getWriter());
            }
        });
        mPostContainer.addView(postWriterView);
    }

    private void addContent() {
        PostContentView postContentView = new PostContentView(mPostContainer.getContext());
        postContentView.setText(mPost.getContent());

        // On the comments screen, text is never truncated, the read-more control is hidden, and
        // links are added at once.
        if (mIsPostOfCommentPostFragment) {
            postContentView.setToFullReportTextVisibility(false);
            postContentView.setEllipsizedAttributes(false, Integer.MAX_VALUE);
            Linkify.addLinks(postContentView.getContent(), Linkify.ALL);
        } else {
            final int postMaxLines = ModuleExtentionsKt.getPrefManager()
                    .getSettings().getPostMaxLines();

            postContentView.setEllipsizedAttributes(true, postMaxLines);

            // Cleared before the text is measured, so a value left over from the previous bind
            // cannot show the read-more control.
            isEllipsizedContent = false;

            // The line layout only exists after the TextView is measured, so the check runs on the
            // view's message queue. If the layout is still null, isEllipsizedContent stays false
            // and read-more is hidden.
            postContentView.getContent().post(() -> {
                Layout layout = postContentView.getContent().getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();

                    // Links are added only when the text fits. For example, with a maximum of 5,
                    // text of 3 lines gets links; text that reaches 5 lines gets none, and a tap
                    // opens the comments screen instead.
                    if (lines < postMaxLines) {
                        Linkify.addLinks(postContentView.getContent(), Linkify.ALL);
                    }
                    if (lines > 0) {
                        // Only the last visible line is checked. A positive ellipsis count there
                        // means the text was cut, which turns on the read-more control.
                        final int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            isEllipsizedContent = true;
                        }
                    }
                }

                postContentView.setToFullReportTextVisibility(isEllipsizedContent);
            });

            // A tap on the text opens the comments screen without scrolling to the comments, and
            // logs an analytics click tagged "text".
            postContentView.getContent().setOnClickListener((v) -> {
                openCommentsActivity(false);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_events",
                        "click",
                        "post",
                        new PostMetadata(mPost, false, "text")
                ));
            });

            // The read-more control does the same, but logs its click tagged "read_more".
            postContentView.getToFullReportText().setOnClickListener((v) -> {
                openCommentsActivity(false);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_events",
                        "click",
                        "post",
                        new PostMetadata(mPost, false, "read_more")
                ));
            });
        }

        mPostContainer.addView(postContentView);
    }

    /**
     * Two streams run. The database stream redraws the poll every time the stored row changes. The
     * server fetch only writes to the database, and that write reaches the screen through the
     * first stream. distinctUntilChanged drops emissions equal to the previous one.
     */
    private void addPoll(Poll poll) {
        if (poll != null) {
            //Load poll from DB and set it to master Poll and draw him.
            compositeDisposable.add(ModuleExtentionsKt.getAppDatabase()
                    .getPoll(poll.getId())
                    .distinctUntilChanged()
                    .compose(RxUtils.applyFlowableIOSchedulers())
                    .subscribe(pollDataFromDatabase -> {

                        // Keeping the post's poll data in sync lets showLastSavedDataOnException
                        // restore the last database state.
                        mPost.getPoll().setData(pollDataFromDatabase);

                        PostPollView postPollView = getPostPollView();
                        if (postPollView != null) {
                            //If PostPollView already created - set the new PollData from DB
                            postPollView.setPoll(pollDataFromDatabase);
                        } else {
                            //If PostPollView not created - create and set it with PollData from DB.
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
                            postPollView.setPoll(pollDataFromDatabase);

                            // The database can emit after the media and later views were appended,
                            // so the poll is inserted right after the content view to keep it in
                            // place. If no content view were found, -1 + 1 would put it first.
                            mPostContainer.addView(postPollView, getContentViewIndex() + 1);

                        }

                        mIsPollLoaded = true;
                        // After the first emission, this lets the once-only render report go out,
                        // even if the 200 ms check already ran.
                        postRendered();

                    }, FirebaseCrashlytics.getInstance()::recordException));

            //Load the poll from the server and then store it in DB.
            compositeDisposable.add(getPollFromServerAndStoreInDatabase(poll)
                    .subscribe(() -> {
                    }, FirebaseCrashlytics.getInstance()::recordException));
        }
    }

    /**
     * Builds the URL as the configured base plus the poll id, for example base + 42. A result
     * other than "success" is thrown as an error to the subscriber, so nothing is stored.
     * Otherwise vote percentages are computed and the data is written to the database.
     */
    private Completable getPollFromServerAndStoreInDatabase(Poll poll) {
        String url = ModuleExtentionsKt.getPrefManager()
                .getSettings().getPollBaseUrl() + poll.getId();
        return ModuleExtentionsKt.getRetrofitCore().getApiService()
                .getPoll(url)
                .map(pollResponse -> {
                    if (!pollResponse.getResult().equals("success")) {
                        throw new Exception("Poll Error, type: GET, pollId: " + poll.getId());
                    }
                    pollResponse.getPollData().calcVotesPercentage();
                    // The id is set on the stored data so it matches the id the database
                    // subscription in addPoll queries.
                    pollResponse.getPollData().setId(poll.getId());
                    return pollResponse;
                })
                .flatMapCompletable(pollResponse -> {
                    return ModuleExtentionsKt.getAppDatabase()
                            .insertPoll(pollResponse.getPollData());
                })
                .compose(RxUtils.applyCompletableIOSchedulers());
    }

    /**
     * The vote is logged even when the answer is null. Steps run in order: send the answer, then
     * store it locally, then refetch the poll and store it. The database stream redraws the view.
     * Any failure restores the last saved data.
     */
    final void pollAnswered(PollUserAnswer pollUserAnswer) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                "GA_events",
                "vote",
                "poll",
                new PostMetadata(mPost, mIsComingFromScheme)
        ));

        final int pollId = mPost.getPoll().getId();
        if (pollUserAnswer != null) {

            //Save the answer in the server
            String url = ModuleExtentionsKt.getPrefManager()
                    .getSettings().getPollBaseUrl();
            Completable sendPollAnswerToServer = ModuleExtentionsKt.getRetrofitCore().getApiService()
                    .sendPollAnswer(url, pollId, pollUserAnswer.getAnswerId())
                    .compose(RxUtils.applySingleIOSchedulers())
                    .flatMapCompletable(pollResponse -> {
                        return Completable.complete();
                    }).doOnError((e) -> {
                        // Records a poll-specific exception here. The subscriber below records the
                        // original error as well.
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Poll Error, type: POST, pollId: " + pollId));
                    });

            compositeDisposable.add(sendPollAnswerToServer
                    //Save the answer locally
                    .andThen(ModuleExtentionsKt.getAppDatabase()
                            .insertPollAnswer(pollUserAnswer))
                    //Now get the updated PollData from server and save it in db.
                    //From this call, the listener will update the view
                    .andThen(getPollFromServerAndStoreInDatabase(mPost.getPoll()))
                    .compose(RxUtils.applyCompletableIOSchedulers())
                    .subscribe(() -> {
                    }, (e) -> {
                        // On failure, the view goes back to the last data from the database.
                        showLastSavedDataOnException();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }));
        } else {
            showLastSavedDataOnException();
        }
    }

    /**
     * Resets the poll view, if present, to the poll data last written by the database
     * subscription.
     */
    private void showLastSavedDataOnException() {
        PostPollView postPollView = getPostPollView();
        if (postPollView != null) {
            postPollView.setPoll(mPost.getPoll().getData());
        }
    }

    /**
     * A linear scan of direct children that returns the first PostPollView, or null if the poll
     * has not been drawn yet.
     */
    private PostPollView getPostPollView() {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View childView = mPostContainer.getChildAt(i);
            if (childView instanceof PostPollView) {
                return (PostPollView) childView;
            }
        }

        return null;
    }

    /**
     * Null entries and entries without a type are skipped, and unknown types add nothing. Video
     * numbering counts only videos, starting at 1. For example, [image, video, audio, video] gets
     * video indexes 1 and 2.
     */
    private void addMedia(List<Media> medias) {
        if (medias == null)
            return;

        ArrayList<Media> imagesAndVideos = new ArrayList<>();
        int videoIndex = 1;

        Media media;
        for (int mediaIndex = 0; mediaIndex < medias.size(); ++mediaIndex) {
            media = medias.get(mediaIndex);

            if (media == null || media.getType() == null) {
                continue;
            }
            switch (media.getType()) {
                case "audio":
                    addAudio(media);
                    break;
                case "image":
                    handleImage(media, medias, imagesAndVideos);
                    break;
                case "video":
                    media.setVideoIndex(videoIndex++);
                    handleVideo(media, imagesAndVideos);
                    break;
                case "embed":
                    addEmbedView(media);
                    break;
            }
        }

        // On the comments screen, images and videos were already added one by one and the list
        // stays empty, so no gallery is built.
        if (mIsPostOfCommentPostFragment)
            return;

        addGalleryView(imagesAndVideos);
    }

    private void addAudio(Media media) {
        // Any failure, such as a ClassCastException if the layout root is not an AudioPlayerView,
        // is printed and the post renders without the audio.
        try {
            AudioPlayerView audioPlayerView = (AudioPlayerView) mInflater.inflate(R.layout.posts_list_audio_item,
                    mPostContainer, false);
            audioPlayerView.init(media, () -> mListener.onNetworkError());
            mPostContainer.addView(audioPlayerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feed and writer modes collect the video for the gallery; the comments screen adds a single
     * view at once.
     */
    private void handleVideo(Media mediaClicked, List<Media> imagesAndVideos) {
        if (mIsPostOfCommentPostFragment) {
            addVideo(mediaClicked);
        } else {
            imagesAndVideos.add(mediaClicked);
        }
    }

    private void addVideo(final Media mediaClicked) {
        //Single video view.
        PostCustomPhoto videoImageView = new PostCustomPhoto(itemView.getContext());
        videoImageView.init(0, mediaClicked);
        videoImageView.setOnClickListener(v -> mListener.onPostVideoClicked(mediaClicked, mPost,
                mediaClicked.getVideoIndex()));

        mPostContainer.addView(videoImageView);
    }

    private void handleImage(Media mediaClicked, List<Media> mediaList, List<Media> imagesAndVideos) {
        if (mIsPostOfCommentPostFragment) {
            addImage(mediaList, mediaClicked);
        } else {
            imagesAndVideos.add(mediaClicked);
        }
    }

    private void addImage(final List<Media> mediaList, final Media mediaClicked) {
        //Single photo view.
        PostCustomPhoto imageView = new PostCustomPhoto(itemView.getContext());
        imageView.init(1, mediaClicked);
        // throttleFirst passes the first tap and drops others within 500 ms. For example, taps at
        // 0, 300 and 600 ms deliver 0 and 600. The subscription is disposed on rebind.
        compositeDisposable.add(RxView.clicks(imageView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((click) -> mListener.onImageClicked(mediaList, mediaClicked, mPost.getKey(),
                        false, imageView.getImage())));

        mPostContainer.addView(imageView);
    }

    /**
     * No view is added when the list is empty.
     */
    private void addGalleryView(List<Media> imagesAndVideos) {
        if (imagesAndVideos == null || imagesAndVideos.size() == 0)
            return;

        GalleryView galleryView = new GalleryView(itemView.getContext());
        galleryView.setMediaItems(imagesAndVideos, recyclerViewPool);
        galleryView.setOnClickListener(new GalleryView.OnClickListener() {
            @Override
            public void onImageClick(Media media, ImageView imageView) {
                // The listener receives the post's full media list, including audio and embeds,
                // not only the gallery items.
                mListener.onImageClicked(mPost.getMedia(), media, mPost.getKey(), false,
                        imageView);
            }

            @Override
            public void onVideoClick(Media media) {
                mListener.onPostVideoClicked(media, mPost, media.getVideoIndex());
            }

            @Override
            public void onMoreClick() {
                // The gallery's "more" action opens the comments screen without scrolling.
                openCommentsActivity(false);
            }
        });
        mPostContainer.addView(galleryView);
    }

    /**
     * Only the most recently added embed view is referenced here.
     */
    private PostWebView postWebView = null;

    private void addEmbedView(Media media) {
        // The existing web view is destroyed before the reference is replaced.
        destroyWebView();
        postWebView = new PostWebView(mPostContainer.getContext());
        postWebView.setMedia(mPostContainer, media, mListener);

        mPostContainer.addView(postWebView);
    }

    private void addLocation(final PostLocation postLocation) {
        if (postLocation != null) {
            PostLocationView postLocationView = new PostLocationView(mPostContainer.getContext());
            postLocationView.setLocation(postLocation);
            postLocationView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onLocationClicked(postLocation);
                }
            });
            mPostContainer.addView(postLocationView);
        }
    }

    /**
     * hashTags must not be null, because isEmpty is called on it. Tag order follows HashMap
     * iteration, so it is not fixed. Writer-page tags get a fixed colour and no click handler.
     */
    private void addHashTags(HashMap<String, HashTag> hashTags, boolean isWriterPost) {
        if (hashTags.isEmpty()) return;
        FlowLayout hashTagsFlow = new FlowLayout(mPostContainer.getContext());
        // horizontal orientation
        hashTagsFlow.setOrientation(0);
        // Rows of tags align toward the end edge of the flow layout.
        hashTagsFlow.setGravity(Gravity.END);
        for (Map.Entry<String, HashTag> hashTagEntry : hashTags.entrySet()) {
            if (hashTagEntry == null) return;

            final HashTag hashTag = hashTagEntry.getValue();

            TextView hashTagView = (TextView) mInflater.inflate(R.layout.posts_list_hashtag_item,
                    mPostContainer, false);

            hashTagView.setText(hashTag.getDisplayName());

            hashTagsFlow.addView(hashTagView);

            if (isWriterPost) {
                hashTagView.setTextColor(Color.parseColor("#a3c0df"));
            } else {
                hashTagView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onHashTagClicked(hashTag, mPost.getKey(), false);
                    }
                });
            }
        }

        mPostContainer.addView(hashTagsFlow);
    }

    /**
     * The comments indicator is taken from the share view and kept in a field, so updateComments
     * and openCommentsActivity can find it.
     */
    private void addShareOptions() {
        mPostShareView = new PostShareView(mPostContainer.getContext());
        mPostShareView.init(mPost.getKey(), false);

        mPostCommentsIndicatorView = mPostShareView.getCommentsIndicatorView();
        mPostCommentsIndicatorView.updateCounter(mPost.getCommentsCounter(), actionTabColor);

        if (!mIsPostOfCommentPostFragment) {
            // Only outside the comments screen does a tap on the indicator open that screen,
            // scrolled to the comments.
            mPostCommentsIndicatorView.setOnClickListener(v -> {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_events",
                        "click",
                        "comments",
                        new GeneralPostMetadata(mPost.getKey(), false)
                ));
                openCommentsActivity(true);
            });
        }

        mPostContainer.addView(mPostShareView);
    }

    /**
     * Written by the layout callback in addContent and read there to show or hide read-more.
     */
    private boolean isEllipsizedContent = false;


    /**
     * The sticky PostEvent is posted first, even when the screen does not open. The screen opens
     * only after addShareOptions has set the indicator, so hidden posts never open it.
     */
    final void openCommentsActivity(boolean shouldScrollComments) {
        EventBus.getDefault().postSticky(new PostEvent(mPost));
        if (mPost != null && mPostCommentsIndicatorView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_post_id", mPost.getKey());
            bundle.putBoolean("extra_should_scroll_comments", shouldScrollComments);
            bundle.putInt("extra_current_post_comments_counter", mPost.getCommentsCounter());
            Nav.openCommentsPostActivity(
                    itemView.getContext(),
                    bundle);
        }
    }

    /**
     * Only direct children of the container are scanned. Web views resume timers before onResume
     * and pause timers after onPause; pauseTimers on Android affects every WebView in the process.
     * Audio is paused on detach but not resumed on attach.
     */
    public void onAttachedStateChanged(boolean attached) {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View view = mPostContainer.getChildAt(i);
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                if (attached) {
                    webView.resumeTimers();
                    webView.onResume();
                } else {
                    webView.onPause();
                    webView.pauseTimers();
                }
            } else if (view instanceof AudioPlayerView && !attached) {
                AudioPlayerView audioPlayerView = (AudioPlayerView) view;
                audioPlayerView.pause();
            }
        }
    }

    private void setVisibility(boolean isVisible) {
        // The cast requires RecyclerView.LayoutParams, so itemView must already be laid out as a
        // RecyclerView item.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Setting the params again triggers the relayout that applies the new size.
        itemView.setLayoutParams(params);
    }

    /**
     * Returns the position of the first PostContentView among the container's children, or -1 if
     * there is none.
     */
    private int getContentViewIndex() {
        for (int i = 0; i < mPostContainer.getChildCount(); ++i) {
            View view = mPostContainer.getChildAt(i);
            if (view instanceof PostContentView) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Does nothing for a hidden post, or before a post is bound.
     */
    public void triggerShareAction() {
        if (mPostShareView != null) {
            mPostShareView.triggerShareAction();
        }
    }

    public boolean hasWebView() {
        return postWebView != null;
    }

    public void pauseWebView() {
        if (hasWebView()) {
            postWebView.pause();
        }
    }

    /**
     * The reference is not cleared here; init sets it to null right after calling this.
     */
    public void destroyWebView() {
        if (hasWebView()) {
            postWebView.destroy();
        }
    }
}
