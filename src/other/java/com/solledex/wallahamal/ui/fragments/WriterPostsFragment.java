/*
 * Lists the posts of one writer whose id arrives in the fragment arguments. First start reads the
 * id, installs the adapter, loads the first page and attaches a child listener for newer posts;
 * later pages come from loadMoreItems. Each newly added child is treated as a post id: the full
 * post is read from its own reference, parsed asynchronously and inserted. The scroll-up button is
 * revealed when that insertion lands at the top while the user is scrolled further down.
 */
package com.solledex.wallahamal.ui.fragments;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.ui.adapters.WriterPostsAdapter;

public class WriterPostsFragment extends BasePostsFragment {

    /**
     * Argument key that callers put the writer id under; read by getExtraData.
     */
    public static final String EXTRA_WRITER_ID = "extra_writer_id";
    private String mWriterId;

    @Override
    public void onStart() {
        super.onStart();
        if (mIsFragmentInitialized) {
            return;
        }
        // Must run first, because every query below is built from mWriterId; without arguments it
        // stays null.
        getExtraData();
        setRecycleViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();
        mIsFragmentInitialized = true;
    }

    private void getExtraData() {
        Bundle extras = getArguments();
        if (extras != null) {
            mWriterId = extras.getString(EXTRA_WRITER_ID);
        }
    }

    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        mPostAdapter = new WriterPostsAdapter(mPostActionsListener);
        mPostsList.setAdapter(mPostAdapter);
    }

    @Override
    public void fetchFirstPosts() {
        Query query = FirebaseDataBaseManager.getInstance().getFirstWriterPostsPageQuery(mWriterId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getChildrenCount() == 0) {
                    mPostAdapter.checkIfAdapterIsEmpty();
                } else {
                    // Both flags are true here, whereas the secondary feed passes false for each.
                    handlePostsResponse(snapshot, true, true);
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
        // The first child event after attaching is skipped by onChildAdded; later ones are loaded
        // as new posts.
        mDiscardFuturePostsFirstChildEvent = true;
        Query query = FirebaseDataBaseManager.getInstance().getNewWriterPostQuery(mWriterId);
        addChildEventListener(query, this);
    }

    @Override
    public void loadMoreItems(long appendAfter) {
        addLoadMorePostsAnimation();
        Query query = FirebaseDataBaseManager.getInstance().getWriterPostsPageQuery(mWriterId, appendAfter);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getChildrenCount() == 0) {
                    checkAdapterState();
                    // End of the feed: loading stays set so the empty page is not requested again.
                    setLoading(true);
                } else {
                    handlePostsResponse(snapshot, true, true);
                    setLoading(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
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

        // The child key is used as a post id to reach the full post record; if no reference is
        // returned, the event is dropped.
        DatabaseReference ref = FirebaseDataBaseManager.getInstance().getPostRefOfId(snapshot.getKey());
        if (ref != null) {
            addValueEventListener(ref, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Parsing runs through the Rx source returned by buildPost. The subscription
                    // is kept in mCompositeDisposable, and parse errors are only logged with the
                    // post key.
                    mCompositeDisposable.add(DataSnapshotBuilder.buildPost(snapshot)
                            .subscribe(
                                    post -> {
                                        // onPostAdded returns the adapter position the post went
                                        // to; getFirstPostIndex is the position of the topmost
                                        // post.
                                        int changedItemPosition = mPostAdapter.onPostAdded(post);
                                        int firstVisibleItemIndex = mPostAdapter.getFirstPostIndex();
                                        // Example: the top post is at index 0 and the user has
                                        // scrolled so mFirstVisibleItemIndex is 6. A new post
                                        // placed at 0 gives 6 > 0 and 0 == 0, so the button
                                        // appears. With the user already at 0, or the post placed
                                        // at 3, it stays hidden.
                                        if (mFirstVisibleItemIndex > firstVisibleItemIndex && changedItemPosition == firstVisibleItemIndex) {
                                            mScrollUpBtn.showButton();
                                        }
                                    },
                                    e -> Log.e("Hamal", "Failed to parse post with uid: " + snapshot.getKey() + " with reason: " + e.toString())));
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    checkAdapterState();
                }
            });
        }
    }
}
