/*
 * Shared feed logic that loads posts from Firebase Realtime Database into a feed view, keeps each
 * shown post's comments counter live, and handles clicks from post and sticky-post view holders. A
 * page load enters through handlePostsResponse, which treats each child either as a full post or
 * as an id to fetch. Parsed posts collect in a buffer until the expected count is reached, and
 * then go to the view in one addPosts call. Firebase listeners go through addValueEventListener or
 * addChildEventListener so onCleared can detach them, along with the EventBus registration made in
 * onStartView. viewReady must run first, since nearly every path calls into the stored view;
 * subclasses supply the first fetch, the live listener for new posts and paging.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent;
import com.solledex.wallahamal.objects.CommentsCounter;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view.IBaseFeedFragment;
import com.solledex.wallahamal.presentation.custom.widgets.audio_player.AudioPlayer;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder;
import com.solledex.wallahamal.presentation.video_player.VideoPlayerActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The model is its own post and sticky-post actions listener, so view holders call straight back
 * into it.
 */
public abstract class BaseFeedViewModel extends BaseViewModel implements IBaseFeedViewModel, PostViewHolder.PostActionsListener, StickyPostViewHolder.StickyPostActionsListener
{
    /**
     * Set by viewReady and read by almost every method here, so no load or click may be handled
     * before viewReady.
     */
    private IBaseFeedFragment baseFeedView;

    /**
     * Posts of the current batch, held until their number equals numberOfPostToLoad, then passed
     * to the view together and cleared.
     */
    private List<Post> postBufferList = new ArrayList<>();
    /**
     * Reset to false by viewReady and onCleared; this class never sets it to true, and subclasses
     * read it through isFragmentInitialized().
     */
    protected boolean isFragmentInitialized = false;
    /**
     * How many posts the current batch still expects: set from the response's child count, or to 1
     * for a single post, and lowered for each post that is cancelled, fails to parse or matches
     * the pinned post.
     */
    private long numberOfPostToLoad = 1;
    /**
     * True from the start of handlePostsResponse until pushBufferToAdapter closes the batch; while
     * true, parsed posts go to the buffer instead of updating items in place.
     */
    private boolean isBufferingPosts = false;

    protected boolean discardFuturePostsFirstChildEvent = false;
    protected boolean discardPastPostsChildEvent = false;

    /**
     * Every value listener added through addValueEventListener, kept so onCleared can detach it
     * from its query.
     */
    private LinkedList<Pair<Query, ValueEventListener>> valueQueriesToDispose = new LinkedList<>();
    /**
     * Maps a post key to its comment-counter listener, so attaching a counter for a post that
     * already has one first removes the old listener.
     */
    private final Map<String, Pair<Query, ValueEventListener>> commentsCountListeners = new HashMap<>();
    /**
     * Child listeners added through addChildEventListener, detached in onCleared.
     */
    private LinkedList<Pair<Query, ChildEventListener>> childQueriesToDispose = new LinkedList<>();


    /* -------------------------------View Lifecycle----------------------------------- */

    @Override
    public void viewReady(IBaseView view)
    {
        // The cast means viewReady accepts only views that implement IBaseFeedFragment; any other
        // view throws ClassCastException.
        baseFeedView = (IBaseFeedFragment)view;
        isFragmentInitialized = false;
        setFloatingBanner();
    }

    private void setFloatingBanner()
    {
        // The banner is set only when the fusion feature flag is on and the ads settings hold an
        // enabled ad of the floating type; otherwise the view is left as is.
        if(ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion())
        {
            AdModel adModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_FLOATING);
            if (adModel != null)
            {
                if (adModel.isEnabled())
                {
                    baseFeedView.setFloatingBannerAd("hamal/main/", adModel);
                }
            }
        }
    }

    @Override
    protected void onStartView()
    {
        super.onStartView();

        // ON_START fires each time the view returns to the foreground, and EventBus throws if an
        // object that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this );
        }
    }

    /**
     * These overrides only delegate to the base hooks, which log.
     */
    @Override
    protected void onCreateView()
    {
        super.onCreateView();
    }

    @Override
    protected void onResumeView()
    {
        super.onResumeView();
    }

    @Override
    protected void onPauseView()
    {
        super.onPauseView();

        // Posted on every pause so audio players listening on the bus can dispose of their media
        // player while the view is hidden.
        EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(0));
    }

    @Override
    protected void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        // The model outlives view restarts, so bus and Firebase listeners are removed only here,
        // when the model is cleared.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        // Entries replaced by addPostCommentsCountListener were already taken out of this list and
        // detached from their query.
        for (Pair<Query, ValueEventListener> listenersPair : valueQueriesToDispose)
        {
            listenersPair.first.removeEventListener(listenersPair.second);
        }

        for (Pair<Query, ChildEventListener> listenersPair : childQueriesToDispose)
        {
            listenersPair.first.removeEventListener(listenersPair.second);
        }

        isFragmentInitialized = false;
    }

    /**
     * Registering through this method rather than on the query directly is what lets onCleared
     * remove the listener later.
     */
    protected void addValueEventListener(Query query,@androidx.annotation.NonNull ValueEventListener listener)
    {
        query.addValueEventListener(listener);
        valueQueriesToDispose.add(new Pair<>(query, listener));
    }

    protected void addChildEventListener(Query query, @androidx.annotation.NonNull ChildEventListener listener)
    {
        query.addChildEventListener(listener);
        childQueriesToDispose.add(new Pair<>(query, listener));
    }

    /* ---------------------------------Firebase Dispatchers----------------------------------*/

    protected void handlePostsResponse(final DataSnapshot queryResponse, boolean isResponseOfPostIds, boolean fromArchive)
    {
        // Each child is one post or one post id, so the child count is the batch size; a response
        // of 10 ids expects 10 posts.
        numberOfPostToLoad = queryResponse.getChildrenCount();
        isBufferingPosts = true;

        for (DataSnapshot dataSnapshot: queryResponse.getChildren())
        {
            if(isResponseOfPostIds)
            {
                DatabaseReference postById = null;
                String postId = dataSnapshot.getKey();

                // Ids are resolved against the archive tree or the live posts tree, chosen by
                // fromArchive.
                if(fromArchive)
                    postById = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(postId);
                else
                    postById = FirebaseDataBaseManager.getInstance().getPostRefOfId(postId);

                if(postById!=null)
                {
                    addValueEventListener(postById, new ValueEventListener()
                    {
                        // Kept per listener, so each post id tracks its own first snapshot apart
                        // from the others.
                        private boolean isFirstSnapshot = true;

                        @Override
                        public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot)
                        {
                            // Only the first snapshot of this post joins the batch. Later snapshots
                            // update the existing item.
                            addPastPost(dataSnapshot, isFirstSnapshot && isBufferingPosts);
                            isFirstSnapshot = false;
                        }

                        @Override
                        public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError)
                        {
                            // On cancel the loading indicator is hidden, and a post still expected
                            // by the batch lowers the expected count.
                            if (isFirstSnapshot && isBufferingPosts)
                            {
                                isFirstSnapshot = false;
                                numberOfPostToLoad--;
                                pushBufferToAdapter();
                            }
                            baseFeedView.checkAdapterState();
                            baseFeedView.setLoading(false);
                        }
                    });
                }
            }
            else
            {
                // When the children are full posts, every one joins the batch while buffering is
                // on.
                addPastPost(dataSnapshot, isBufferingPosts);
            }
        }

        // An empty response completes the batch at once.
        pushBufferToAdapter();
    }

    /**
     * Parses the snapshot and routes the post: the pinned post is dropped from the batch, a
     * buffered post joins the buffer, and any other post replaces its item in the view. A parse
     * failure also lowers the expected count so the batch can still complete.
     */
    protected void addPastPost(final DataSnapshot postSnapshot, final boolean isBufferingPosts)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe(post ->
                {
                    // The post matching the view's pinned post is not added, so the batch expects
                    // one post fewer; 5 expected with one pinned flushes after 4.
                    if( baseFeedView.getPinnedPost()!=null
                            && baseFeedView.getPinnedPost().getKey().equals(post.getKey()))
                    {
                        numberOfPostToLoad--;
                        pushBufferToAdapter();
                        return;
                    }

                    // Outside a batch, such as a later snapshot of an already shown post, the item
                    // is updated in place.
                    if(!isBufferingPosts)
                    {
                        baseFeedView.onItemChanged(post);
                    }
                    else
                    {
                        postBufferList.add(post);
                        pushBufferToAdapter();
                    }

                    // The counter listener is attached only for posts that were kept, and an
                    // update replaces the post's listener. Pinned posts and failed parses get none.
                    addPostCommentsCountListener(post);

                }, e -> {
                    Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + e.getMessage());
                    numberOfPostToLoad--;
                    pushBufferToAdapter();
                }));
    }

    /**
     * Adds one built post as its own batch: with an empty buffer, the expected count of 1 makes
     * pushBufferToAdapter flush it at once.
     */
    protected void addPastPost(final Post post, final boolean isBufferingPosts)
    {
        numberOfPostToLoad = 1;
        postBufferList.add(post);
        pushBufferToAdapter();

        addPostCommentsCountListener(post);
    }


    /**
     * Posts that arrive live skip the buffer and go straight to the view; parse errors are only
     * logged.
     */
    protected void addNewPost(DataSnapshot postSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe(post ->
                {
                    baseFeedView.addNewPost(post);
                    addPostCommentsCountListener(post);

                }, e -> Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + e.getMessage())));
    }

    /**
     * Watches the post's comments counter and writes each value into the post and the view; a null
     * post is ignored.
     */
    protected void addPostCommentsCountListener(Post post)
    {
        if(post!=null)
        {
            // Taking the old pair out of the dispose list as well keeps that list to listeners
            // that are still attached.
            Pair<Query, ValueEventListener> previous = commentsCountListeners.get(post.getKey());
            if (previous != null)
            {
                previous.first.removeEventListener(previous.second);
                valueQueriesToDispose.remove(previous);
            }
            Query commentsCounterRef = FirebaseDataBaseManager.getInstance().getCommentsCounterRef(post.getKey());
            addValueEventListener(commentsCounterRef, new ValueEventListener()
            {
                @Override
                public void onDataChange(@androidx.annotation.NonNull DataSnapshot dataSnapshot)
                {
                    try
                    {
                        // A missing node gives null and is ignored; a value that cannot be mapped
                        // to CommentsCounter throws and is swallowed, leaving the last count in
                        // place.
                        CommentsCounter commentsCounter = dataSnapshot.getValue(CommentsCounter.class);
                        if (commentsCounter != null)
                        {
                            post.setCommentsCounter(commentsCounter.counter);
                            baseFeedView.onCommentsCounterUpdate(post, commentsCounter.counter);
                        }
                    }
                    catch (Exception ignore) {}
                }

                @Override
                public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {}
            });
            // addValueEventListener has just appended this pair, so the list's last entry is the
            // one to remember; this line must stay right after that call.
            commentsCountListeners.put(post.getKey(), valueQueriesToDispose.getLast());
        }
    }

    /**
     * Updates and removals parse the snapshot and hand the post to the view; on a parse failure
     * the view is left unchanged and the error is logged.
     */
    protected void updateExistingPost(DataSnapshot postSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe(post -> baseFeedView.updateExistingPost(post), e -> Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + e.getMessage())));
    }

    protected void removeExistingPost(DataSnapshot postSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe(post -> baseFeedView.removeExistingPost(post), e -> Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + e.getMessage())));
    }

    // Pushes the buffered posts once every expected post has arrived (or none are left to load)
    private void pushBufferToAdapter()
    {
        // Example: 5 ids with one cancelled and one pinned leave a count of 3, so the third
        // buffered post flushes the batch. The non-empty test keeps an empty buffer with a count
        // of 0 out of this branch.
        if (!postBufferList.isEmpty() && (postBufferList.size() == numberOfPostToLoad))
        {
            baseFeedView.addPosts(postBufferList);
            baseFeedView.checkAdapterState();
            postBufferList.clear();
            isBufferingPosts = false;
            baseFeedView.setLoading(false);
        }
        else if(postBufferList.isEmpty() && numberOfPostToLoad<=0)
        {
            baseFeedView.checkAdapterState();
            isBufferingPosts = false;
            baseFeedView.setLoading(false);
        }
    }

    protected void refreshBlockedWritersPosts()
    {
        // Reads the blocked writers from the app database and lets the view refresh its posts with
        // that data.
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase().getBlockedWriters().subscribe(data -> baseFeedView.refreshBlockedWritersPosts(data)));
    }

    abstract public void fetchFirstPosts();

    abstract public void listenToFuturePosts();

    abstract public void loadMoreItems(long postId);

    protected boolean isFragmentInitialized()
    {
        return isFragmentInitialized;
    }

    /* ----------------------------------Views Click Listeners----------------------------------*/

    @Override
    public void onWriterClicked(Writer writer)
    {
        // A writer page opens only from a feed that is not already a writer's feed, and never for
        // the system user's id.
        if (!baseFeedView.isWriterPostsFeed() && !FirebaseDataBaseManager.isHamalSystemUser(writer.getUid()))
        {
            baseFeedView.navigateToWriterPostsActivity(writer);
        }
    }

    @Override
    public void onMenuItemClicked(Post post, ImageView menuImageView)
    {
        baseFeedView.createPopupMenu(post, menuImageView);

        baseFeedView.sendPostMenuItemClickedEven(post);
    }

    @Override
    public void onStickyPostVideoClicked(Media videoInfo, String stickyPostId, int playerHashCode)
    {

        // With the user's blocking setting on and the media flagged violent, the handler runs only
        // from the dialog's callback; the preference defaults to off.
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key",false) && videoInfo.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handleStickyPostVideoClicked(stickyPostId, videoInfo.getSrc(), playerHashCode, videoInfo.getDuration()));
        }
        else
        {
            handleStickyPostVideoClicked(stickyPostId, videoInfo.getSrc(), playerHashCode, videoInfo.getDuration());
        }
    }


    @Override
    public void onPostVideoClicked(Media videoInfo, Post post, int playerHashCode)
    {
        // Same gate as for sticky videos, here for a regular post's video.
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key",false) && videoInfo.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handlePostVideoClicked(post, videoInfo.getSrc(), playerHashCode, videoInfo.getDuration()));
        }
        else
        {
            handlePostVideoClicked(post, videoInfo.getSrc(), playerHashCode, videoInfo.getDuration());
        }

    }

    @Override
    public void onImageClicked(List<Media> attachments, Media clickedImage, String postId, boolean isStickyPost, ImageView imageView)
    {
        // The gate checks only the clicked image, not the other attachments.
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key",false) && clickedImage.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handleImageClicked(attachments, clickedImage, postId, isStickyPost, imageView));
        }
        else
        {
            handleImageClicked(attachments, clickedImage, postId, isStickyPost, imageView);
        }
    }

    @Override
    public void onLocationClicked(PostLocation postLocation)
    {
        baseFeedView.handleLocationClicked(postLocation);
    }

    @Override
    public void onNetworkError()
    {
        baseFeedView.showNetworkErrorDialog(null);
    }

    @Override
    public void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        EventBus.getDefault().post(new WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.SHOW_WEB_CUSTOM_VIEW, view, callback));
    }

    @Override
    public void onHideWebCustomView()
    {
        EventBus.getDefault().post(new WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.HIDE_WEB_CUSTOM_VIEW));
    }


    @Override
    public void onHashTagClicked(HashTag hashTag, String postId, boolean isStickyPost)
    {
        // Both the current and the older analytics event are sent before navigating.
        baseFeedView.sendAnalyticsEvent(new GeneralEvent("GA_events", "click", "hashtag", new GeneralPostMetadata(postId, isStickyPost)));
        baseFeedView.sendOldAnalyticsEvent("post", "click", "hashtag");

        baseFeedView.navigateToHashTagActivity(hashTag);
    }


    /*--------------------------------CLick Listeners Cases Contents-------------------------------*/

    private void handlePostVideoClicked(Post post, String url, int playerHashCode, String mediaDuration)
    {
        // Each handler checks the network first; offline, the error dialog's retry runs the
        // handler again, so the check repeats on every retry.
        if (isNetworkConnected())
        {
            // Posted sticky so the video player activity can read the post after it starts, since
            // a sticky event stays on the bus until removed.
            EventBus.getDefault().postSticky(new VideoPlayerActivity.PostData(post));

            baseFeedView.openVideoPlayerActivity(post.getKey(), url, playerHashCode, false, mediaDuration);
        }
        else
        {
            baseFeedView.showNetworkErrorDialog(() -> handlePostVideoClicked(post, url, playerHashCode, mediaDuration));
        }
    }

    private void handleStickyPostVideoClicked(String stickyPostId, String url, int playerHashCode, String videoDuration)
    {
        if (isNetworkConnected())
        {
            // Sticky posts pass only their id; no post object is posted to the bus.
            baseFeedView.openVideoPlayerActivity(stickyPostId, url, playerHashCode, true, videoDuration);
        }
        else
        {
            baseFeedView.showNetworkErrorDialog(() -> handleStickyPostVideoClicked(stickyPostId, url, playerHashCode, videoDuration));
        }
    }

    private void handleImageClicked(List<Media> attachments, Media clickedImage, String postId, boolean isStickyPost, ImageView clickedImageView)
    {
        if (isNetworkConnected())
        {
            filterList(attachments, clickedImage, postId, isStickyPost, clickedImageView);
        }
        else
        {
            baseFeedView.showNetworkErrorDialog(() -> handleImageClicked(attachments, clickedImage, postId, isStickyPost, clickedImageView));
        }
    }

    /**
     * Keeps only attachments whose type is "image", in their original order, so videos and other
     * media are left out of the viewer. Errors go to Crashlytics.
     */
    private void filterList(List<Media> attachments, Media clickedImage, String postId, boolean isStickyPost, ImageView clickedImageView)
    {
        compositeDisposable.add(Observable.fromIterable(attachments)
                .filter(attachment -> { return attachment.getType().equals("image"); })
                .toList()
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe(images ->
                {
                    baseFeedView.displayImages(clickedImage, postId , isStickyPost, images);

                }, FirebaseCrashlytics.getInstance()::recordException));
    }

    @Override
    public void blockWriterClicked(Post post)
    {
        // Stores the post's writer in the local blocked list, then posts an update event that each
        // feed model registered on the bus receives, this one included.
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(post.writer).subscribe(() ->
        {
            EventBus.getDefault().post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added));
        }, FirebaseCrashlytics.getInstance()::recordException));
    }

    /**
     * Runs for blocks made by any feed model while this one is registered, between onStartView and
     * onCleared.
     */
    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event)
    {
        refreshBlockedWritersPosts();
    }

    /**
     * The model itself is the listener handed to post view holders.
     */
    @Override
    public PostViewHolder.PostActionsListener getPostActionsListener()
    {
        return this;
    }

    /**
     * Empty hooks that subclasses may override to react when an item is rendered.
     */
    @Override
    public void onStickyPostRendered(StickyPost pinnedPost) {}

    @Override
    public void onPostRendered(Post post) {}

    @Override
    public StickyPostViewHolder.StickyPostActionsListener getStickyPostActionsListener()
    {
        return this;
    }
}
