/*
 * Builds the comments screen: a reserved top slot for an optional king ad, the post row, a single
 * native comment ad, and the post's comments. The constructor always puts an EmptyView at index 0
 * and swaps in a KingAdItem only when it is requested, the fusion flag is on, and the king-ad
 * model is enabled. The post comes in through the inherited addPosts, whose hook then inserts the
 * comment ad directly below the first post, or replaces that ad on later batches. addComment
 * places comments newest-first by timestamp, the same way the base class places posts. The type
 * codes handled in onCreateViewHolder and onBindViewHolder must match the getType values of the
 * items.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.EmptyView;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.ui.view_holders.CommentViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.CommentAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;

public class CommentsPostAdapter extends BasePostAdapter {
    private static final String TAG = "CommentsPostAdapter";
    public static final int KING_AD_INDEX = 0;
    private final CommentViewHolder.CommentActionListener mCommentActionListener;
    private final KingAdViewHolder.KingAdListener kingAdListener;
    private boolean mIsComingFromScheme = false;
    /**
     * Becomes true after the first comment-ad insertion. Later batches then replace that ad
     * instead of adding another.
     */
    private boolean commentAdAdded = false;

    public CommentsPostAdapter(PostViewHolder.PostActionsListener postActionsListener,
                               CommentViewHolder.CommentActionListener listener,
                               boolean isComingFromScheme, KingAdViewHolder.KingAdListener kingAdListener, boolean showKingAd) {

        super(postActionsListener);
        this.mCommentActionListener = listener;
        this.mIsComingFromScheme = isComingFromScheme;
        this.kingAdListener = kingAdListener;
        // Runs during construction, so index 0 is filled before any post or comment can be added.
        setKingAd(showKingAd);

    }

    /**
     * The king ad is shown only when requested and the fusion feature flag is on
     *
     */
    private void setKingAd(boolean showKingAd) {
        // Add empty view as a placeholder for the kingAd
        mItems.add(KING_AD_INDEX, new EmptyView());
        // Index 0 is always taken by the placeholder or the king ad, so the first post can be no
        // earlier than index 1.
        notifyItemInserted(KING_AD_INDEX);

        if (!showKingAd || !ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion())
            return;

        AdModel model = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING_IN_POST);
        if (model == null || !model.isEnabled())
            return;

        // Replace empty view with ad view
        mItems.set(KING_AD_INDEX, new KingAdItem(model, "hamal/post/"));
        notifyItemChanged(KING_AD_INDEX);
    }

    public void addComment(Comment comment) {

        int index = -1;
        boolean replaceExistingItem = false;
        // Only Comment rows are compared. An equal timestamp counts as the same comment and is
        // replaced in place. With comment timestamps [500, 300], a new 400 is inserted at the
        // index of the 300 comment. A comment older than all of them is appended after every other
        // row.
        for (int i = 0; i < mItems.size(); i++) {
            PostRecyclerItems existingComment = mItems.get(i);
            if (existingComment instanceof Comment) {
                if (((Comment) existingComment).getTimestamp() == comment.getTimestamp()) { // if comment the same (with the same time stamp) just need to change comment
                    index = i;
                    replaceExistingItem = true;
                    break;
                }
                if (((Comment) existingComment).getTimestamp() < comment.getTimestamp()) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            // if comment in the list not have timestamp more minor needed comment - put in the end of the list
            index = mItems.size();
        }
        if (replaceExistingItem) { // replace item
            mItems.remove(index);
            mItems.add(index, comment);
            notifyItemChanged(index);
        } else {
            mItems.add(index, comment);
            notifyItemInserted(index);
        }
    }

    /**
     * Comments are matched by timestamp alone, the same test addComment uses for replacement.
     */
    public boolean containComment(Comment comment) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof Comment &&  ((Comment) mItems.get(i)).getTimestamp() == comment.getTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Any type not listed here gets the empty-list layout.
        switch (viewType) {
            case 6: // comment
                View itemView = layoutInflater.inflate(R.layout.comment_item, parent, false);
                viewHolder = new CommentViewHolder(itemView, mCommentActionListener);
                break;
            case 4: // loading more items
                viewHolder = new LoadMoreItemsAnimationViewHolder(
                        layoutInflater.inflate(
                                R.layout.posts_list_loading_more_view_holder, parent, false));
                break;
            case 7: // comment ad
                ViewGroup mainContainer = (ViewGroup) layoutInflater.inflate(
                        R.layout.view_holder_ad_comment, parent, false);
                viewHolder = new CommentAdViewHolder(mainContainer);
                break;
            case 0: // post
                viewHolder = new PostViewHolder(layoutInflater.inflate(R.layout.view_holder_posts_list_base, parent, false),
                        mPostActionsListener,
                        mIsComingFromScheme);
                break;
            case 10: // king ad
                mainContainer = (ViewGroup) layoutInflater.inflate(R.layout.view_holder_ad_king, parent, false);
                viewHolder = new KingAdViewHolder(mainContainer, kingAdListener);
                break;
            case 11: // empty view
                viewHolder = new EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty, parent, false));
                break;
            default:
                viewHolder = new EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty_list, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Load-more, empty-view and unknown rows are not bound here.
        switch (viewType) {
            case 6: // comment
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                Comment comment = (Comment) mItems.get(position);
                commentViewHolder.setComment(comment);
                break;
            case 7: // comment ad
                CommentAdViewHolder commentAdViewHolder = (CommentAdViewHolder) holder;
                AdItem dfpAd = (AdItem) mItems.get(position);
                // The comment ad is bound together with the first Post in the list, which is cast
                // without a type check.
                int parentIndex = getFirstPostIndex();
                commentAdViewHolder.setAd(dfpAd, (Post) mItems.get(parentIndex));
                break;
            case 10: // king ad
                KingAdViewHolder kingAdViewHolder = (KingAdViewHolder) holder;
                kingAdViewHolder.setAd((KingAdItem) mItems.get(position));
                break;
            case 0: // post
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                postViewHolder.setCommentPostFragmentPost((Post) mItems.get(position));
                break;
        }
    }

    @Override
    public void onPostsAddedToAdapter() {
        // Adding DFP comment ad to the adapter
        super.onPostsAddedToAdapter();
        // The comment ad is only considered when the fusion flag is on and the list has rows.
        if(ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()){
            if(mItems.size() > 0)
                addCommentsDfpAd();
        }
    }

    private void addCommentsDfpAd() {
        AdModel model = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_NATIVE_COMMENT);
        if (model == null || !model.isEnabled())
            return;

        int commentAdIndex = -1;

        // Takes the first AdItem in the list. If none is found, the index stays -1 and a new ad is
        // inserted below.
        if(commentAdAdded) {
            // comment ad already added, just get it's index to REPLACE.
            for (int i = 0; i < mItems.size(); i++) {
                PostRecyclerItems existingComment = mItems.get(i);
                if (existingComment instanceof AdItem) {
                    commentAdIndex = i;
                    break;
                }
            }
        }

        // randomIntegerIndex holds the first post's index, and the ad goes directly after it. For
        // [king slot, post, comment], the post is at 1 and the ad is placed at 2.
        int randomIntegerIndex = getFirstPostIndex();
        int commentsIndex = randomIntegerIndex + 1;
        Post relatedPost = (Post) mItems.get(randomIntegerIndex);

        // The comment ad is always numbered 1 and takes the related post's timestamp.
        AdItem adItem = new AdItem(1, model);
        adItem.setTimestamp(relatedPost.getTimestamp());

        if(commentAdIndex == -1){ // comment ad not added before. add.
            mItems.add(commentsIndex, adItem);
            notifyItemInserted(commentsIndex);
            commentAdAdded = true;
        }else { //need to replace existing comment ad.

            // A replacement keeps the existing ad's position and reports a change rather than an
            // insertion.
            mItems.remove(commentAdIndex);
            mItems.add(commentAdIndex, adItem);
            notifyItemChanged(commentAdIndex);
        }
    }
}
