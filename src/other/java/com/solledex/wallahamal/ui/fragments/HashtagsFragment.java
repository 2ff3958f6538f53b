/*
 * Lists the posts of one hashtag, reading both the id and the display name from the fragment
 * arguments. On first start it builds a HashtagPostsAdapter, loads the first page and attaches a
 * child listener for new posts. loadMoreItems pages further back from a key. For each new post
 * key, a value listener on the archived post builds the post and inserts it into the adapter; the
 * scroll-up button is shown when the user is already past the top.
 */
package com.solledex.wallahamal.ui.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.ui.adapters.HashtagPostsAdapter;

public class HashtagsFragment extends BasePostsFragment {
    private String mHashtagId;
    private String mHashtagName;

    @Override
    public void onStart() {
        super.onStart();
        // Setup runs once, even though onStart repeats.
        if (mIsFragmentInitialized) {
            return;
        }
        getExtraData();
        setRecycleViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();
        mIsFragmentInitialized = true;
    }

    private void getExtraData() {
        Bundle extra = getArguments();
        if (extra != null) {
            mHashtagId = extra.getString("extra_hashtag_id");
            mHashtagName = extra.getString("hashtag_name");
        }

    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        mScrollUpBtn.setRecyclerView(mPostsList, false);
        // The hashtag name is passed to the adapter.
        mPostAdapter = new HashtagPostsAdapter(mPostActionsListener, mHashtagName);
        mPostsList.setAdapter(mPostAdapter);
    }

    @Override
    public void fetchFirstPosts() {
        Query query = FirebaseDataBaseManager.getInstance().getFirstHashtagPostsPageQuery(mHashtagId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An empty first page lets the adapter decide whether to show its empty state.
                if (dataSnapshot.getChildrenCount() == 0) {
                    mPostAdapter.checkIfAdapterIsEmpty();
                } else {
                    handlePostsResponse(dataSnapshot, true, true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the base class re-checks what the adapter should show.
                checkAdapterState();
            }
        });

    }

    @Override
    public void listenToFuturePosts() {
        // The first child event after attaching is dropped by onChildAdded.
        mDiscardFuturePostsFirstChildEvent = true;
        // This fragment itself is the child listener, so new posts arrive in onChildAdded.
        addChildEventListener(FirebaseDataBaseManager.getInstance().getNewHashtagPostQuery(mHashtagId), this);
    }

    @Override
    public void loadMoreItems(long pageStartKey) {
        addLoadMorePostsAnimation();
        Query query = FirebaseDataBaseManager.getInstance().getHashtagPostsPageQuery(mHashtagId, pageStartKey);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An empty page means there is nothing more to load; setLoading(true) then removes
                // the load-more loader, and the adapter state is re-checked.
                boolean isLastItem = dataSnapshot.getChildrenCount() == 0;
                setLoading(isLastItem);
                if (isLastItem) {
                    checkAdapterState();
                } else {
                    handlePostsResponse(dataSnapshot, true, true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                checkAdapterState();
                // A failed page clears loading so that paging can be tried again.
                setLoading(false);
            }
        });
    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        // Skips the first event, which the listenToFuturePosts setup marks to be dropped.
        if (mDiscardFuturePostsFirstChildEvent) {
            mDiscardFuturePostsFirstChildEvent = false;
            return;
        }

        // Only the key of the new child is used; the full post is read from the archive by that
        // key.
        DatabaseReference query = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(dataSnapshot.getKey());
        if (query != null) {
            // A lasting value listener, so every later change to the archived post runs
            // onPostAdded again.
            addValueEventListener(query, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
                        .subscribe(post -> {
                            int currentAdapterPositionOfNewPostForDebug = mPostAdapter.onPostAdded(post);
                            int firstPostItemPositionOfNewPost = mPostAdapter.getFirstPostIndex();
                            // The button appears only when the first visible item is below the
                            // first post and the new post landed at that first post index.
                            if (mFirstVisibleItemIndex > firstPostItemPositionOfNewPost && currentAdapterPositionOfNewPostForDebug == firstPostItemPositionOfNewPost) {
                                mScrollUpBtn.showButton();
                            }
                        }, e -> Log.e("Hamal", "Failed to parse post with uid: "+dataSnapshot.getKey()+" with reason: "+e.toString())));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    checkAdapterState();
                }
            });
        }
    }
}
