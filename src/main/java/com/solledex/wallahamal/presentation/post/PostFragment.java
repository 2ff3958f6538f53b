/*
 * Shows one post and its comments in a RecyclerView, taking the post from a sticky EventBus
 * PostEvent or reading it from Firebase by id. onCreate registers for the sticky event, whose
 * delivery sets mPost or mIsPinned before onStart reads them. onStart then builds the adapter,
 * places or fetches the post, and requests the first page of comments exactly once. After that
 * page, a listener on the newest comment feeds new comments into a pending list, which is flushed
 * to the adapter on a button click, or at once for the signed-in writer's own comments. A scroll
 * listener turns the distance scrolled past the post body into a progress value for the host's
 * share container.
 */
package com.solledex.wallahamal.presentation.post;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.analytics.metadata_models.PostRemovedMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.PostEvent;
import com.solledex.wallahamal.objects.AbuseComment;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.old.BasePostsFragment;
import com.solledex.wallahamal.presentation.custom.widgets.add_new_comment_button.AddNewCommentsButton;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.presentation.post.adapter.PostAdapter;
import com.solledex.wallahamal.presentation.post.adapter.view_holders.CommentViewHolder;
import com.solledex.wallahamal.presentation.post.adapter.view_holders.PostRemovedViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostFragment extends BasePostsFragment implements CommentViewHolder.CommentActionListener,
        PostRemovedViewHolder.PostRemovedViewHolderActionsListener {

    /**
     * Read from the "extra_post_id" argument. Every Firebase query here (post, comment pages,
     * new-comment listener, abuse report) is keyed by it.
     */
    private String mPostId;

    /**
     * Set only by a sticky PostEvent of type 0. When it is still null in onStart, the post is read
     * from Firebase instead.
     */
    private Post mPost;

    /**
     * From the "extra_should_scroll_comments" argument. It flips the adapter's showCommentsFirst
     * flag and makes setCommentsViewState jump to the comments.
     */
    private boolean mShouldScrollComments;

    /**
     * Comments that arrived after the first page but are not shown yet. New ones go in at index 0,
     * so the newest is first.
     */
    private ArrayList<Comment> mNewCommentsList;

    private CommentsPostEvents mCommentsPostEventsListener;

    /**
     * Height of the post card's main container minus the share container, plus any ad heights
     * added by addKindAdSize. While it is 0 the scroll listener reports nothing.
     */
    private int mPostContainerWithoutShareHeight;
    private int mPostShareContainerHeight;

    /**
     * Running sum of every dy the scroll listener has received. It is set back to 0 at the top of
     * the list and forced to the post height by scrollToFirstComment.
     */
    private int mCurrentScrollPosition = 0;

    private boolean mIsComingFromScheme = false;
    private boolean mIsPinned = false;

    /**
     * Guards getFirstComments so the first comment page is requested once, even though both
     * onStart and addPastPost call it.
     */
    private boolean mIsFirstCommentsLoaded = true;
    /**
     * True from the first-page request until its result arrives, so only that first result
     * attaches the new-comment listener and sets the view state. Later pages from loadMoreItems
     * skip both.
     */
    private boolean mOnChildAddedListenerNotSet;

    private AddNewCommentsButton mAddNewCommentBtn;
    /**
     * Page size for comment queries. onStart falls back to 15 if the settings can't be read.
     */
    private int mCommentsFetchLimit;

    private Context mContext;

    private KingAdViewHolder.KingAdListener mKingAdListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering a sticky subscriber delivers any pending PostEvent right away, so
        // onPostReceived runs here, before onStart needs mPost or mIsPinned.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards the setup so a fragment that is started again keeps its adapter, listeners and
        // loaded comments.
        if (!mIsFragmentInitialized) {
            mNewCommentsList = new ArrayList<>();

            //Load app settings
            try{
                mCommentsFetchLimit = ModuleExtentionsKt.getPrefManager().getSettings().getNumberOfComments();
            } catch (Exception e){
                mCommentsFetchLimit = 15;
            }

            // Must come before setRecycleViewProperties, which reads mShouldScrollComments and
            // mIsComingFromScheme when it builds the adapter.
            getExtraData();
            setRecycleViewProperties();

            // Opening from a scheme, a pinned post, or a post that wasn't handed over all need a
            // fresh read by id. Otherwise the event's post is shown right away.
            if(mIsComingFromScheme || mIsPinned || mPost == null) {
                fetchFirstPosts();
            } else {
                // Post is already available, no need to fetch it first from FB
                addPastPost(mPost, true);

                // Now it's time to fetch comments since the post is in the UI
                getFirstComments();
            }

            mIsFragmentInitialized = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context != null) {
            try {
                mContext = context;
                // The host must implement both CommentsPostEvents and
                // KingAdViewHolder.KingAdListener. A failed cast of either is rethrown as a
                // ClassCastException naming the host.
                mCommentsPostEventsListener = (PostFragment.CommentsPostEvents) context;
                mPostShareContainerHeight = (int)this.getResources().getDimension(R.dimen.post_view_holder_share_container_height);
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMenuItemClicked(Comment comment, ImageView menu, CommentViewHolder holder) {
        PopupMenu popup = new PopupMenu(mContext, menu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.comment_dropdown_menu, popup.getMenu());
        popup.setOnMenuItemClickListener((MenuItem menuItem) -> {
            handleMenuItemClicked(comment,menuItem.getItemId(), holder);
            return true;
        });
        popup.show();
    }

    @Override
    protected void setRecycleViewProperties() {
        super.setRecycleViewProperties();

        //Attach scroll up button to the list
        mScrollUpBtn.setRecyclerView(mPostsList, false);

        // When the caller asks to scroll to the comments, the adapter is told not to show them
        // first.
        boolean showCommentsFirst = !mShouldScrollComments;

        mPostAdapter = new PostAdapter(mPostActionsListener, this, mIsComingFromScheme, mKingAdListener, showCommentsFirst);
        mPostsList.setAdapter(mPostAdapter);
        mPostsList.setNestedScrollingEnabled(false);

        mPostsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum grows as the list moves down and
                // shrinks as it moves back up.
                mCurrentScrollPosition += dy;

                // Skipped until calcPostShareContainerStartingHeight has measured the post body,
                // since the range below would have no meaning at 0.
                if(mPostContainerWithoutShareHeight != 0) {
                    // The share container starts fading once the post body has scrolled out, and
                    // is done after its own height plus the bottom padding.
                    int minPosition = mPostContainerWithoutShareHeight;
                    int maxPosition = mPostContainerWithoutShareHeight + mPostShareContainerHeight + (int) PostFragment.this.getResources().getDimension(R.dimen.post_view_holder_left_right_bottom_padding);
                    int offset = recyclerView.computeVerticalScrollOffset();
                    int extent = recyclerView.computeVerticalScrollExtent();
                    int range = recyclerView.computeVerticalScrollRange();
                    float percentage = (float)(offset) / (float) (range - extent);

                    //Reset the tracked position when the list is at the top
                    if(percentage == 0) {
                        mCurrentScrollPosition = 0;
                    }

                    // Clamps the tracked position into min..max. With min 800 and max 936 (share
                    // 120 plus padding 16), a tracked 1000 becomes 936 and a tracked 300 becomes
                    // 800.
                    float currentPosition = mCurrentScrollPosition > maxPosition ? maxPosition : mCurrentScrollPosition < minPosition ? minPosition : mCurrentScrollPosition;
                    float progress = MathUtils.normalize(currentPosition, minPosition, maxPosition, 0, 1);
                    mCommentsPostEventsListener.onShareContainerScroll(progress);
                }
            }
        });
    }

    @Override
    public void fetchFirstPosts() {
        //Should never happen
        if (mPostId == null) {
            return;
        }

        // A one-time read of the archived post. The result goes through addPastPost in buffering
        // mode, like the base feed's posts.
        Query postQuery = FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(mPostId);
        if (postQuery != null) {
            postQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot postSnapshot) {
                    // Parsing, buffering and the first comment request all continue in
                    // addPastPost.
                    addPastPost(postSnapshot, true);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.e("Hamal", "Failed to fetch post with uid: " + mPostId + " with reason: " + databaseError.getMessage());
                    // The count goes down on a failed read too, or the buffer would wait for a
                    // post that never arrives.
                    mNumberOfPostToLoad--;
                    pushBufferToAdapter();
                }
            });
        }
    }

    @Override
    public void listenToFuturePosts() { }

    @Override
    protected void addPastPost(DataSnapshot postSnapshot, boolean isBufferingPosts) {
        mCompositeDisposable.add(
                DataSnapshotBuilder.buildPost(postSnapshot)
                        .subscribe(post -> {
                            //Don't add the pinned post to past posts
                            if(mPostAdapter.getPinnedPost() != null && mPostAdapter.getPinnedPost().getKey().equals(post.getKey())){
                                mNumberOfPostToLoad--;
                                pushBufferToAdapter();
                                return;
                            }

                            if(!isBufferingPosts) {
                                // Outside buffering the post replaces its existing item, so no new
                                // row is added.
                                mPostAdapter.onItemChanged(post);
                            } else {
                                mPostBufferList.add(post);

                                //Try to push buffer to adapter, since it's possible we reached limit
                                pushBufferToAdapter();
                            }

                            // Starts the post's comment-count listener and then requests the first
                            // comments, so comments load only after the post is in the list.
                            addPostCommentsCountListener(post);

                            //Now it's time to fetch comments since the post is in the UI
                            getFirstComments();
                        }, e -> {
                            Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + e.getMessage());
                            // A post that fails to parse still lowers the pending count, so the
                            // buffer is not left waiting for it.
                            mNumberOfPostToLoad--;
                            pushBufferToAdapter();
                        })
        );
    }

    @Override
    public void loadMoreItems(long lastCommentTimeStamp) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                "GA_events",
                "read_more_comments",
                "comments"));
        addLoadMorePostsAnimation();
        // Fetches the next page of comments after lastCommentTimeStamp with the same listener as
        // the first page. By now mOnChildAddedListenerNotSet is false, so this adds comments only.
        FirebaseDataBaseManager.getInstance().getCommentsPagerQuery(mPostId, lastCommentTimeStamp, mCommentsFetchLimit).addListenerForSingleValueEvent(getCommentsSingleEvent());
    }


    private void getExtraData() {
        Bundle args = getArguments();

        if(args != null) {
            mPostId = args.getString("extra_post_id");

            mShouldScrollComments = args.getBoolean("extra_should_scroll_comments");

            // Only the presence of a "scheme" argument counts; its value is not read.
            if(args.getString("scheme", null) != null) {
                mIsComingFromScheme = true;
            }
        }
    }

    public String getPostId() {
        return mPostId;
    }

    public void addNewComments() {
        // Adds the pending comments in list order, newest first, then scrolls to them and empties
        // the list so none are added twice.
        for(int i = 0; i < mNewCommentsList.size(); i++) {
            ((PostAdapter)mPostAdapter).addComment(mNewCommentsList.get(i));
        }

        scrollToFirstComment();

        mNewCommentsList.clear();
    }

    private void getFirstComments() {
        if(mIsFirstCommentsLoaded) {
            mIsFirstCommentsLoaded = false;
            mOnChildAddedListenerNotSet = true;
            FirebaseDataBaseManager.getInstance().getFirstCommentsPagerQuery(mPostId, mCommentsFetchLimit).addListenerForSingleValueEvent(getCommentsSingleEvent());
        }
    }

    private void addComment(DataSnapshot commentDataSnapshot) {
        Comment comment = createComment(commentDataSnapshot);

        Writer writerUser = ModuleExtentionsKt.getWallaHamalApplication().getWriter();

        // containComment drops comments already in the adapter. This matters because the
        // limitToLast(1) child listener first reports the current newest comment, which the first
        // page has usually already loaded.
        if(comment != null && !((PostAdapter)mPostAdapter).containComment(comment)) {
            mNewCommentsList.add(0, comment);
            // The signed-in writer's own comment is shown at once, along with any others already
            // pending. Anyone else's only raises the button's counter until the user taps it.
            if(writerUser != null && writerUser.getUid() != null && writerUser.getUid().equals(comment.getUserId())) {
                addNewComments();
                if(mAddNewCommentBtn != null) {
                    mAddNewCommentBtn.hide(false);
                }
            }
            else {
                if(mAddNewCommentBtn != null) {
                    mAddNewCommentBtn.updateCounter();
                }
            }
        }
    }

    private ValueEventListener getCommentsSingleEvent() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Adds each comment of the page to the adapter in the order Firebase returns the
                // children.
                for(DataSnapshot commentDataSnapshot : snapshot.getChildren()) {
                    Comment comment = createComment(commentDataSnapshot);
                    ((PostAdapter)mPostAdapter).addComment(comment);
                }

                checkAdapterState();

                // Only the first page's result gets here, so the new-comment listener is attached
                // once and only after the existing comments are loaded.
                if(mOnChildAddedListenerNotSet) {
                    mOnChildAddedListenerNotSet = false;
                    setCommentChildEventListener();
                    setCommentsViewState();
                }

                setLoading(snapshot.getChildrenCount() == 0);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                setLoading(false);
            }
        };
    }

    private Comment createComment(DataSnapshot commentSnapshot) {
        Comment comment = commentSnapshot.getValue(Comment.class);
        // The Firebase key is copied onto the comment as its uid, since it isn't read from the
        // stored value.
        comment.setUid(commentSnapshot.getKey());
        return comment;
    }

    private void setCommentChildEventListener() {
        // limitToLast(1) keeps the listener on the newest comment. Each comment added later
        // arrives as onChildAdded and goes through addComment.
        addChildEventListener(FirebaseDataBaseManager.getInstance().getCommentsForPost(mPostId).limitToLast(1), new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                addComment(snapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {}

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {}

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

    private void setCommentsViewState() {
        //If there are no comments yet, open keyboard.
        if(mPostAdapter.getItemCount() == 1) {
            try {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }catch(NullPointerException e){
                e.getMessage();
            }
        } else if(mShouldScrollComments) {
            scrollToFirstComment();
        }
    }

    private void scrollToFirstComment() {
        (new Handler()).postDelayed(() -> {
            try {
                // A jump made by scrollToPositionWithOffset reaches scroll listeners with dy 0, so
                // the tracked sum is set by hand to the start of the share range.
                mCurrentScrollPosition = mPostContainerWithoutShareHeight;
                ((LinearLayoutManager)mPostsList.getLayoutManager()).scrollToPositionWithOffset(2, mPostShareContainerHeight + (int)UiUtil.convertDpToPixels(mContext, 18.0f));
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }, 500);
    }

    public void addKindAdSize(AdManagerAdView itemView) {
        if(itemView != null && getActivity() != null && isAdded()) {
            // Adds the ad's measured height to the post body height. The runnable in
            // calcPostShareContainerStartingHeight assigns rather than adds, so ad heights added
            // before it runs are lost.
            mPostContainerWithoutShareHeight+=itemView.getMeasuredHeight();
        }
    }

    public void calcPostShareContainerStartingHeight() {
        // Runs on the next layout pass and then removes itself, so the measurement happens once
        // per call.
        mPostsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reset first, so the scroll listener stays idle if no matching container is found
                // below.
                mPostContainerWithoutShareHeight = 0;

                try {
                    // Adapter position 1 is taken to be the post card.
                    View postViewHolder = mPostsList.getLayoutManager().findViewByPosition(1);

                    //Measure the post's main container inside the card, excluding the share container
                    if(postViewHolder instanceof CardView) {
                        CardView cardView = (CardView)postViewHolder;
                        for (int j = 0; j < cardView.getChildCount(); j++) {
                            if (cardView.getChildAt(j) instanceof RelativeLayout) {
                                // The card's RelativeLayout tagged "main_relative" holds the post
                                // body and its share container. Subtracting the share height gives
                                // the distance before the fade starts.
                                if (cardView.getChildAt(j).getTag() != null && cardView.getChildAt(j).getTag().equals("main_relative")) {
                                    final int childAt = j;
                                    // The height is read in a posted runnable, after the child has
                                    // been measured.
                                    cardView.getChildAt(j).post(() -> {
                                        mPostContainerWithoutShareHeight = cardView.getChildAt(childAt).getMeasuredHeight() - mPostShareContainerHeight;
                                    });
                                    break;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("CommentsPostFragment, calcPostShareContainerStartingHeight error: " + e.getMessage()));
                }

                mPostsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void handleMenuItemClicked(Comment comment, int menuItemId, CommentViewHolder holder) {
        if (menuItemId == R.id.comment_dropdown_menu_report_on_comment) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                    "GA_events",
                    "report_abusive_comment",
                    "comments"));
            // Users flagged as blocked send no report, yet still see it marked and thanked below.
            if (!ModuleExtentionsKt.getPrefManager().getBoolean("pref_key_user_exist_in_blocked_users_fb_table", false)) {
                long lastSendAbuseCommentTime = ModuleExtentionsKt.getPrefManager().getLong("last_abusive_comment_report", 0);
                long currentTime = System.currentTimeMillis();
                // Multiplying by 1000L makes the product a long, so a large interval in seconds
                // can't overflow an int.
                long commentReportTimeInMillSec = ModuleExtentionsKt.getPrefManager().getSettings().getCommentReportTimeInSec() * 1000L;
                //Only report again after the configured interval has passed

                if ((currentTime - lastSendAbuseCommentTime) >= commentReportTimeInMillSec) {
                    FirebaseDataBaseManager.getInstance().setAbusiveComment(mPostId, new AbuseComment(comment));
                    ModuleExtentionsKt.getPrefManager().setLong("last_abusive_comment_report",currentTime);
                }
            }

            // The comment is marked and thanked whether or not a report was actually sent.
            holder.setCommentAsReported(comment);
            Toast.makeText(mContext, getString(R.string.thanks_for_reporting), Toast.LENGTH_SHORT).show();
        }
    }

    public interface CommentsPostEvents {
        /**
         * Receives the scroll progress clamped to the share container's range, from the list's
         * scroll listener.
         */
        void onShareContainerScroll(float percentage);
    }

    @Subscribe(sticky = true)
    public void onPostReceived(PostEvent postEvent) {
        // Type 0 is a regular post, type 8 is a pinned post
        if(postEvent.getPostItem().getType() == 0){
            // Other item types are ignored, leaving mPost null so onStart reads the post by id.
            mPost = (Post) postEvent.getPostItem();
        }
        else if(postEvent.getPostItem().getType() == 8){
            mIsPinned = true;
        }

        //Remove post event from memory
        EventBus.getDefault().removeStickyEvent(postEvent);
    }

    public void setAddNewCommentBtn(AddNewCommentsButton addNewCommentButton) {
        mAddNewCommentBtn = addNewCommentButton;
        // A tap flushes every pending comment into the list and hides the button.
        addNewCommentButton.setOnClickListener(view -> {
            addNewComments();
            mAddNewCommentBtn.hide(true);
        });
    }


    public void triggerSharePostAction() {
        // After a one-second delay, triggers the share action on each PostViewHolder that
        // findViewHolderForAdapterPosition returns. That method returns null for items not laid
        // out, so only those on screen react.
        new Handler().postDelayed(() -> {
            if (mPostAdapter != null) {
                for (int i = 0; i < mPostAdapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder vh = mPostsList.findViewHolderForAdapterPosition(i);
                    if (vh instanceof PostViewHolder) {
                        ((PostViewHolder)vh).triggerShareAction();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onBackToMainClicked() {
        // Guards against a click arriving after the fragment was detached, when getActivity would
        // be null.
        if(getActivity() != null && isAdded()) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                    "GA_events",
                    "click",
                    "post_remove",
                    new PostRemovedMetadata()
            ));
            getActivity().onBackPressed();
        }
    }
}
