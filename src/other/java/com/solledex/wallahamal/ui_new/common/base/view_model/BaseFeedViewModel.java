/*
 * Shared view model for post feeds that turns database snapshots into posts and feeds them to the
 * fragment. A page of past posts is gathered in a buffer and handed over in one call once the
 * number of finished posts matches the expected count. The expected count drops for the pinned
 * post and for posts that fail to parse. Each shown post gets a live comments-count listener.
 * Every database listener is recorded so onCleared can remove it. The same object acts as the
 * click listener for post view holders and sends images, videos, writers, hashtags and blocking to
 * the fragment, checking the abusive-content setting and connectivity first. EventBus registration
 * runs from onStartView to onCleared.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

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
import com.solledex.wallahamal.AudioPlayer;
import com.solledex.wallahamal.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent;
import com.solledex.wallahamal.objects.CommentsCounter;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.activities.VideoPlayerActivity;
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view.IBaseFeedFragment;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFeedViewModel extends BaseViewModel implements IBaseFeedViewModel, PostViewHolder.PostActionsListener, StickyPostViewHolder.StickyPostActionsListener
{
    /**
     * Set in viewReady; almost every method calls back into it, so viewReady must come before any
     * loading.
     */
    private IBaseFeedFragment baseFeedView;

    // Queries Buffer (for all list)
    private List<Post> postBufferList = new ArrayList<>();
    protected boolean isFragmentInitialized = false;

    /**
     * Number of posts the current buffered page still expects; pushBufferToAdapter flushes once
     * the buffer size equals it.
     */
    private long numberOfPostToLoad = 1;
    /**
     * True from the start of a page load until the buffer is flushed; after that, updates from the
     * same post listeners go straight to onItemChanged instead of the buffer.
     */
    private boolean isBufferingPosts = false;

    protected boolean discardFuturePostsFirstChildEvent = false;
    protected boolean discardPastPostsChildEvent = false;

    // used for unregistering ChildEventListener/ValueEventListener from firebase on onCleared(Called when Viewmodel is about to destroy)
    private LinkedList<Pair<Query, ValueEventListener>> valueQueriesToDispose = new LinkedList<>();
    /**
     * Maps a post key to its current comments-count listener, so a repeated call for the same post
     * replaces the listener rather than stacking a second one.
     */
    private final Map<String, Pair<Query, ValueEventListener>> commentsCountListeners = new HashMap<>();
    private LinkedList<Pair<Query, ChildEventListener>> childQueriesToDispose = new LinkedList<>();
    @Override
    public void viewReady(IBaseView view)
    {
        this.baseFeedView = (IBaseFeedFragment) view;
        this.isFragmentInitialized = false;
        // Runs on each viewReady, so the floating banner is set up again whenever a new view is
        // attached.
        setFloatingBanner();
    }

    private void setFloatingBanner() {
        // get the floating ad model from shared prefs
        if(ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel floatingAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_FLOATING);
            if (floatingAdModel != null && floatingAdModel.isEnabled()) {
                baseFeedView.setFloatingBannerAd("hamal/main/", floatingAdModel);
            }
        }
    }

    @Override
    protected void onStartView()
    {
        super.onStartView();
        // The guard stops a second registration when onStartView runs again, because EventBus
        // throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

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
        // Posted on every pause so the audio player can release its media player while the feed is
        // not in front.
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
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        // Remove all the value event listeners that we listen to
        for (Pair<Query, ValueEventListener> tuple : valueQueriesToDispose)
        {
            tuple.first.removeEventListener(tuple.second);
        }

        // Remove all the event listeners that we listen to
        for (Pair<Query, ChildEventListener> tuple : childQueriesToDispose)
        {
            tuple.first.removeEventListener(tuple.second);
        }
        // Reset so that a view model reused after clearing is treated as uninitialised again.
        isFragmentInitialized = false;
    }

    /**
     * Every query listener goes through these helpers, so onCleared can remove all of them in one
     * pass.
     */
    protected void addValueEventListener(Query query, ValueEventListener listener)
    {
        query.addValueEventListener(listener);
        valueQueriesToDispose.add(new Pair<>(query, listener));
    }

    protected void addChildEventListener(Query query, ChildEventListener listener)
    {
        query.addChildEventListener(listener);
        childQueriesToDispose.add(new Pair<>(query, listener));
    }

    protected void handlePostsResponse(DataSnapshot dataSnapshot, boolean needToFetchPostRef, boolean isArchive)
    {
        // When the snapshot holds only post keys, fetch the posts from the posts node
        numberOfPostToLoad = dataSnapshot.getChildrenCount();
        isBufferingPosts = true;
        // An empty snapshot goes to the "no posts" branch of pushBufferToAdapter, which checks the
        // adapter state and stops the loading indicator.
        if (numberOfPostToLoad == 0)
        {
            pushBufferToAdapter();
        }
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren())
        {
            if (needToFetchPostRef)
            {
                DatabaseReference postRef = null;
                if (isArchive)
                {
                    postRef = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(postSnapshot.getKey());
                }
                else
                {
                    postRef = FirebaseDataBaseManager.getInstance().getPostRefOfId(postSnapshot.getKey());
                }

                if (postRef != null)
                {
                    // This is a persistent value listener, so it fires again when the post
                    // changes; by then the buffer has usually been flushed, and the reference to
                    // isBufferingPosts (the field) routes the update to onItemChanged.
                    addValueEventListener(postRef, new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            addPastPost(dataSnapshot, isBufferingPosts);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // A cancelled post query only refreshes the adapter state and stops
                            // loading; it does not lower the expected count.
                            baseFeedView.checkAdapterState();
                            baseFeedView.setLoading(false);
                        }
                    });
                }
            }
            else
            {
                addPastPost(postSnapshot, isBufferingPosts);
            }
        }
    }

    protected void addPastPost(DataSnapshot dataSnapshot, boolean isBufferingPosts)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot).subscribe(post ->
        {
            // The pinned post is shown separately, so it is left out of the buffer and the
            // expected count is lowered to keep the flush condition reachable.
            if(baseFeedView.getPinnedPost()!=null && baseFeedView.getPinnedPost().getKey().equals(post.getKey()))
            {
                numberOfPostToLoad--;
                pushBufferToAdapter();
            }
            else
            {
                if (!isBufferingPosts) // not buffering, add the post instantly
                {
                    baseFeedView.onItemChanged(post);
                }
                else
                {
                    postBufferList.add(post);
                    pushBufferToAdapter();
                }
                // A comments-count listener is added for every post except the pinned one, and
                // replaces the post's earlier listener.
                addPostCommentsCountListener(post);
            }
        },e->{
            Log.e("Hamal","Failed to parse post with uid: "+dataSnapshot.getKey() + " with reason: "+e.getMessage());
            // A post that fails to parse also lowers the expected count, so one bad record does
            // not stop the whole page from being flushed.
            numberOfPostToLoad--;
            pushBufferToAdapter();
        }));
    }

    /**
     * With the count set to 1, a buffer that was empty before flushes this single post at once.
     */
    protected void addPastPost(Post post, boolean isBufferingPosts)
    {
        numberOfPostToLoad = 1;
        postBufferList.add(post);
        pushBufferToAdapter();
        addPostCommentsCountListener(post);
    }

    protected void addNewPost(DataSnapshot dataSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot).subscribe(post ->
        {
            baseFeedView.addNewPost(post);
            addPostCommentsCountListener(post);
        },e->Log.e("Hamal","Failed to parse post with uid: "+dataSnapshot.getKey() + " with reason: "+e.getMessage())));
    }

    protected void addPostCommentsCountListener(Post post)
    {
        if(post == null) return;
        Pair<Query, ValueEventListener> previous = commentsCountListeners.get(post.getKey());
        if (previous != null)
        {
            // The old listener is taken off its query and out of the dispose list, so onCleared
            // does not try to remove it again.
            previous.first.removeEventListener(previous.second);
            valueQueriesToDispose.remove(previous);
        }
        addValueEventListener(FirebaseDataBaseManager.getInstance().getCommentsCounterRef(post.getKey()), new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    // Parsing errors are swallowed; the post keeps its earlier count when the
                    // counter node cannot be read or is missing.
                    CommentsCounter commentsCounter = dataSnapshot.getValue(CommentsCounter.class);
                    if(commentsCounter != null)
                    {
                        post.setCommentsCounter(commentsCounter.counter);
                        baseFeedView.onCommentsCounterUpdate(post, commentsCounter.counter);
                    }
                }
                catch (Exception ignored){}
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                // Comment counter errors are ignored
            }
        });
        // getLast is the pair that addValueEventListener just appended, which keeps the map entry
        // and the dispose list pointing at the same pair.
        commentsCountListeners.put(post.getKey(), valueQueriesToDispose.getLast());
    }

    protected void updateExistingPost(DataSnapshot dataSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot).subscribe(post ->
        {
            baseFeedView.updateExistingPost(post);
        },e->Log.e("Hamal","Failed to parse post with uid: "+dataSnapshot.getKey() + " with reason: "+e.getMessage())));
    }

    protected void removeExistingPost(DataSnapshot dataSnapshot)
    {
        compositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot).subscribe(post ->
        {
            baseFeedView.removeExistingPost(post);
        },e->Log.e("Hamal","Failed to parse post with uid: "+dataSnapshot.getKey() + " with reason: "+e.getMessage())));
    }

    private void pushBufferToAdapter()
    {
        // Example: with the count at 2, the first post waits in the buffer and the second makes
        // the size equal 2, which hands both to the fragment and ends buffering.
        if (!postBufferList.isEmpty() && postBufferList.size() == numberOfPostToLoad)
        {
            this.baseFeedView.addPosts(postBufferList);
            this.baseFeedView.checkAdapterState();
            postBufferList.clear();
            isBufferingPosts = false;
            baseFeedView.setLoading(false);
        }

        else if (postBufferList.isEmpty() && numberOfPostToLoad <= 0)
        {
            //No posts to load
            this.baseFeedView.checkAdapterState();
            isBufferingPosts = false;
            baseFeedView.setLoading(false);
        }

    }

    protected void refreshBlockedWritersPosts()
    {
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase().getBlockedWriters().subscribe(blockedWriters ->
        {
            baseFeedView.refreshBlockedWritersPosts(blockedWriters);
        }));
    }

    protected boolean isFragmentInitialized()
    {
        return isFragmentInitialized;
    }

    @Override
    public void onWriterClicked(Writer writer)
    {
        // Writer clicks are ignored on a writer's own feed and for the system user.
        if(!baseFeedView.isWriterPostsFeed() && !FirebaseDataBaseManager.isHamalSystemUser(writer.getUid())) // If on writer feed itself we won't enable the writer click
        {
            baseFeedView.navigateToWriterPostsActivity(writer);
        }
    }

    @Override
    public void onMenuItemClicked(Post post, ImageView view)
    {
        baseFeedView.createPopupMenu(post, view);
        baseFeedView.sendPostMenuItemClickedEven(post);
    }

    @Override
    public void onStickyPostVideoClicked(Media media, String postKey, int videoStartPosition)
    {
        // With the abusive-content preference on and the media marked violent, playback waits for
        // the user to confirm in the dialog, which then runs the same handler.
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false) && media.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handleStickyPostVideoClicked(postKey, media.getSrc(), videoStartPosition, media.getDuration()));
        }
        else
        {
            handleStickyPostVideoClicked(postKey, media.getSrc(), videoStartPosition, media.getDuration());
        }
    }

    @Override
    public void onPostVideoClicked(Media media, Post post, int videoStartPosition)
    {
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false) && media.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handlePostVideoClicked(post, media.getSrc(), videoStartPosition, media.getDuration()));
        }
        else
        {
            handlePostVideoClicked(post, media.getSrc(), videoStartPosition, media.getDuration());
        }
    }

    @Override
    public void onImageClicked(List<Media> images, Media imageClicked, String postKey, boolean isPostSticky, ImageView imageView)
    {
        if(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false) && imageClicked.violence)
        {
            baseFeedView.createShowAbusiveContentDialog(() -> handleImageClicked(images, imageClicked, postKey, isPostSticky, imageView));
        }
        else
        {
            handleImageClicked(images, imageClicked, postKey, isPostSticky, imageView);
        }

    }

    @Override
    public void onLocationClicked(PostLocation location)
    {
        baseFeedView.handleLocationClicked(location);
    }

    @Override
    public void onNetworkError()
    {
        // Null means the dialog shows no retry action.
        baseFeedView.showNetworkErrorDialog(null); // show only, without retry
    }

    @Override
    public void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback)
    {
        EventBus.getDefault().post(new WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.SHOW_WEB_CUSTOM_VIEW,view,customViewCallback));
    }

    @Override
    public void onHideWebCustomView()
    {
        EventBus.getDefault().post(new WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.HIDE_WEB_CUSTOM_VIEW));
    }

    @Override
    public void onHashTagClicked(HashTag hashTag, String postKey, boolean isSticky)
    {
        // The click is reported to both analytics paths before navigating.
        baseFeedView.sendAnalyticsEvent(new GeneralEvent("GA_events", "click", "hashtag", new GeneralPostMetadata(postKey, isSticky)));
        baseFeedView.sendOldAnalyticsEvent("post", "click", "hashtag");
        baseFeedView.navigateToHashTagActivity(hashTag);
    }

    @Override
    public PostViewHolder.PostActionsListener getPostActionsListener()
    {
        return this;
    }

    @Override
    public StickyPostViewHolder.StickyPostActionsListener getStickyPostActionsListener()
    {
        return this;
    }

    private void handlePostVideoClicked(Post post, String filePath, int videoStartPosition, String duration)
    {
        if (isNetworkConnected())
        {
            // Sticky data to video immediately and start player
            EventBus.getDefault().postSticky(new VideoPlayerActivity.PostData(post));
            baseFeedView.openVideoPlayerActivity(post.getKey(), filePath, videoStartPosition, false, duration);
        }
        else
        {
            // user clicked video and there is no internet
            // show network error dialog to user and handle retry
            baseFeedView.showNetworkErrorDialog(() -> handlePostVideoClicked(post, filePath, videoStartPosition, duration));
        }
    }

    private void handleStickyPostVideoClicked(String postKey, String filePath, int videoStartPosition, String duration)
    {
        if (isNetworkConnected())
        {
            baseFeedView.openVideoPlayerActivity(postKey, filePath, videoStartPosition, true, duration);
        }
        else
        {
            // user clicked video and there is no internet
            // show network error dialog to user and handle retry
            baseFeedView.showNetworkErrorDialog(() -> handleStickyPostVideoClicked(postKey, filePath, videoStartPosition, duration));
        }
    }

    private void handleImageClicked(List<Media> images, Media imageClicked, String postKey, boolean isPostSticky, ImageView imageView)
    {
        if (isNetworkConnected())
        {
            filterList(images, imageClicked, postKey, isPostSticky, imageView);
        }
        else
        {
            baseFeedView.showNetworkErrorDialog(() -> handleImageClicked(images, imageClicked, postKey, isPostSticky, imageView));
        }
    }

    private void filterList(List<Media> images, Media imageClicked, String postKey, boolean isPostSticky, ImageView imageView)
    {
        // Only media of type "image" is passed to the viewer; the error path is recorded in
        // Crashlytics.
        compositeDisposable.add(
                Observable.fromIterable(images)
                            .filter(im -> im.getType().equals("image"))
                            .toList()
                            .compose(RxUtils.applySingleIOSchedulers())
                            .subscribe(
                                imagesList -> baseFeedView.displayImages(imageClicked, postKey, isPostSticky, imagesList),
                                FirebaseCrashlytics.getInstance()::recordException
                            )
        );
    }

    @Override
    public void blockWriterClicked(Post post)
    {
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(post.writer).subscribe(() ->
        {
            // The update event also reaches this object's own onBlockedWriterUpdate subscriber,
            // which reloads the blocked list and refreshes the feed.
            EventBus.getDefault().post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added));
        }));
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event)
    {
        // Runs for every BlockedWriterUpdateEvent received while registered, including those
        // posted by other feeds.
        refreshBlockedWritersPosts();
    }

    @Override
    public void onPostRendered(Post post)
    {
    }

    @Override
    public void onStickyPostRendered(StickyPost post)
    {

    }

    /**
     * Subclasses load the first page, usually through handlePostsResponse and
     * addChildEventListener so that the buffering and disposal above apply.
     */
    public abstract void fetchFirstPosts();

    public abstract void listenToFuturePosts();

    @Override
    public abstract void loadMoreItems(long nextStartIndex);
    
}
