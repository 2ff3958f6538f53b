/*
 * Fills a posts list from Firebase Realtime Database queries for the secondary feed. On its first
 * start it sets up the list and adapter, reads the first page once, and attaches a child listener
 * for new posts; loadMoreItems reads older pages by timestamp. Child events add new posts or
 * update existing ones. mDiscardFuturePostsFirstChildEvent ties the first-page read to
 * onChildAdded: it is set before the listener is attached and consumed by the first child event.
 */
package com.solledex.wallahamal.presentation.secondary_feed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.presentation.base.old.BasePostsFragment;
import com.solledex.wallahamal.presentation.secondary_feed.adapter.SecondaryPostsAdapter;

public class SecondaryFeedFragment extends BasePostsFragment {

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so this flag keeps setup, the first
        // fetch and listener registration to one time only and stops listeners from piling up.
        if (mIsFragmentInitialized) {
            return;
        }

        setRecycleViewProperties();
        fetchFirstPosts();
        // This runs synchronously before the first-page callback arrives, so that callback can
        // still clear the discard flag when the first page is empty.
        listenToFuturePosts();

        mIsFragmentInitialized = true;
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();

        mScrollUpBtn.setRecyclerView(mPostsList, true);

        // The adapter is created here, after the base setup, and replaces the list's adapter.
        mPostAdapter = new SecondaryPostsAdapter(mPostActionsListener);
        mPostsList.setAdapter(mPostAdapter);
    }

    @Override
    public void fetchFirstPosts() {
        FirebaseDataBaseManager.getInstance().getFirstSecondaryPostsPageQuery().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no posts in the first page the adapter shows its empty-list item instead of
                // posts, and the first child event will be a new post.
                if (dataSnapshot.getChildrenCount() == 0) {
                    mDiscardFuturePostsFirstChildEvent = false;
                    // Set 'empty list' item
                    mPostAdapter.checkIfAdapterIsEmpty();
                } else {
                    handlePostsResponse(dataSnapshot, false, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                checkAdapterState();
            }
        });
    }

    @Override
    public void loadMoreItems(long timestampOfLastChildInPage) {
        addLoadMorePostsAnimation();

        FirebaseDataBaseManager.getInstance().getSecondaryPostsPageQuery(timestampOfLastChildInPage).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // For example, a page with 0 children calls setLoading(true) and
                // checkAdapterState, while a page of 3 posts calls setLoading(false) and hands the
                // posts on.
                boolean isPageEmpty = dataSnapshot.getChildrenCount() == 0;
                setLoading(isPageEmpty);
                if (isPageEmpty) {
                    checkAdapterState();
                } else {
                    handlePostsResponse(dataSnapshot, false, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure, adapter state is checked and loading is cleared so a later scroll
                // can try again.
                checkAdapterState();
                setLoading(false);
            }
        });
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
        // The flag drops only one event; later new posts reach addNewPost unless
        // mDiscardPastPostsChildEvent is set.
        if (mDiscardFuturePostsFirstChildEvent) {
            mDiscardFuturePostsFirstChildEvent = false;
        } else if (!mDiscardPastPostsChildEvent) {
            addNewPost(dataSnapshot);
        }
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        // Edits to a post that was already delivered are applied in place.
        updateExistingPost(dataSnapshot);
    }

    @Override
    public void listenToFuturePosts() {
        // The flag is set before the listener is attached, so it is already in place for the first
        // event.
        mDiscardFuturePostsFirstChildEvent = true;

        // Avoid the first child firing (existing child event)
        addChildEventListener(FirebaseDataBaseManager.getInstance().getNewSecondaryFeedPostQuery(), this);
    }
}
