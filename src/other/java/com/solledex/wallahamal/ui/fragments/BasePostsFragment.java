/*
 * Shows a scrolling list of posts read from Firebase, for subclasses that decide how the first,
 * newer and older posts are queried. Older posts come in batches: handlePostsResponse records how
 * many posts the batch holds, each post is parsed into a buffer, and pushBufferToAdapter hands the
 * whole buffer to the adapter once the count matches, which also clears the paging listener's
 * loading flag. Each shown post gets its own comment-count listener, and every Firebase listener
 * added through the helper methods is kept in a list so onDestroy can remove it. Scroll listeners
 * track the first visible item, ask for more items when the end is reached and report idle or
 * settling scroll states.
 */
package com.solledex.wallahamal.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.AudioPlayer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.CommentsCounter;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.ui.adapters.BasePostAdapter;
import com.solledex.wallahamal.ui.custom.EndlessRecyclerViewScrollListener;
import com.solledex.wallahamal.ui.custom.ScrollUpButton;
import com.solledex.wallahamal.ui.custom.layout_manager.PreCachingLayoutManager;
import com.solledex.wallahamal.ui.decoration.SpaceItemDecoration;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ChildEventListener with empty callbacks, so a subclass can register itself on a query
 * and override only the events it handles.
 */
public abstract class BasePostsFragment extends Fragment implements ChildEventListener {

    @BindView(R.id.posts_list)
    protected RecyclerView mPostsList;
    @BindView(R.id.scroll_up_btn)
    protected ScrollUpButton mScrollUpBtn;

    /**
     * Kept up to date by the scroll listener and compared in addNewPost with the first post's
     * index to decide whether to show the scroll-up button.
     */
    public int mFirstVisibleItemIndex;
    protected boolean mIsFragmentInitialized = false;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected PostViewHolder.PostActionsListener mPostActionsListener;
    protected BasePostAdapter mPostAdapter;
    /**
     * Created in onCreateView and emptied of listeners in onDestroy, so the add-listener helpers
     * must not run before the view exists.
     */
    private LinkedList<Pair<Query, ValueEventListener>> mValueQueriesToDispose;
    private LinkedList<Pair<Query, ChildEventListener>> mChildQueriesToDispose;
    /**
     * Maps a post key to its current comment-count listener pair, so re-adding a post replaces its
     * listener instead of stacking a second one.
     */
    private final Map<String, Pair<Query, ValueEventListener>> mCommentsCountListeners = new HashMap<>();
    private EndlessRecyclerViewScrollListener mEndlessScrollListener;

    // push posts to buffer list and insert to adapter when buffer size = mNumberOfPostToLoad
    protected long mNumberOfPostToLoad = 1;
    /**
     * Holds parsed posts of the current batch until their number reaches mNumberOfPostToLoad.
     */
    protected List<Post> mPostBufferList = new ArrayList<>();
    /**
     * True while a batch is being collected; past posts that arrive while this is set go to the
     * buffer rather than straight to the adapter.
     */
    protected boolean mIsBufferingPosts = false;

    protected boolean mDiscardFuturePostsFirstChildEvent = false;
    protected boolean mDiscardPastPostsChildEvent = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null context skips the cast and leaves the listener unset; a context of the wrong type
        // fails here with a message naming it.
        try {
            if (context != null) {
                mPostActionsListener = (PostViewHolder.PostActionsListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PostActionsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_posts, null, true);
        ButterKnife.bind(this, view);

        // Only created when missing, so listeners registered before a view is recreated stay in
        // the lists and are still removed in onDestroy.
        if (mValueQueriesToDispose == null) {
            mValueQueriesToDispose = new LinkedList<>();
        }
        if (mChildQueriesToDispose == null) {
            mChildQueriesToDispose = new LinkedList<>();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment became invisible, so the media player should be disposed.
        EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Removes every listener registered through addValueEventListener and
        // addChildEventListener; listeners added straight on a query are not in these lists.
        for (Pair<Query, ValueEventListener> pair : mValueQueriesToDispose) {
            pair.first.removeEventListener(pair.second);
        }

        for (Pair<Query, ChildEventListener> pair : mChildQueriesToDispose) {
            pair.first.removeEventListener(pair.second);
        }

        // Once disposed, a CompositeDisposable disposes anything added later at once, so the
        // fragment cannot start new parses after this.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mIsFragmentInitialized = false;
    }

    protected void setRecycleViewProperties() {

        PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getActivity());
        if (getActivity() != null) {
            // Uses the display's height as extra layout space; the activity check comes after the
            // manager is built with getActivity().
            layoutManager.setExtraLayoutSpace(UiUtil.getDisplayMetrics(getActivity()).y);
        }
        mPostsList.setLayoutManager(layoutManager);
        mPostsList.setHasFixedSize(true);
        // The cache size comes from the app settings rather than a fixed number.
        mPostsList.setItemViewCacheSize(ModuleExtentionsKt.getPrefManager().getSettings().getViewItemsListCacheSize());

        RecyclerView.ItemDecoration itemDecoration = new
                SpaceItemDecoration((int) getResources().getDimension(R.dimen.article_spacing));
        mPostsList.addItemDecoration(itemDecoration);

        // Paging is keyed by the timestamp of the adapter's last item, so loadMoreItems fetches
        // what lies past it.
        mEndlessScrollListener =
                new EndlessRecyclerViewScrollListener(mPostsList.getLayoutManager()) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        if (view.getAdapter() instanceof BasePostAdapter) {

                            PostRecyclerItems lastItem = ((BasePostAdapter) view.getAdapter()).getLastItem();
                            if (lastItem instanceof Post) {
                                // In a CommentsPostFragment a last item that is a Post falls
                                // through to the checks below, and as it is neither a Comment nor
                                // an ad no load is requested.
                                if (!(BasePostsFragment.this instanceof CommentsPostFragment)) {
                                    loadMoreItems(((Post) lastItem).timestamp);
                                    return;
                                }
                            }
                            if (lastItem instanceof Comment) {
                                Comment comment = (Comment) lastItem;
                                loadMoreItems(comment.getTimestamp());
                            } else if (lastItem instanceof BaseFeedAdItem) {
                                loadMoreItems(((BaseFeedAdItem) lastItem).getTimestamp());
                            }
                        }
                    }
                };

        mPostsList.addOnScrollListener(mEndlessScrollListener);

        mPostsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mPostsList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    mFirstVisibleItemIndex = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Impressions are checked when scrolling stops or is settling after a fling, not
                // on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handleScrollImpressions();
                }
            }
        });
        mScrollUpBtn.setRecyclerView(mPostsList, false);
    }

    /**
     * Clearing this flag lets the paging listener call onLoadMore again; pushBufferToAdapter
     * clears it when a batch ends.
     */
    protected synchronized void setLoading(boolean isLoading) {
        if (mEndlessScrollListener != null) {
            mEndlessScrollListener.setLoading(isLoading);
        }
    }

    public void scrollToTop() {
        mPostsList.scrollToPosition(0);
    }

    /**
     * Subclasses load the first page of posts here.
     */
    public abstract void fetchFirstPosts();

    public abstract void listenToFuturePosts();

    public abstract void loadMoreItems(long timestamp);

    /**
     * Does nothing here; subclasses can override it to act when scrolling stops or settles.
     */
    public void handleScrollImpressions() {
        // Empty method
    }


    /**
     * Registering through this helper ties the listener to removal in onDestroy.
     */
    protected void addValueEventListener(Query query, ValueEventListener valueEventListener) {
        query.addValueEventListener(valueEventListener);
        mValueQueriesToDispose.add(new Pair<>(query, valueEventListener));
    }

    protected void addChildEventListener(Query query, ChildEventListener childEventListener) {
        query.addChildEventListener(childEventListener);
        mChildQueriesToDispose.add(new Pair<>(query, childEventListener));
    }

    public void addLoadMorePostsAnimation() {
        mPostAdapter.addLoadMorePostsAnimation();
    }

    /**
     * Runs when a batch ends, to let the adapter react to an empty list and to remove the loading
     * animation.
     */
    public void checkAdapterState() {
        mPostAdapter.checkIfAdapterIsEmpty();
        mPostAdapter.removeLoadMorePostsAnimation();
    }


    protected void handlePostsResponse(DataSnapshot dataSnapshot, boolean isRefChild,
                                       boolean isArchivedPosts) {

        // The batch size is the number of children; the loop below turns each child into a
        // buffered post or lowers this count on failure.
        mNumberOfPostToLoad = dataSnapshot.getChildrenCount();
        mIsBufferingPosts = true;
        // An empty page still has to end the batch, or the loading flag would stay set and paging
        // would stop.
        if (mNumberOfPostToLoad == 0) {
            pushBufferToAdapter();
        }
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            // When isRefChild is set each child is only a post id, and the post is read with its
            // own listener from the archive or the live posts path.
            if (isRefChild) {
                FirebaseDataBaseManager firebaseDataBaseManager =
                        FirebaseDataBaseManager.getInstance();
                String postId = postSnapshot.getKey();
                DatabaseReference postRef;
                // The archive flag picks which location the post is read from.
                if (isArchivedPosts) {
                    postRef = firebaseDataBaseManager.getArchivePostRefOfId(postId);
                } else {
                    postRef = firebaseDataBaseManager.getPostRefOfId(postId);
                }
                // If no reference is returned no listener is added and the count is not lowered,
                // so this batch's count cannot be reached.
                if (postRef != null) {
                    addValueEventListener(postRef, new ValueEventListener() {
                        private boolean mHasFirstValue = false;

                        @Override
                        public void onDataChange(DataSnapshot postSnapshot) {
                            // Only the first value counts toward the batch, and only while
                            // buffering; later changes to the same post update the shown item in
                            // place.
                            addPastPost(postSnapshot, !mHasFirstValue && mIsBufferingPosts);
                            mHasFirstValue = true;
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled post read shrinks the batch so the other posts still
                            // flush and paging can resume.
                            if (!mHasFirstValue) {
                                mNumberOfPostToLoad--;
                                pushBufferToAdapter();
                            }
                        }
                    });
                }
            } else {
                // Without refs the child snapshot is the post itself and is parsed directly.
                addPastPost(postSnapshot, mIsBufferingPosts);
            }
        }
    }

    /**
     * Parses the snapshot asynchronously; on success the post goes to the buffer or updates the
     * adapter, and on parse failure or pinned-post match the batch count is lowered so the rest
     * can still flush.
     */
    protected void addPastPost(DataSnapshot dataSnapshot, boolean isBufferPosts) {
        mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
                .subscribe(post -> {
                    // The pinned post is already shown, so a duplicate is dropped and the batch
                    // shrinks by one; for example a batch of 5 holding the pinned post flushes
                    // after 4 buffered posts.
                    if (mPostAdapter.getPinnedPost() != null
                            && mPostAdapter.getPinnedPost().getKey().equals(post.getKey())) {
                        mNumberOfPostToLoad--;
                        pushBufferToAdapter();
                        return;
                    }

                    if (!isBufferPosts) {
                        mPostAdapter.onItemChanged(post);
                    } else {
                        mPostBufferList.add(post);
                        pushBufferToAdapter();
                    }
                    // Each post placed in the list gets a live comment count.
                    addPostCommentsCountListener(post);

                }, throwable -> {
                    Log.e("Hamal", "Failed to parse post with uid: " + dataSnapshot.getKey()
                            + " with reason: " + throwable.getMessage());
                    mNumberOfPostToLoad--;
                    pushBufferToAdapter();
                }));
    }

    protected void addPastPost(Post post, boolean isBufferPosts) {
        // A count of 1 makes the single post flush at once.
        mNumberOfPostToLoad = 1;
        mPostBufferList.add(post);
        pushBufferToAdapter();
        addPostCommentsCountListener(post);
    }


    protected void addNewPost(DataSnapshot dataSnapshot) {
        mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
                .subscribe(post -> {
                    // The adapter returns where the new post landed, and the scroll-up button is
                    // shown only when that is the top post position.
                    int newPostIndex = mPostAdapter.onPostAdded(post);
                    int firstPostIndex = mPostAdapter.getFirstPostIndex();
                    if (newPostIndex == firstPostIndex) {
                        // A secondary feed shows the button even when the top post itself is the
                        // first visible item and also clears the button's scrolled-to-top state;
                        // other feeds show it only when the user is scrolled below the top post.
                        if (this instanceof SecondaryFeedFragment) {
                            if (mFirstVisibleItemIndex >= firstPostIndex) {
                                mScrollUpBtn.setmIsScrollTop(false);
                                mScrollUpBtn.showButton();
                            }
                        } else {
                            if (mFirstVisibleItemIndex > firstPostIndex) {
                                mScrollUpBtn.showButton();
                            }
                        }
                    }
                    addPostCommentsCountListener(post);
                }, throwable -> Log.e("Hamal", "Failed to parse post with uid: "
                        + dataSnapshot.getKey() + " with reason: " + throwable.getMessage())));

    }

    public void addPostCommentsCountListener(Post post) {
        if (post != null) {
            // An earlier listener for the same key is removed from Firebase and from the dispose
            // list so it neither fires again nor is removed twice.
            Pair<Query, ValueEventListener> previous = mCommentsCountListeners.get(post.getKey());
            if (previous != null) {
                previous.first.removeEventListener(previous.second);
                mValueQueriesToDispose.remove(previous);
            }
            addValueEventListener(FirebaseDataBaseManager.getInstance()
                    .getCommentsCounterRef(post.getKey()), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        CommentsCounter counter = dataSnapshot.getValue(CommentsCounter.class);
                        if (counter != null) {
                            post.setCommentsCounter(counter.counter);
                            int postPos = mPostAdapter.getPostIndexByKey(post.getKey());
                            // The holder is found only when the row is laid out; otherwise the
                            // code falls through to a full item change.
                            RecyclerView.ViewHolder viewHolder = mPostsList.findViewHolderForAdapterPosition(postPos);
                            if (viewHolder instanceof PostViewHolder) {
                                mPostAdapter.onItemChanged(post, postPos, false);
                                // falls back to a full item change when the holder could not update itself
                                boolean didUpdate = ((PostViewHolder) viewHolder).updateComments(counter.counter);
                                // When the holder updated its own comment view, the full item
                                // change below is skipped.
                                if (didUpdate) return;
                            }

                            mPostAdapter.onItemChanged(post);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // addValueEventListener has just appended this listener's pair, so the last entry is
            // the pair to remember for this post.
            mCommentsCountListeners.put(post.getKey(), mValueQueriesToDispose.getLast());
        }
    }

    protected void updateExistingPost(DataSnapshot dataSnapshot) {
        mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
                .subscribe(newPost -> {
                    int postPos = mPostAdapter.getPostIndexByKey(newPost.key);

                    // A post not in the adapter is ignored.
                    if (postPos != -1) {
                        Post oldPost = (Post) mPostAdapter.getItemAtIndex(postPos);
                        // The rebuilt post takes the comment count already on the shown post,
                        // which the counter listener keeps up to date.
                        newPost.setCommentsCounter(oldPost.getCommentsCounter());
                        mPostAdapter.onItemChanged(newPost);
                    }
                }, throwable -> Log.e("Hamal", "Failed to parse post with uid: "
                        + dataSnapshot.getKey() + " with reason: " + throwable.getMessage())));
    }

    protected void removeExistingPost(DataSnapshot dataSnapshot) {
        mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
                .subscribe(post -> {
                    int postPos = mPostAdapter.getPostIndexByKey(post.key);
                    // Removal goes by the post parsed from the removed snapshot and only when its
                    // key is still in the adapter.
                    if (postPos != -1) {
                        mPostAdapter.onItemRemoved(post);
                    }
                }, throwable -> Log.e("Hamal", "Failed to parse post with uid: "
                        + dataSnapshot.getKey() + " with reason: " + throwable.getMessage())));
    }

    protected void pushBufferToAdapter() {
        // Flushes only when every post of the batch has arrived; for example a batch of 3 with one
        // parse failure drops the count to 2 and flushes once 2 posts are buffered.
        if (!mPostBufferList.isEmpty() && mPostBufferList.size() == mNumberOfPostToLoad) {
            // bulk load
            mPostAdapter.addPosts(mPostBufferList);
            checkAdapterState();
            mPostBufferList.clear();
            mIsBufferingPosts = false;
            setLoading(false);
        } else if (mPostBufferList.isEmpty() && mNumberOfPostToLoad <= 0) {
            // handle cancel event scenario from buffer
            checkAdapterState();
            mIsBufferingPosts = false;
            setLoading(false);
        }
    }

    public void refreshBlockedWritersPosts() {
        // Reads the blocked writers from the local database and lets the adapter refresh their
        // posts.
        mCompositeDisposable.add(ModuleExtentionsKt.getAppDatabase().getBlockedWriters()
                .subscribe(blockedWriters -> mPostAdapter.refreshBlockedWritersPosts(blockedWriters)));

    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
