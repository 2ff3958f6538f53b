/*
 * Shows the secondary posts feed in a list. On first start it installs the adapter, loads the
 * first page once, then keeps a child listener open so new posts are added and edited posts are
 * updated in place. Older pages are fetched on demand through loadMoreItems with an anchor value,
 * and the loading flag it sets decides whether more requests follow.
 */
package com.solledex.wallahamal.ui.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.ui.adapters.SecondaryPostsAdapter;

public class SecondaryFeedFragment extends BasePostsFragment {

    @Override
    public void onStart() {
        super.onStart();
        // The flag survives stop/start cycles, so returning to the fragment does not re-query or
        // attach a second child listener.
        if (mIsFragmentInitialized) {
            return;
        }
        // The adapter must exist before the fetches below, since their callbacks write into
        // mPostAdapter.
        setRecycleViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();
        mIsFragmentInitialized = true;
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        mScrollUpBtn.setRecyclerView(mPostsList, true);
        mPostAdapter = new SecondaryPostsAdapter(mPostActionsListener);
        mPostsList.setAdapter(mPostAdapter);
    }

    @Override
    public void fetchFirstPosts() {
        Query query = FirebaseDataBaseManager.getInstance().getFirstSecondaryPostsPageQuery();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // An empty first page only asks the adapter to show its empty state; nothing is
                // handed to handlePostsResponse.
                if (snapshot.getChildrenCount() == 0) {
                    mPostAdapter.checkIfAdapterIsEmpty();
                } else {
                    handlePostsResponse(snapshot, false, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                checkAdapterState();
            }
        });
    }

    @Override
    public void listenToFuturePosts() {
        // Set before the listener is attached so that the first onChildAdded it delivers is
        // dropped below; only later additions become new posts.
        mDiscardFuturePostsFirstChildEvent = true;
        Query query = FirebaseDataBaseManager.getInstance().getNewSecondaryFeedPostQuery();
        addChildEventListener(query, this);
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
        updateExistingPost(snapshot);
    }

    @Override
    public void loadMoreItems(long appendAfter) {
        addLoadMorePostsAnimation();
        Query query = FirebaseDataBaseManager.getInstance().getSecondaryPostsPageQuery(appendAfter);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // setLoading receives this value directly: an empty page leaves loading true so no
                // further page is requested, while a non-empty page clears it to allow the next
                // one.
                boolean noMorePostsToFetch = snapshot.getChildrenCount() == 0;
                setLoading(noMorePostsToFetch);
                if (noMorePostsToFetch) {
                    checkAdapterState();
                } else {
                    handlePostsResponse(snapshot, false, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failure clears the loading flag rather than setting it, unlike an empty result.
                checkAdapterState();
                setLoading(false);
            }
        });
    }

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
        if (mDiscardFuturePostsFirstChildEvent) {
            mDiscardFuturePostsFirstChildEvent = false;
            return;
        }
        // After the one skipped event, additions are also ignored while
        // mDiscardPastPostsChildEvent is set; otherwise the snapshot goes straight to addNewPost.
        if (mDiscardPastPostsChildEvent) return;
        addNewPost(snapshot);
    }
}
