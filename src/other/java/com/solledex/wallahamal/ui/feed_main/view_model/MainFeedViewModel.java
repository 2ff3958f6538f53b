/*
 * Drives the main feed from Firebase Realtime Database. On the first start it has the view build
 * its list, then loads the first page of posts, attaches a listener for newer posts and listens to
 * the sticky post, hashtag summary and hot hashtag nodes, forwarding each change to
 * IMainFeedFragment. One child listener is shared by the first-page, newer-posts and older-page
 * queries, and the inherited discard flags decide which of its child-added events become new
 * posts. The pinned post is found by reading its key and then loading that post from the archive;
 * stickyPostExist is shared between the sticky listener and a delayed removal so that a quick
 * remove-then-add keeps the sticky item.
 */
package com.solledex.wallahamal.ui.feed_main.view_model;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.PostsAddedListener;
import com.solledex.wallahamal.listeners.bus.SendNewPostEvent;
import com.solledex.wallahamal.objects.CommentsCounter;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.ui.feed_main.view.IMainFeedFragment;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseFeedViewModel;

import il.co.solledex.wcl.analytics.GoogleAnalyticsCore;
import il.co.solledex.wcl.utils.RxUtils;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class MainFeedViewModel extends BaseFeedViewModel implements IMainFeedViewModel{

    /**
     * Set in viewReady; every callback below calls into it, so viewReady must run before
     * onStartView.
     */
    private IMainFeedFragment mainFeedView;
    private ChildEventListener postsChildEventListener;
    /**
     * True while a parsed sticky post is shown; the delayed removal reads it to decide whether to
     * act.
     */
    private boolean stickyPostExist;
    /**
     * Created once in the constructor, so the fragment receives the same instance each time it
     * rebuilds its adapter.
     */
    private PostsAddedListener mFirstPostsListener;

    public MainFeedViewModel() {
        mFirstPostsListener = () -> handlePinnedPost();
        // This single listener is attached to every page query and to the newer-posts query, so
        // its events can come from any of them.
        postsChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Drops exactly one child-added event after listenToFuturePosts raises the flag,
                // whichever attached query delivers that event first.
                if (discardFuturePostsFirstChildEvent) {
                    discardFuturePostsFirstChildEvent = false;
                } else if (!discardPastPostsChildEvent) {
                    addNewPost(dataSnapshot);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                updateExistingPost(dataSnapshot);
            }

            // Removals, moves and cancellations on post queries are not acted on.
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        stickyPostExist = false;
    }

    @Override
    public void viewReady(IBaseView baseView) {
        super.viewReady(baseView);
        // The cast requires the view to implement IMainFeedFragment; any other view throws
        // ClassCastException here.
        mainFeedView = (IMainFeedFragment)baseView;
    }

    @Override
    protected void onStartView() {
        super.onStartView();
        // Returns early once initialization has been done, so the listeners below are not attached
        // again on later starts.
        if(isFragmentInitialized())
            return;
        // The adapter must exist before any fetch below can deliver data.
        // isHashtagsComponentNeeded only returns true after the adapter is built, so this call
        // must come before the two hashtag setups.
        mainFeedView.setViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();
        fetchStickyPost();
        initHashtagsSummery();
        fetchHotHashtags();
        isFragmentInitialized = true;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();
    }

    @Override
    protected void onPauseView() {
        super.onPauseView();
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onStopView() {
        super.onStopView();
    }

    @Override
    public void fetchFirstPosts() {
        Query feedQuery = FirebaseDataBaseManager.getInstance().getFirstPostsPageQuery();
        feedQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot firstPostPageDs) {
                // With an empty first page there are no posts to trigger the first-posts listener,
                // so the pinned post key is fetched directly.
                if(firstPostPageDs.getChildrenCount() == 0) {
                    mainFeedView.checkIfAdapterIsEmpty();
                    fetchPinnedPostKey();
                } else {
                    handlePostsResponse(firstPostPageDs, false, false);
                }
                // Both outcomes lower the flag, so later child-added events from this query count
                // as new posts.
                discardPastPostsChildEvent = false;
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                discardPastPostsChildEvent = false;
            }
        });
        // Raised after the single-value listener is registered but before the shared child
        // listener is attached, so that query's initial child events are skipped in favour of the
        // page result.
        discardPastPostsChildEvent = true;
        addChildEventListener(feedQuery, postsChildEventListener);
    }

    /**
     * Invoked through {@link IMainFeedViewModel#getFirstPostsListener()}.
     * Check if pinned post is already loaded or we need to fetch from db
     */
    private void handlePinnedPost() {
        Post pinnedPost = mainFeedView.getPinnedPost();
        if (null == pinnedPost) {
            fetchPinnedPostKey();
        }
    }

    /**
     * Check if pinned post uuid is currently exist in db. If so fetch pinned post from archive
     */
    private void fetchPinnedPostKey() {
        // Each call attaches another child listener to the pinned-key node. Added and changed
        // children both load the referenced archive post, and a null or empty key is ignored.
        addChildEventListener(FirebaseDataBaseManager.getInstance().getPinnedPostKey(), new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String pinnedPostUuid = DataSnapshotBuilder.buildGeneralData(dataSnapshot, String.class);
                if (null != pinnedPostUuid && !pinnedPostUuid.isEmpty()) {
                    fetchPinnedPostFromArchive(pinnedPostUuid);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                String pinnedPostUuid = DataSnapshotBuilder.buildGeneralData(dataSnapshot, String.class);
                if (null != pinnedPostUuid && !pinnedPostUuid.isEmpty()) {
                    fetchPinnedPostFromArchive(pinnedPostUuid);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // On removal, the removed child's value is taken as the post key and that item is
                // dropped from the list.
                String pinnedPostUuid = DataSnapshotBuilder.buildGeneralData(dataSnapshot, String.class);
                if (null != pinnedPostUuid) {
                    mainFeedView.removePoll(pinnedPostUuid);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(DatabaseError databaseError) {}

        });
    }

    /**
     * Fetch pinned post from archive using post uuid
     * @param pinnedPostUuid - current pinned post key
     */
    private void fetchPinnedPostFromArchive(String pinnedPostUuid) {
        DatabaseReference databaseReference = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(pinnedPostUuid);
        // Without an archive reference, nothing is loaded.
        if (null != databaseReference) {
            // This is a persistent value listener, so later edits to the archived post run
            // updatePinnedPost again.
            addValueEventListener(databaseReference, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot archivePostDs) {
                    // Parsing is asynchronous and the subscription is held in compositeDisposable.
                    // A parse failure is only logged, together with the snapshot key.
                    compositeDisposable.add(DataSnapshotBuilder.buildPost(archivePostDs)
                            .subscribe(post -> {
                                if (null != post) {
                                    updatePinnedPost(post);
                                }
                            }, throwable -> Log.e("Hamal", "Failed to parse post " +
                                    "with uid: " + archivePostDs.getKey() + " with reason: " + throwable.toString())));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {}
            });
        }
    }

    /**
     * Update exist pinned post in adapter or insert new one, from archive.
     * If the post already exists in the adapter its comments counter is kept,
     * otherwise a comments count listener is added for it.
     * @param pinnedPost - fetched pinned post from archive
     */
    private void updatePinnedPost(Post pinnedPost) {
        if (null != pinnedPost) {
            pinnedPost.setPinnedPost(true);
            // A result of -1 means the post is not in the list yet.
            int postIdxInAdapter = mainFeedView.getPostIndexByKey(pinnedPost.key);
            if (postIdxInAdapter != -1) { //archive post summary will replace existing post in adapter
                Post existingPinnedPost = (Post) mainFeedView.getItemAtIndex(postIdxInAdapter);
                pinnedPost.setCommentsCounter(existingPinnedPost.getCommentsCounter());
                mainFeedView.onPinnedPostItemChanged(pinnedPost, postIdxInAdapter);
                setPinnedPostTimestamp(pinnedPost);
                mainFeedView.onItemChanged(pinnedPost);
            } else {
                setPinnedPostTimestamp(pinnedPost);
                mainFeedView.onPinnedPostAdded(pinnedPost);
                addPostCommentsCountListener(pinnedPost);
            }
            // Re-arms the pinned-poll impression so the new or updated pinned post can be
            // reported.
            mainFeedView.setPinnedPostFirstView(true);
            mainFeedView.checkIfAdapterIsEmpty();
        }
    }

    /**
     * Gives the pinned post a timestamp one less than that of the item right after the first post,
     * when that item is a Post or AdItem with a positive timestamp. Example: if that item's
     * timestamp is 5000, the pinned post gets 4999. If the item is another type, has timestamp 0
     * or comes back null, the pinned post keeps its own timestamp.
     */
    private void setPinnedPostTimestamp(Post pinnedPost) {
        int firstPostUserIdx = mainFeedView.getFirstPostIndex();
        PostRecyclerItems recyclerItem = mainFeedView.getItemAtIndex(firstPostUserIdx + 1);
        if (null != recyclerItem) {
            long itemTimestamp = 0;
            if (recyclerItem instanceof Post) {
                itemTimestamp = ((Post) recyclerItem).getTimestamp();
            } else if (recyclerItem instanceof AdItem) {
                itemTimestamp = ((AdItem) recyclerItem).getTimestamp();
            }
            if (itemTimestamp > 0) {
                pinnedPost.setTimestamp(itemTimestamp - 1);
            }
        }
    }

    @Override
    public void listenToFuturePosts() {
        // Raised before attaching; the shared listener drops the next child-added event and lowers
        // the flag.
        discardFuturePostsFirstChildEvent = true;
        addChildEventListener(FirebaseDataBaseManager.getInstance().getNewPostQuery(), postsChildEventListener);
    }

    @Override
    public void loadMoreItems(final long lastItemTime) {
        mainFeedView.addLoadMorePostsAnimation();
        Query feedQuery = FirebaseDataBaseManager.getInstance().getPostsPageQuery(lastItemTime);
        feedQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot postsDs) {
                // An empty page is handled like a cancelled query: it only rechecks the adapter
                // state and stops the loading indicator.
                if(postsDs.getChildrenCount() == 0) {
                    mainFeedView.checkAdapterState();
                    mainFeedView.setLoading(false);
                } else {
                    handlePostsResponse(postsDs, false, false);
                }
                discardPastPostsChildEvent = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mainFeedView.checkAdapterState();
                mainFeedView.setLoading(false);
                discardPastPostsChildEvent = false;
            }
        });
        discardPastPostsChildEvent = true;
        addChildEventListener(feedQuery, postsChildEventListener);
    }


    private void fetchHotHashtags() {
        // Only hot-hashtag additions and removals are forwarded; changes and moves are ignored.
        if (mainFeedView.isHashtagsComponentNeeded()) {
            addChildEventListener(FirebaseDataBaseManager.getInstance().getHotHashtags(), new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                    mainFeedView.onHotHashtagAdded(hashTag);
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                    mainFeedView.onHotHashtagRemoved(hashTag);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {}

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }
            });
        }
    }

    private void initHashtagsSummery() {
        // Summary additions, changes and removals are forwarded; moves are ignored. Nothing is
        // attached if the adapter was not built yet.
        if (mainFeedView.isHashtagsComponentNeeded()) {
            Query query = FirebaseDataBaseManager.getInstance().getHashtagSummeryQuery();
            addChildEventListener(query, new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                    mainFeedView.onHashtagAdded(hashTag);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                    mainFeedView.onHashtagChanged(hashTag);
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                    mainFeedView.onHashtagRemoved(hashTag);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    private void fetchStickyPost() {
        addChildEventListener(FirebaseDataBaseManager.getInstance().getPinnedArticle(), new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Cleared first, so a child that fails to parse leaves it false and the removal
                // timer below takes effect.
                stickyPostExist = false;
                StickyPost stickyPost = DataSnapshotBuilder.buildStickyPost(dataSnapshot);
                if (null != stickyPost) {
                    // The view's return value decides whether the comment counter is also queried.
                    boolean shouldFetchCommentSummary = mainFeedView.onStickyPostAdded(stickyPost);
                    // Re-arms the impression flag and checks at once, so a sticky post that
                    // appears while already on screen is reported without scrolling.
                    mainFeedView.setStickyPostFirstView(true);
                    mainFeedView.handleStickyPostImpression();
                    if (shouldFetchCommentSummary) {
                        queryStickyPostComments(stickyPost);
                    }
                    stickyPostExist = true;
                } else {
                    // A child that does not parse into a sticky post is treated like a removal.
                    performStickyPostRemoveTimer();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // The item stays visible for the delay and is removed only if no sticky post
                // arrives in the meantime.
                stickyPostExist = false;
                performStickyPostRemoveTimer();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Wait 3 seconds before removing sticky post from adapter, unless a sticky post
     * was added in the meantime.
     */
    private void performStickyPostRemoveTimer() {
        // Example: a removal at 0 s followed by an add at 1 s sets stickyPostExist back to true,
        // so nothing is removed when the delay ends at 3 s. The check sits in doFinally, so it
        // also runs if the chain errors or is disposed before it completes.
        compositeDisposable.add(Completable.complete().delay(3, TimeUnit.SECONDS)
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doFinally(() -> {
                    if (!stickyPostExist) {
                        mainFeedView.onStickyPostRemoved();
                    }
                })
                .subscribe(() -> {}, throwable -> {}));
    }

    private void queryStickyPostComments(StickyPost stickyPost) {
        DatabaseReference commentsCounterRef = FirebaseDataBaseManager.getInstance().getCommentsCounterRef(stickyPost.getKey());
        // This listener stays attached, so each change to the counter updates the sticky post's
        // count and refreshes it in the view. A null or unreadable value leaves the count
        // unchanged.
        addValueEventListener(commentsCounterRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    CommentsCounter commentsCounter = dataSnapshot.getValue(CommentsCounter.class);
                    if (commentsCounter != null) {
                        stickyPost.setCommentsCounter(commentsCounter.counter);
                        mainFeedView.onStickyPostChanged(stickyPost);
                    }
                } catch (Exception ignored) {}
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @Override
    public PostsAddedListener getFirstPostsListener() {
        // Returns the single instance created in the constructor.
        return mFirstPostsListener;
    }

    @Subscribe
    public void onSendNewPostEvent(SendNewPostEvent event) {
        // Logs the send click to analytics before opening the post composer. This runs for each
        // SendNewPostEvent that EventBus delivers to this subscriber.
        GoogleAnalyticsCore.getInstance().sendEvent("post", "click", "send_report");
        mainFeedView.navigateToSendPostActivity();
    }
}
