/*
 * Loads the posts of one hashtag from Firebase into a HashtagPostsAdapter. It reads a first page,
 * then further pages keyed by the last loaded timestamp, and keeps a child listener that adds
 * posts appearing later. Each new child key is resolved through the archive post reference, parsed
 * with Rx and inserted into the adapter. A shared flag, mDiscardFuturePostsFirstChildEvent,
 * decides whether the first child event from the new-post query is skipped.
 */
package com.solledex.wallahamal.presentation.feed.hashtag;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.presentation.base.old.BasePostsFragment;
import com.solledex.wallahamal.presentation.feed.hashtag.adapter.HashtagPostsAdapter;

public class HashtagsFragment extends BasePostsFragment {

    private String mHashtagId;
    private String mHashtagName;
    private String hashTagColor;

    @Override
    public void onStart() {
        super.onStart();
        // mIsFragmentInitialized stops a later onStart from fetching again and attaching a second
        // child listener.
        if (mIsFragmentInitialized) return;
        getExtraData();
        // Arguments are read before the adapter is built, since the adapter takes the hashtag name
        // and colour.
        setRecycleViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();
        mIsFragmentInitialized = true;
    }

    private void getExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHashtagId = bundle.getString("extra_hashtag_id");
            mHashtagName = bundle.getString("hashtag_name");
            hashTagColor = bundle.getString("extra_action_tab_color", null);
        }
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        mScrollUpBtn.setRecyclerView(mPostsList, false);
        mPostAdapter = new HashtagPostsAdapter(mPostActionsListener, mHashtagName, hashTagColor);
        mPostsList.setAdapter(mPostAdapter);
    }

    @Override
    public void fetchFirstPosts() {
        FirebaseDataBaseManager.getInstance().getFirstHashtagPostsPageQuery(mHashtagId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty first page only lets the adapter check its empty state; no posts are
                // handled, and the first child event will be a new post.
                if (dataSnapshot.getChildrenCount() == 0) {
                    mDiscardFuturePostsFirstChildEvent = false;
                    mPostAdapter.checkIfAdapterIsEmpty();
                } else {
                    handlePostsResponse(dataSnapshot, true, true);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                checkAdapterState();
            }
        });
    }

    @Override
    public void listenToFuturePosts() {
        // Set before the listener is attached so onChildAdded drops its first event;
        // fetchFirstPosts clears the flag again when the first page is empty.
        mDiscardFuturePostsFirstChildEvent = true;
        addChildEventListener(FirebaseDataBaseManager.getInstance().getNewHashtagPostQuery(mHashtagId), HashtagsFragment.this);
    }

    @Override
    public void loadMoreItems(long timestampOfLastChildInPage) {
        addLoadMorePostsAnimation();
        FirebaseDataBaseManager.getInstance().getHashtagPostsPageQuery(mHashtagId, timestampOfLastChildInPage).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty page marks the end of the list and makes setLoading receive true, while
                // a cancelled read passes false.
                boolean isEndOfList = dataSnapshot.getChildrenCount() == 0;
                setLoading(isEndOfList);

                if (isEndOfList) {
                    checkAdapterState();
                } else {
                    handlePostsResponse(dataSnapshot, true, true);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                checkAdapterState();
                setLoading(false);
            }
        });
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
        if (mDiscardFuturePostsFirstChildEvent) {
            mDiscardFuturePostsFirstChildEvent = false;
            return;
        }

        // The child key is used as the post id to look up the full post under the archive, and a
        // null reference leaves the event unused.
        DatabaseReference archivePostRefOfId = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(dataSnapshot.getKey());
        if (archivePostRefOfId != null) {
            // Registered through the base class's addValueEventListener rather than as a
            // single-value read.
            addValueEventListener(archivePostRefOfId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // buildPost emits asynchronously, and the subscription is kept in
                    // mCompositeDisposable; a parse error is only logged with the child key.
                    mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot).subscribe(post -> {
                                int index = mPostAdapter.onPostAdded(post);
                                // Check if need to show scroll to top button in backward scrolling
                                int firstPostIndex = mPostAdapter.getFirstPostIndex();
                                // The scroll-up button appears only when the user is below the
                                // first post and the new post landed at the first post position.
                                // With firstPostIndex 1, mFirstVisibleItemIndex 8 and index 1 it
                                // shows; with index 3 it does not.
                                if (mFirstVisibleItemIndex > firstPostIndex && index == firstPostIndex) {
                                    mScrollUpBtn.showButton();
                                }
                            },
                            e -> Log.e("Hamal", "Failed to parse post with uid: " + dataSnapshot.getKey() + " with reason: " + e.toString()))
                    );
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    checkAdapterState();
                }
            });
        }
    }
}
