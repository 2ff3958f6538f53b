/*
 * Shows one post followed by its comment thread, loaded from Firebase Realtime Database. On first
 * start it reads its arguments and builds a CommentsPostAdapter. It then either shows the post
 * delivered earlier by a sticky PostEvent, or fetches that post by id from the archive, and then
 * loads the first page of comments. When the first comment page arrives, a child listener limited
 * to the last comment is attached. New comments from others wait in mNewCommentsList until the
 * add-new-comments button is pressed, while the logged-in user's own comments are shown at once. A
 * scroll listener clamps the accumulated scroll distance into a window and reports a 0..1 value to
 * the host through CommentsPostEvents; the window's bounds come from
 * calcPostShareContainerStartingHeight and addKindAdSize.
 */
package com.solledex.wallahamal.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.MathUtils;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.PostRemovedMetadata;
import com.solledex.wallahamal.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.AbuseComment;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.adapters.CommentsPostAdapter;
import com.solledex.wallahamal.ui.custom.AddNewCommentsButton;
import com.solledex.wallahamal.ui.view_holders.CommentViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.PostRemovedViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives comment-row menu clicks from CommentViewHolder and the back button of the removed-post
 * stub from PostRemovedViewHolder.
 */
public class CommentsPostFragment extends BasePostsFragment implements CommentViewHolder.CommentActionListener, PostRemovedViewHolder.PostRemovedViewHolderActionsListener {

    /**
     * The host activity must implement this, because onAttach casts the context to it; scale is
     * the normalized share-container value computed in the scroll listener.
     */
    public interface CommentsPostEvents {
        void onShareContainerScroll(float scale);
    }

    // calc current scroll position so we can pass to share container scale.
    private int mCurrentScrollPosition = 0;
    /**
     * Pixel height of the share container, read from a dimension resource in onAttach.
     */
    private int mPostShareContainerHeight;
    /**
     * Height of the post's main layout minus the share container, plus any ad height; while it is
     * 0 the scroll listener does not report anything.
     */
    private int mPostContainerWithoutShareHeight;
    /**
     * Page size for comment queries, taken from settings, or 15 when reading the settings throws.
     */
    private int mCommentsFetchLimit;
    private String mPostId;
    private AddNewCommentsButton mAddNewCommentBtn;
    private Context mContext;
    private CommentsPostEvents mCommentsPostEventsListener;
    /**
     * Live comments not yet shown, with the newest at index 0 because addComment inserts at the
     * front.
     */
    private ArrayList<Comment> mNewCommentsList;
    /**
     * Set by getFirstComments so that only the first page response attaches the live child
     * listener.
     */
    private boolean mOnChildAddedListenerNotSet;
    /**
     * Regular post (type 0) taken from the sticky PostEvent.
     */
    private Post mPost;
    /**
     * Argument flag: scroll down to the first comment after loading; its negation also disables
     * toolbar scrolling in the adapter.
     */
    private boolean mShouldScrollComments;
    private KingAdViewHolder.KingAdListener mKingAdListener;
    /**
     * True when the arguments carry a "scheme" string; this forces the post to be fetched by id.
     */
    private boolean mIsComingFromScheme = false;
    /**
     * Set when the sticky event carries a type 8 item; this also forces fetching by id.
     */
    private boolean mIsPinned = false;
    /**
     * Makes sure the first-comments query is sent only once, even though both onStart and
     * addPastPost call getFirstComments.
     */
    private boolean mIsFirstCommentsLoaded = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onStart, lets EventBus deliver the sticky PostEvent to
        // onPostReceived so that mPost and mIsPinned are set in time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so setup happens only once.
        if (mIsFragmentInitialized) {
            return;
        }
        mNewCommentsList = new ArrayList<>();
        try {
            // A failure here (for example, no settings loaded yet) falls back to 15 comments per
            // page.
            mCommentsFetchLimit = ModuleExtentionsKt.getPrefManager().getSettings().getNumberOfComments();
        } catch (Exception e) {
            mCommentsFetchLimit = 15;
        }
        getExtraData();
        setRecycleViewProperties();
        // The post passed in by the event is used directly only for a plain, non-pinned open;
        // otherwise it is read from the database by mPostId, and the snapshot override of
        // addPastPost then loads the comments.
        if(!mIsComingFromScheme && !mIsPinned && mPost!=null) {
            addPastPost(mPost, true);
            // Called explicitly on this path; the mIsFirstCommentsLoaded guard stops a second
            // query if it is reached again.
            getFirstComments();
        } else {
            fetchFirstPosts();
        }
        mIsFragmentInitialized = true;
    }

    @Override
    public void onMenuItemClicked(final Comment comment, ImageView btnMenu, final CommentViewHolder commentViewHolder) {

        // A new popup is built on each click and anchored to the row's menu button;
        // handleMenuItemClicked does the action.
        PopupMenu popup = new PopupMenu(mContext, btnMenu);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.comment_dropdown_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            handleMenuItemClicked(comment, item.getItemId(), commentViewHolder);
            return true;
        });

        popup.show();
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        // The second argument is false, as in the other posts fragments.
        mScrollUpBtn.setRecyclerView(mPostsList, false);

        // The adapter's toolbar scroll is disabled unless the arguments ask for scrolling to the
        // comments.
        boolean disableScrollToolBar = !mShouldScrollComments;
        mPostAdapter = new CommentsPostAdapter(mPostActionsListener, this, mIsComingFromScheme, mKingAdListener, disableScrollToolBar);
        mPostsList.setAdapter(mPostAdapter);
        mPostsList.setNestedScrollingEnabled(false);

        mPostsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Raw dy is summed into our own position counter, because the offset the view
                // reports is not reliable after a full scroll.
                mCurrentScrollPosition += dy;
                if (mPostContainerWithoutShareHeight == 0) {
                    return;  // block the scroll reaction for the content with the bars;
                }

                // The window runs from the end of the post body to the end of the share container
                // plus the bottom padding; scroll inside it drives the scale.
                int scopeStart = mPostContainerWithoutShareHeight;
                int scopeEnd = mPostContainerWithoutShareHeight + mPostShareContainerHeight + (int) getResources().getDimension(R.dimen.post_view_holder_left_right_bottom_padding);

                // **** for full scroll we don't get the right y, so we need to calc it manually.

                int y = recyclerView.computeVerticalScrollOffset();
                int verticalExtent =  recyclerView.computeVerticalScrollExtent();
                int verticalRange = recyclerView.computeVerticalScrollRange();
                // This is the share of the scrollable range already scrolled; 0 means the list is
                // at the very top.
                float percentage = (float)y / (float) (verticalRange - verticalExtent);

                // no scroll offset left: reset the scroll so we can end shrinking and return to full size;
                if (percentage == 0) {
                    mCurrentScrollPosition = 0;
                }

                float recalcedNumber;

                // Clamping example with scopeStart 600, a share height of 120 and padding 16:
                // scopeEnd is 736, so a position of 900 becomes 736 and a position of 300 becomes
                // 600.
                if (mCurrentScrollPosition > scopeEnd) {   // make sure we wont scroll over the max and over the min.
                    recalcedNumber = scopeEnd;
                } else if (mCurrentScrollPosition < scopeStart) {
                    recalcedNumber = scopeStart;
                } else {
                    recalcedNumber = mCurrentScrollPosition;
                }

                float newNormalizedY = MathUtils.normalize(recalcedNumber, scopeStart, scopeEnd, 0, 1);
                // The listener was cast from the host in onAttach; it is called on every scroll
                // event once the height is known.
                mCommentsPostEventsListener.onShareContainerScroll(newNormalizedY);
            }
        });
    }

    @Override
    public void fetchFirstPosts() {

        // Without a post id from the arguments there is nothing to load.
        if (this.mPostId == null) {
            return;
        }

        // The archived post is read once; a null query leaves the screen empty.
        Query query = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(this.mPostId);
        if (query != null) {
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // The snapshot override of addPastPost builds the post, buffers it, and then
                    // asks for the first comments.
                    addPastPost(dataSnapshot, true);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }
    }

    @Override
    public void loadMoreItems(long pageStartKey) {
        // Sends an analytics event for each request for more comments.
        GeneralEvent event = new GeneralEvent("GA_events", "read_more_comments", "comments");
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(event);

        addLoadMorePostsAnimation();
        // Reads the next page of mCommentsFetchLimit comments starting at pageStartKey, using the
        // same response handler as the first page.
        Query query = FirebaseDataBaseManager.getInstance().getCommentsPagerQuery(mPostId, pageStartKey, mCommentsFetchLimit);
        query.addListenerForSingleValueEvent(getCommentsSingleEvent());
    }

    private void getExtraData() {
        Bundle extra = getArguments();
        if (extra != null) {
            mPostId = extra.getString("extra_post_id");
            mShouldScrollComments = extra.getBoolean("extra_should_scroll_comments");
            String scheme = extra.getString("scheme", null);
            // Only whether the "scheme" extra is present matters, not its value.
            mIsComingFromScheme = scheme != null;
        }

    }

    public String getPostId() {
        return mPostId;
    }

    /**
     * Flushes the queued live comments into the adapter, newest first, scrolls down to them, and
     * then clears the queue so that nothing is added twice.
     */
    public void addNewComments() {

        for (int i = 0; i < mNewCommentsList.size(); i++) {
            ((CommentsPostAdapter)mPostAdapter).addComment(mNewCommentsList.get(i));
        }

        scrollToFirstComment();
        mNewCommentsList.clear();
    }

    private void getFirstComments() {
        if (mIsFirstCommentsLoaded) {
            // The flag is cleared before the query so that later calls do nothing;
            // mOnChildAddedListenerNotSet tells the response handler to attach the live listener.
            mIsFirstCommentsLoaded = false;
            mOnChildAddedListenerNotSet = true;  // turn on listener to be on when first comments are loaded
            Query query = FirebaseDataBaseManager.getInstance().getFirstCommentsPagerQuery(mPostId, mCommentsFetchLimit);
            query.addListenerForSingleValueEvent(getCommentsSingleEvent());
        }

    }

    /**
     * Handles each live comment. Comments already in the adapter are dropped: the last-comment
     * listener also reports the latest existing comment, which the first page usually holds.
     */
    private void addComment(DataSnapshot dataSnapshot) {

        Comment comment = createComment(dataSnapshot);

        // if  its add the logged in user comment, immediately add it to the view.
        Writer user = ModuleExtentionsKt.getWallaHamalApplication().getWriter();

        if (comment != null && !((CommentsPostAdapter)mPostAdapter).containComment(comment)) {
            mNewCommentsList.add(0, comment);
            // The user's own comment is shown at once together with any queued ones, and the
            // button is hidden; other users' comments only raise the button's counter.
            if (user != null && user.getUid() != null && user.getUid().equals(comment.getUserId())) {
                addNewComments();
                if (mAddNewCommentBtn != null) {
                    mAddNewCommentBtn.hide(false);
                }
            } else if (mAddNewCommentBtn != null) {
                mAddNewCommentBtn.updateCounter();
            }
        }
    }

    /**
     * Shared by the first page and later pages; every child of the response is added to the
     * adapter in the order it was returned.
     */
    private ValueEventListener getCommentsSingleEvent() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    Comment comment = createComment(d);
                   ((CommentsPostAdapter)mPostAdapter).addComment(comment);
                }
                checkAdapterState();

                if (mOnChildAddedListenerNotSet) {
                    // Only after the first page is in place is the live listener attached and the
                    // initial keyboard-or-scroll state applied.
                    mOnChildAddedListenerNotSet = false;// must be on the first query
                    setCommentChildEventListener();
                    setCommentsViewState();
                }

                // * setLoading will be true only if there is no comments to load. so it will remove the load more comments loader.
                setLoading(dataSnapshot.getChildrenCount() == 0);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed query clears the loading state so that paging can be tried again.
                setLoading(false);
            }
        };
    }

    private Comment createComment(DataSnapshot dataSnapshot) {
        Comment comment = dataSnapshot.getValue(Comment.class);
        // The database key becomes the comment's uid; containComment may use it to spot
        // duplicates.
        comment.setUid(dataSnapshot.getKey());

        return comment;
    }

    private void setCommentChildEventListener() {

        Query commentsForPost = FirebaseDataBaseManager.getInstance().getCommentsForPost(mPostId);
        // limitToLast(1) gives the most recent existing comment first and then each new one;
        // addComment filters out the one already shown.
        Query commentsQuery = commentsForPost.limitToLast(1);
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                addComment(dataSnapshot);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        // Registered through the base class helper rather than on the query directly.
        addChildEventListener(commentsQuery, childEventListener);
    }

    private void setCommentsViewState() {

        // A count of 1 means the adapter holds only the post and no comments, so the soft keyboard
        // is opened to invite a comment.
        if (mPostAdapter.getItemCount() == 1) {
            try {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

            } catch (NullPointerException e) {
                // A missing context or service is ignored here.
                e.getMessage();
            }
        } else if (mShouldScrollComments) {
            scrollToFirstComment();
        }

    }

    private void scrollToFirstComment() {
        // The 500 ms delay lets the comments lay out before scrolling.
        new Handler().postDelayed(() -> {
            try {
                // set the current scroll position before all the comments make it shrink
                mCurrentScrollPosition = mPostContainerWithoutShareHeight;
                // get the layout manager
                LinearLayoutManager layoutManager = (LinearLayoutManager) mPostsList.getLayoutManager();
                // scroll to
                layoutManager.scrollToPositionWithOffset(2, ((int) UiUtil.convertDpToPixels(mContext, 18) + mPostShareContainerHeight));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 500);
    }

    public void addKindAdSize(PublisherAdView kingAd) {
        // Only counted while attached; the ad's height shifts the scaling window down by that
        // amount.
        if (kingAd != null && getActivity() != null && isAdded()) {
                // The layout listener in calcPostShareContainerStartingHeight assigns this field
                // outright, so an ad height added before that posted measurement runs is lost.
                mPostContainerWithoutShareHeight += kingAd.getMeasuredHeight();
        }
    }

    /**
     * this is for getting the container without the share container height so we can calc the scale height.
     * in this listener we get the height, and then remove the listener.
     */

    public void calcPostShareContainerStartingHeight() {

        // A one-time layout pass measures the post body so the scroll window can be set.
        ViewTreeObserver vto = mPostsList.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // Reset to 0 so the scroll listener stays quiet until the posted measurement below
                // lands.
                mPostContainerWithoutShareHeight = 0;

                try {
                    // Position 1 holds the post card, because position 0 is the head item.
                    View postContainer = mPostsList.getLayoutManager().findViewByPosition(1);   // this is from the jump of the head
                    if (postContainer instanceof CardView) {
                        CardView postContainerAsCard = (CardView) postContainer;
                        for (int i = 0; i < postContainerAsCard.getChildCount(); i++) {
                            if (postContainerAsCard.getChildAt(i) instanceof RelativeLayout) {
                                // if this has the main relative, then its one of the post views. but sometimes there are other not related relatives.
                                // so check for the tag to confirm this is the main relative layout;
                                if (postContainerAsCard.getChildAt(i).getTag() != null && postContainerAsCard.getChildAt(i).getTag().equals("main_relative")) {
                                    // The child tagged "main_relative" is the post's main layout;
                                    // other RelativeLayout children are skipped.
                                    int finalIndex = i;
                                    // Posted so the height is read after the child has been
                                    // measured; for example, 800 measured minus a share height of
                                    // 120 gives 680.
                                    postContainerAsCard.getChildAt(i).post(() -> mPostContainerWithoutShareHeight = postContainerAsCard.getChildAt(finalIndex).getMeasuredHeight() - mPostShareContainerHeight);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is also reported to Crashlytics; the height stays 0, so no
                    // scaling happens.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("CommentsPostFragment, calcPostShareContainerStartingHeight error: " + e.getMessage()));
                }

                // Removed after the first layout so the measurement runs only once.
                mPostsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void handleMenuItemClicked(final Comment comment, int id, CommentViewHolder commentViewHolder) {

        // Only the report item is handled; other menu ids do nothing.
        if (id == R.id.comment_dropdown_menu_report_on_comment) {

            GeneralEvent event = new GeneralEvent("GA_events", "report_abusive_comment", "comments");
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(event);

            // if user is not blocked, send to firebase
            boolean isUserBlocked = ModuleExtentionsKt.getPrefManager().getBoolean("pref_key_user_exist_in_blocked_users_fb_table", false);
            if (!isUserBlocked) {

                // get last report time from shared preferences
                long lastReportTime = ModuleExtentionsKt.getPrefManager().getLong("last_abusive_comment_report", 0L);

                // get the duration of reported comments from settings
                long periodOfTime = ModuleExtentionsKt.getPrefManager().getSettings().getCommentReportTimeInSec() * 1000L;

                // Rate limit example: with 3600 seconds in settings the period is 3,600,000 ms, so
                // a report 1,000,000 ms after the last one is not sent. The first report ever
                // compares against 0, so it is always sent.
                boolean isOlderThanSeveralHours =  System.currentTimeMillis() - lastReportTime >= periodOfTime;
                if (isOlderThanSeveralHours) {
                    // send report to firebase
                    FirebaseDataBaseManager.getInstance().setAbusiveComment(mPostId, new AbuseComment(comment));

                    // update the last report time in shared preferences
                    ModuleExtentionsKt.getPrefManager().setLong("last_abusive_comment_report", System.currentTimeMillis());
                }

            }

            // change the layout to report
            commentViewHolder.setCommentAsReported(comment);

            // show a toast for user feedback
            Toast.makeText(mContext, getString(R.string.thanks_for_reporting), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The button is owned by the host, and this must be called for live comments from others to be
     * reachable; a click flushes the queue and hides the button.
     */
    public void setAddNewCommentBtn(AddNewCommentsButton addNewCommentBtn) {
        mAddNewCommentBtn = addNewCommentBtn;
        mAddNewCommentBtn.setOnClickListener(view -> {
            addNewComments();
            mAddNewCommentBtn.hide(true);
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context, listener casts and the share height are set here, before onStart uses them.
        if (context != null) {
            try {
                this.mContext = context;
                mCommentsPostEventsListener = (CommentsPostEvents) context;
                mPostShareContainerHeight = (int) getResources().getDimension(R.dimen.post_view_holder_share_container_height);
                // The host must also implement KingAdListener; a failed cast of either interface
                // is rethrown with the message shown below.
                mKingAdListener = (KingAdViewHolder.KingAdListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement CommentsPostEvents");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void triggerSharePostAction() {

        // Waits one second so the list has time to bind.
        new Handler().postDelayed(() -> {

            if (mPostAdapter != null) {
                for (int i = 0; i < mPostAdapter.getItemCount(); i++) {
                    // Only bound holders are returned; positions that are off screen give null and
                    // are skipped, and every bound PostViewHolder is told to share.
                    RecyclerView.ViewHolder postHolder = mPostsList.findViewHolderForAdapterPosition(i);
                    // Check if this is the post to be shared.
                    if (postHolder instanceof PostViewHolder) {
                        ((PostViewHolder) postHolder).triggerShareAction();
                    }
                }
            }

        }, 1000 );
    }

    @Override
    public void listenToFuturePosts() {
    }

    @Override
    protected void addPastPost(DataSnapshot dataSnapshot, boolean addToBuffer) {
        // The post is built asynchronously; the subscription is kept in mCompositeDisposable.
        mCompositeDisposable.add(DataSnapshotBuilder.buildPost(dataSnapshot)
            .subscribe(post -> {
                // A post equal to the pinned one is not added, so the expected count drops and the
                // buffer is pushed anyway.
                if (mPostAdapter.getPinnedPost() != null && mPostAdapter.getPinnedPost().getKey().equals(post.getKey())) {
                    mNumberOfPostToLoad--; // the post will not be added so reduce number of posts to load and push buffer to adapter
                    pushBufferToAdapter();
                    return;
                }
                // When addToBuffer is false, an already shown item is updated in place instead of
                // being appended.
                if (!addToBuffer) {
                    mPostAdapter.onItemChanged(post);
                } else {
                    mPostBufferList.add(post);
                    pushBufferToAdapter();
                }
                // After a successful build, a listener for the comment count is attached and the
                // first comments are requested; the guard keeps this to one query.
                addPostCommentsCountListener(post);
                getFirstComments();
            }, e -> {
                Log.e("Hamal", "Failed to parse post with uid: "+dataSnapshot.getKey()+" with reason: "+e.getMessage());
                // A failed parse is treated like a skipped post so that the buffer still reaches
                // the adapter.
                mNumberOfPostToLoad--; // the post will not be added so reduce number of posts to load and push buffer to adapter
                pushBufferToAdapter();
            }));
    }

    /**
     * this is being called when user clicked the post remove stub "back to main" button
     */
    @Override
    public void onBackToMainClicked() {
        // Only acts while attached; sends the analytics click and then goes back through the
        // activity.
        if (getActivity() != null && isAdded()) {
            GeneralEvent event = new GeneralEvent("GA_events", "click", "post_remove",
                    new PostRemovedMetadata());
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(event);
            getActivity().onBackPressed();
        }
    }

    @Subscribe(sticky = true)
    public void onPostReceived(PostEvent event) {
        // Type 0 supplies the post directly; type 8 only marks the screen as pinned, so the post
        // is fetched by id. Other types change nothing.
        if (event.getPostItem().getType() == 0){
            mPost = (Post) event.getPostItem();
        } else if(event.getPostItem().getType() == 8) {
            mIsPinned = true;
        }
        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
