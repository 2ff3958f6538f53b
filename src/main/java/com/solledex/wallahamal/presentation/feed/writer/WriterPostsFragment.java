package com.solledex.wallahamal.presentation.feed.writer;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.presentation.base.old.BasePostsFragment;
import com.solledex.wallahamal.presentation.feed.writer.adapter.WriterPostsAdapter;

/**
 * Fragment for writer posts view
 */
public class WriterPostsFragment extends BasePostsFragment {

    // Params
    private String mWriterId;

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs every time the fragment becomes visible; this flag keeps setup, the first
        // fetch and the listener attachment to a single run, so returning to the screen adds no
        // duplicate listeners or posts.
        if (mIsFragmentInitialized) return;

        // The writer id must be read before the queries below are built from it; without the key
        // it stays null.
        getExtraData();

        // The adapter must exist before any query callback reaches mPostAdapter.
        setRecycleViewProperties();
        fetchFirstPosts();
        listenToFuturePosts();

        mIsFragmentInitialized = true;
    }

    private void getExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWriterId = bundle.getString("extra_writer_id");
        }
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        mPostAdapter = new WriterPostsAdapter(mPostActionsListener);
        mPostsList.setAdapter(mPostAdapter);
    }

    /*
     *   FIREBASE METHODS
     */
    @Override
    public void fetchFirstPosts() {
        FirebaseDataBaseManager.getInstance()
                .getFirstWriterPostsPageQuery(mWriterId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // An empty first page means there is nothing to show, so the adapter
                        // checks its empty state, and the first child event will be a new post.
                        if (dataSnapshot.getChildrenCount() == 0) {
                            // Reached the end
                            mDiscardFuturePostsFirstChildEvent = false;
                            mPostAdapter.checkIfAdapterIsEmpty();
                        } else {
                            handlePostsResponse(dataSnapshot, true, true);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        checkAdapterState();
                    }
                });
    }

    @Override
    public void listenToFuturePosts() {
        // Set before the listener is attached, so the first onChildAdded it delivers is already
        // marked to be dropped.
        mDiscardFuturePostsFirstChildEvent = true;

        /**
         * This listener will automatically download actual posts when attached
         * Every latest posts will activate onChildAdded event
         * We should drop the first event as it is the last post we already downloaded
         */
        Query newPosts = FirebaseDataBaseManager.getInstance().getNewWriterPostQuery(mWriterId);
        addChildEventListener(newPosts, this);
    }

    /**
     * Shows the loading animation, then fetches the page for timestampOfLastChildInPage; a
     * cancelled result ends the loading state, an empty one keeps it set at the end of the feed.
     */
    @Override
    public void loadMoreItems(long timestampOfLastChildInPage) {
        addLoadMorePostsAnimation();

        FirebaseDataBaseManager.getInstance()
                .getWriterPostsPageQuery(mWriterId, timestampOfLastChildInPage)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getChildrenCount() == 0) {
                            // Reached the end: loading stays set so the empty page is not
                            // requested again.
                            checkAdapterState();
                            setLoading(true);
                        } else {
                            handlePostsResponse(dataSnapshot, true, true);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        checkAdapterState();
                        setLoading(false);
                    }
                });
    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
        // Check if we need to drop this event
        if (mDiscardFuturePostsFirstChildEvent) {
            mDiscardFuturePostsFirstChildEvent = false;
            return;
        }

        // Check for last posts insertion
        DatabaseReference newPostRef = FirebaseDataBaseManager.getInstance()
                .getPostRefOfId(dataSnapshot.getKey());

        // A null reference means the post cannot be looked up, and the event is ignored.
        if (newPostRef != null) {
            // Get the post details and add it to the feed screen
            addValueEventListener(newPostRef, new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Held in mCompositeDisposable so the parse subscription can be disposed
                    // together with the others.
                    mCompositeDisposable.add(
                            DataSnapshotBuilder.buildPost(dataSnapshot)
                                    .subscribe(
                                            post -> {
                                                int index = mPostAdapter.onPostAdded(post);

                                                int firstPostIndex = mPostAdapter.getFirstPostIndex();
                                                // The button appears only when the user has scrolled
                                                // past the first post and the new post landed on
                                                // top, e.g. first post index 0, visible index 5,
                                                // insert at 0; at visible index 0 nothing is shown.
                                                if (mFirstVisibleItemIndex > firstPostIndex) {
                                                    if (index == firstPostIndex) {
                                                        mScrollUpBtn.showButton();
                                                    }
                                                }
                                            },
                                            error -> Log.e("Hamal", "Failed to parse post with uid: " + dataSnapshot.getKey() + " with reason: " + error.toString())
                                    ));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    checkAdapterState();
                }
            });
        }
    }
}
