/*
 * Builds a mixed feed on top of BasePostAdapter, whose mItems holds every row and whose item
 * getType values select the view type. The first three slots are fixed: slot 0 holds a king ad or
 * a placeholder, slot 1 the hashtag component, and slot 2 a sticky post or a placeholder. The
 * constructor fills these slots in that order and then adds the first-load animation at
 * getFirstPostIndex(). Hashtag events are passed to HashTagsComponentModel, which redraws slot 1
 * through checkLeadingHashTagsState. The sticky-post and pinned-post methods replace or insert
 * rows and notify the view, and PostsAddedListener fires once when the first posts arrive.
 */
package com.solledex.wallahamal.presentation.z_unused.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.listeners.PostsAddedListener;
import com.solledex.wallahamal.objects.EmptyView;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.HashTagsComponentModel;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.FeedAdViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder;
import com.solledex.wallahamal.presentation.z_unused.view_holders.MainFeedHashtagsViewHolder;

public class PostsMainAdapter extends BasePostAdapter {

    /**
     * These are fixed slot positions in mItems. The sticky-post and hashtag methods address rows
     * by these indices, so they rely on no row being inserted ahead of slot 2.
     */
    private static final int KING_AD_INDEX = 0;
    private static final int LEADING_HASHTAGS_INDEX = 1;
    private static final int STICKY_POST_INDEX = 2;

    private HashTagsComponentModel hashtagsComponentModel;
    private StickyPostViewHolder.StickyPostActionsListener mStickyPostActionsListener;
    private PostsAddedListener postsAddedListener;

    public PostsMainAdapter(PostViewHolder.PostActionsListener postActionsListener,
                            StickyPostViewHolder.StickyPostActionsListener stickyPostActionsListener,
                            PostsAddedListener postsAddedListener) {

        super(postActionsListener);
        // The method reference gives the model a callback that redraws the hashtag row at index 1.
        hashtagsComponentModel = new HashTagsComponentModel(this::checkLeadingHashTagsState);

        this.mStickyPostActionsListener = stickyPostActionsListener;
        this.postsAddedListener = postsAddedListener;
        // Each insert targets the next fixed index, so these calls must run in this order.
        // List.add(index, ...) throws IndexOutOfBoundsException when the index is past the current
        // size.
        addKingAd();
        addLeadingHashtags();
        addStickyPost();
        addFirstItemsLoadingAnimation(getFirstPostIndex());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Maps getItemViewType values to holders. Any type not listed here gets the empty-list
        // layout.
        switch (viewType) {
            case 0:
                return new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base, parent, false), mPostActionsListener, false, true);
            case 3:
                return new FirstItemsLoadingAnimationViewHolder(inflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
            case 4:
                return new LoadMoreItemsAnimationViewHolder(inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            case 7:
                // The ad holders take a ViewGroup, so the inflated view is cast.
                return new FeedAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_feed, parent, false));
            case 8:
                return new StickyPostViewHolder(inflater.inflate(R.layout.post_list_sticky_post_view_holder, parent, false), mStickyPostActionsListener);
            case 10:
                return new KingAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_king, parent, false));
            case 5:
                return new MainFeedHashtagsViewHolder(inflater.inflate(R.layout.view_holder_leading_hashtags, parent, false));
            case 11:
                return new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty, parent, false));
            default:
                return new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 0, 5, 7, 8 and 10 are given data. Types 3, 4, 11 and all other types are left
        // unbound here.
        switch (getItemViewType(position)) {
            case 0:
                ((PostViewHolder) holder).setPost((Post) mItems.get(position), null);
                break;

            case 7:
                ((FeedAdViewHolder) holder).setAd((AdItem) mItems.get(position));
                break;

            case 8:
                ((StickyPostViewHolder) holder).setStickyPost((StickyPost) mItems.get(position));
                break;

            case 10:
                ((KingAdViewHolder) holder).setAd((KingAdItem) mItems.get(position));
                break;

            // The hashtag row is bound with the whole component model. mItems at index 1 holds
            // this same object.
            case 5:
                ((MainFeedHashtagsViewHolder) holder).setHashtags(hashtagsComponentModel);
                break;
        }
    }

    private void addKingAd() {
        // A placeholder fills slot 0 first, so the slot exists even when no king ad is shown and
        // indices 1 and 2 do not move.
        mItems.add(0, new EmptyView());
        notifyItemInserted(0);
        // The placeholder is swapped for a KingAdItem only when the feature flag is on and the ads
        // settings contain an enabled king ad model. Otherwise the EmptyView stays.
        if(ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel model = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING);
            if(model != null && model.isEnabled()) {
                mItems.set(0, new KingAdItem(model, "hamal/main/"));
                notifyItemChanged(0);
            }
        }
    }

    private void addLeadingHashtags() {
        mItems.add(LEADING_HASHTAGS_INDEX, hashtagsComponentModel);
        notifyItemInserted(LEADING_HASHTAGS_INDEX);
    }

    private synchronized void addStickyPost() {
        // Slot 2 holds an EmptyView until onStickyPostAdded replaces it.
        mItems.add(STICKY_POST_INDEX, new EmptyView());
        notifyItemInserted(STICKY_POST_INDEX);
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list returns 0, the same type as a post row.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position).getType();
        } else {
            return 0;
        }
    }

    /**
     * The synchronized methods lock on the adapter instance. These methods only forward to the
     * model, which redraws through checkLeadingHashTagsState.
     */
    public synchronized void onHotHashtagAdded(HashTag hashTagToAdd) {
        hashtagsComponentModel.onHotHashtagAdded(hashTagToAdd);
    }

    public synchronized void onHotHashtagRemoved(HashTag hashTagToRemove) {
        hashtagsComponentModel.onHotHashtagRemoved(hashTagToRemove);
    }

    public synchronized void onHashtagAdded(HashTag hashTag) {
        hashtagsComponentModel.onHashtagAdded(hashTag);
    }

    public synchronized void onHashtagRemoved(HashTag hashTag) {
        hashtagsComponentModel.onHashtagRemoved(hashTag);
    }

    public synchronized void onHashtagChanged(HashTag hashTag) {
        hashtagsComponentModel.onHashtagChanged(hashTag);
    }

    /**
     * The model calls this method. notifyItemChanged(1) rebinds the hashtag row, and
     * onBindViewHolder passes the model to it again.
     */
    private synchronized void checkLeadingHashTagsState() {
        notifyItemChanged(LEADING_HASHTAGS_INDEX);
    }

    public boolean onStickyPostAdded(StickyPost stickyPost) {
        // Slot 2 is overwritten whatever it holds, and the return value is always true.
        mItems.set(STICKY_POST_INDEX, stickyPost);
        notifyItemChanged(STICKY_POST_INDEX);
        return true;
    }

    public void onStickyPostChanged(StickyPost stickyPost) {
        // The slot is updated only when it already holds a StickyPost and the argument is
        // non-null. In every other case slot 2 is reset to EmptyView, so a change that arrives
        // before onStickyPostAdded leaves no sticky post.
        if (mItems.get(STICKY_POST_INDEX) instanceof StickyPost && stickyPost != null) {
            mItems.set(STICKY_POST_INDEX, stickyPost);
            notifyItemChanged(STICKY_POST_INDEX);
        } else {
            mItems.set(STICKY_POST_INDEX, new EmptyView());
            notifyItemChanged(STICKY_POST_INDEX);
        }
    }

    public synchronized void onStickyPostRemoved() {
        mItems.set(STICKY_POST_INDEX, new EmptyView());
        notifyItemChanged(STICKY_POST_INDEX);
    }

    public synchronized StickyPost getStickyPost() {
        // Returns null while slot 2 still holds the placeholder.
        if (mItems != null && mItems.size() > STICKY_POST_INDEX) {
            PostRecyclerItems postRecyclerItem = mItems.get(STICKY_POST_INDEX);
            if (postRecyclerItem instanceof StickyPost) return (StickyPost) postRecyclerItem;
        }
        return null;
    }

    public void onPinnedPostItemChanged(Post post, int oldIndex) {
        // The post is first removed from its old position, and insertIndex is computed only after
        // that removal.
        if (isValidIndex(oldIndex) && oldIndex < mItems.size()) {
            mItems.remove(oldIndex);
        }
        // Pinned rows are placed STICKY_POST_INDEX (2) rows past getFirstPostIndex(). For example,
        // if that method returns 3, the post goes in at index 5, or at the end if the list has 5
        // or fewer rows.
        int insertIndex = getFirstPostIndex() + STICKY_POST_INDEX;
        if (insertIndex < mItems.size()) {
            mItems.add(insertIndex, post);
        } else {
            mItems.add(post);
        }

        // A full refresh is used because a removal and an insertion happened at different
        // positions.
        notifyDataSetChanged();
    }

    public void onPinnedPostAdded(PostRecyclerItems pinnedPost) {
        int insertIndex = getFirstPostIndex() + STICKY_POST_INDEX;
        // Inside the list a single-row insert notification is enough. Appending at the end falls
        // back to a full refresh.
        if (insertIndex < mItems.size()) {
            mItems.add(insertIndex, pinnedPost);
            notifyItemInserted(insertIndex);
        } else {
            mItems.add(pinnedPost);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Tells the hashtag holder when it comes on screen or goes off screen.
        if(holder instanceof MainFeedHashtagsViewHolder) {
            ((MainFeedHashtagsViewHolder) holder).onVisibilityChanged(true);
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof MainFeedHashtagsViewHolder) {
            ((MainFeedHashtagsViewHolder) holder).onVisibilityChanged(false);
        }

    }

    @Override
    public void onPostsAddedToAdapter() {
        super.onPostsAddedToAdapter();
        // The listener is cleared after its first call, so later batches of posts do not trigger
        // it again.
        if (postsAddedListener != null) {
            postsAddedListener.onFirstPostsAdded();
            postsAddedListener = null;
        }
    }

}
