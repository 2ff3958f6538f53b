/*
 * Feeds a RecyclerView for a single post screen: a reserved slot at position 0 for a king ad, the
 * posts, one comment ad placed right after the first post, and comments kept newest first by
 * timestamp. The constructor fills the reserved slot, addComment and containComment match comments
 * by timestamp, and onPostsAddedToAdapter adds or refreshes the comment ad after the base class's
 * own handling. onCreateViewHolder turns the type reported by getItemViewType into a holder, and
 * onBindViewHolder casts the item at that position to the model expected for the same type, so a
 * type and its model must agree. Every change edits mItems and then sends the matching notify
 * call.
 */
package com.solledex.wallahamal.presentation.post.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.EmptyView;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.CommentAdViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.presentation.post.adapter.view_holders.CommentViewHolder;

public class PostAdapter extends BasePostAdapter {
    /**
     * Position reserved for the king ad; setKingAd always puts an item here, an EmptyView when no
     * king ad is shown, so the slot exists either way.
     */
    public static final int KING_AD_INDEX = 0;
    private static final String TAG = "CommentsPostAdapter";
    private final CommentViewHolder.CommentActionListener mCommentActionListener;
    private final KingAdViewHolder.KingAdListener kingAdListener;
    /**
     * Passed to each PostViewHolder created in onCreateViewHolder.
     */
    private boolean mIsComingFromScheme = false;
    // Temp bool to know if comment ad added from specific adapter
    private boolean commentAdAdded = false;

    /**
     * Stores the listeners handed to the holders built in onCreateViewHolder, then reserves
     * position 0 through setKingAd.
     */
    public PostAdapter(PostViewHolder.PostActionsListener listener,
                       CommentViewHolder.CommentActionListener commentActionListener,
                       boolean isComingFromScheme,
                       KingAdViewHolder.KingAdListener kingAdListener,
                       boolean shouldAddKingAd) {
        super(listener);
        mCommentActionListener = commentActionListener;
        this.mIsComingFromScheme = isComingFromScheme;
        this.kingAdListener = kingAdListener;
        setKingAd(shouldAddKingAd);
    }

    private void setKingAd(boolean shouldAddKingAd) {

        // Reserve position 0 with an empty view; it is replaced by the king ad when one is available
        mItems.add(KING_AD_INDEX, new EmptyView());
        notifyItemInserted(KING_AD_INDEX);
        // Hide the king ad in this context
        if (!shouldAddKingAd) {
            return;
        }

        // The king ad appears only when the fusion feature flag is on and the settings hold an
        // enabled ad of the king-in-post type; otherwise the EmptyView stays at position 0.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel kingInPostAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING_IN_POST);

            if (kingInPostAdModel != null && kingInPostAdModel.isEnabled()) {
                // set keeps the item count unchanged, so notifyItemChanged is the matching
                // notification rather than an insert.
                mItems.set(KING_AD_INDEX, new KingAdItem(kingInPostAdModel, "hamal/post/"));
                notifyItemChanged(KING_AD_INDEX);
            }
        }
    }

    /**
     * Expects comments in mItems in descending timestamp order and keeps that order, skipping
     * non-comment items while scanning: with comments at 2 (ts 300) and 3 (ts 200), a new comment
     * with ts 250 stops at 3 and is inserted there, pushing ts 200 to 4.
     */
    public void addComment(Comment comment) {
        // If the comment already exists it is replaced in place,
        // otherwise it is inserted before the first older comment
        int commentPosition = -1;
        boolean commentExist = false;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof Comment) {
                Comment comment1 = (Comment) mItems.get(i);
                if (comment1.getTimestamp() == comment.getTimestamp()) {
                    commentExist = true;
                    commentPosition = i;
                    break;
                } else if (comment1.getTimestamp() < comment.getTimestamp()) {
                    commentPosition = i;
                    break;
                }
            }
        }
        // No comment was equal or older, or there are none, so the new comment goes after every
        // other item.
        if (commentPosition == -1) {
            commentPosition = mItems.size();
        }
        if (commentExist) {
            // Removing and re-adding at the same index swaps in the newer object without shifting
            // other items, so notifyItemChanged is enough.
            mItems.remove(commentPosition);
            mItems.add(commentPosition, comment);
            notifyItemChanged(commentPosition);
        } else {
            mItems.add(commentPosition, comment);
            notifyItemInserted(commentPosition);
        }
    }

    /**
     * Identity is the timestamp alone, the same key addComment uses, so two comments with equal
     * timestamps count as one.
     */
    public boolean containComment(Comment comment) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof Comment) {
                if (((Comment) mItems.get(i)).getTimestamp() == comment.getTimestamp()) {
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each case must build the holder that onBindViewHolder casts to for the same type;
        // unknown types fall back to the empty-list layout instead of failing.
        switch (viewType) {
            case 0:
                return new PostViewHolder(
                        inflater.inflate(R.layout.view_holder_posts_list_base, parent, false),
                        mPostActionsListener, mIsComingFromScheme, false);
            case 10: {
                return new KingAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_king, parent, false),
                        kingAdListener);
            }
            case 7: {
                return new CommentAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_comment, parent, false));
            }
            case 4:
                return new LoadMoreItemsAnimationViewHolder(
                        inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            case 6:
                return new CommentViewHolder(
                        inflater.inflate(R.layout.comment_item, parent, false),
                        mCommentActionListener);
            case 11:
                return new EmptyListViewHolder(
                        inflater.inflate(R.layout.view_holder_empty, parent, false));
            default:
                return new EmptyListViewHolder(
                        inflater.inflate(R.layout.view_holder_empty_list, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types 4 and 11, and any type without a case, get no data here, so their holders keep
        // only what onCreateViewHolder set up.
        switch (getItemViewType(position)) {
            case 0:
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                Post post = (Post) mItems.get(position);
                postViewHolder.setCommentPostFragmentPost(post);
                break;
            case 10:
                KingAdViewHolder kingAdViewHolder = (KingAdViewHolder) holder;
                KingAdItem kingAdItem = (KingAdItem) mItems.get(position);
                kingAdViewHolder.setAd(kingAdItem);
                break;
            case 7:
                CommentAdViewHolder commentAdViewHolder = (CommentAdViewHolder) holder;
                AdItem adPostItem = (AdItem) mItems.get(position);
                // The comment ad also shows the current post above it
                commentAdViewHolder.setAd(adPostItem, (Post) mItems.get(getFirstPostIndex()));
                break;
            case 6:
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                Comment mComment = (Comment) mItems.get(position);
                commentViewHolder.setComment(mComment);
                break;
        }
    }

    /**
     * addCommentsDfpAd reads the item at getFirstPostIndex as a Post, so the size check alone
     * assumes a post is already in the list by this point.
     */
    @Override
    public void onPostsAddedToAdapter() {
        super.onPostsAddedToAdapter();
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            if (mItems.size() > 0)
                addCommentsDfpAd();
        }
    }

    /**
     * Does nothing unless the settings hold an enabled native-comment ad. The first call inserts a
     * new AdItem one past the first post, so a first post at 1 puts the ad at 2. Later calls
     * replace the first AdItem found in place, so repeated calls refresh one ad rather than
     * stacking new ones.
     */
    private void addCommentsDfpAd() {
        AdModel commentAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_NATIVE_COMMENT);
        if (commentAdModel == null || !commentAdModel.isEnabled())
            return;
        int adIndex = -1;
        // Until this adapter has inserted the ad once, adIndex stays -1, which leads to insertion
        // below.
        if (commentAdAdded) {
            // Looping only if the ad is already added
            for (int i = 0; i < mItems.size(); i++) {
                PostRecyclerItems item = mItems.get(i);
                if (item instanceof AdItem) {
                    adIndex = i;
                    break;
                }
            }
        }
        int firstPostIndex = getFirstPostIndex();
        int mInStreamInsertionPostIndex = firstPostIndex + 1;
        Post firstPost = (Post) mItems.get(firstPostIndex);
        AdItem commentsAdPostItem = new AdItem(1, commentAdModel);
        // The ad takes the timestamp of the first post
        commentsAdPostItem.setTimestamp(firstPost.getTimestamp());
        // Re-adding at adIndex after removal keeps every other item at its position.
        if (adIndex == -1) {
            mItems.add(mInStreamInsertionPostIndex, commentsAdPostItem);
            notifyItemInserted(mInStreamInsertionPostIndex);
            commentAdAdded = true;
        } else {
            mItems.remove(adIndex);
            mItems.add(adIndex, commentsAdPostItem);
            notifyItemChanged(adIndex);
        }
    }
}
