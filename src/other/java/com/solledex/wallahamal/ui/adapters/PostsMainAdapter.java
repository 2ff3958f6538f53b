/*
 * Drives the main posts feed as a RecyclerView adapter over the inherited item list mItems, whose
 * first three slots are fixed headers. Slot 0 holds the king ad or an EmptyView placeholder, slot
 * 1 the hashtag component model, and slot 2 the sticky post or an EmptyView. The constructor fills
 * these slots in order and then inserts the first-load animation at the first post index. The
 * header-update methods here replace a slot with set rather than removing it, so the three index
 * constants keep pointing at the same headers. Each item's getType code picks both its view holder
 * in onCreateViewHolder and the cast applied in onBindViewHolder.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.PostsAddedListener;
import com.solledex.wallahamal.objects.EmptyView;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.HashTagsComponentModel;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.ui.view_holders.LeadingHashTagsViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.FeedAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;

public class PostsMainAdapter extends BasePostAdapter {

    /**
     * Handed to every StickyPostViewHolder this adapter creates.
     */
    private StickyPostViewHolder.StickyPostActionsListener mStickyPostActionsListener;
    /**
     * Notified once, by onPostsAddedToAdapter, then cleared.
     */
    private PostsAddedListener postsAddedListener;

    /**
     * Fixed header positions: each slot is inserted in the constructor and afterwards only
     * replaced by the header methods, so slots 1 and 2 do not shift.
     */
    private static final int KING_AD_INDEX = 0;
    private static final int LEADING_HASHTAGS_INDEX = 1;
    private static final int STICKY_POST_INDEX = 2;

    /**
     * The model receives checkLeadingHashTagsState as its callback, so whenever it calls back,
     * slot 1 is rebound from the model's current hashtags.
     */
    private HashTagsComponentModel hashtagsComponentModel = new HashTagsComponentModel(this::checkLeadingHashTagsState);

    public PostsMainAdapter(PostViewHolder.PostActionsListener mPostActionsListener,
                            StickyPostViewHolder.StickyPostActionsListener mStickyPostActionsListener,
                            PostsAddedListener postsAddedListener) {
        super(mPostActionsListener);
        this.mStickyPostActionsListener = mStickyPostActionsListener;
        this.postsAddedListener = postsAddedListener;

        // Order matters because each add inserts at its constant index. Slot 1 can only be
        // inserted once slot 0 exists, and slot 2 once slot 1 exists. Out of order, the index
        // would lie past the end of the list.
        addKingAd();
        addLeadingHashtags();
        addStickyPost();
        // The loading animation goes after the headers, at the index the base adapter reports for
        // the first post.
        addFirstItemsLoadingAnimation(getFirstPostIndex());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: { // post
                return new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base, parent, false), mPostActionsListener, false);
            }
            case 4: { // load more animation
                return new LoadMoreItemsAnimationViewHolder(inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            }
            case 3: { // first loading animation
                return new FirstItemsLoadingAnimationViewHolder(inflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
            }
            case 7: { // feed ad
                return new FeedAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_feed, parent, false));
            }
            case 5: { // leading hashtags
                return new LeadingHashTagsViewHolder(inflater.inflate(R.layout.view_holder_leading_hashtags, parent, false));
            }
            case 10: { // king ad
                return new KingAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_king, parent, false));
            }
            case 8: { // sticky post
                return new StickyPostViewHolder(inflater.inflate(R.layout.post_list_sticky_post_view_holder, parent, false), mStickyPostActionsListener);
            }
            // Type 11 uses its own layout, which differs from the default case's empty-list
            // layout.
            case 11: { // empty placeholder
                return new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty, parent, false));
            }
            // Any type code not listed above still gets a holder, with the empty-list layout.
            default: {
                return new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty_list, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 10, 5, 8, 0 and 7 carry data to bind, so animation and placeholder holders
        // stay as inflated. Each cast relies on getType matching the item's class; for example, a
        // type-8 item must be a StickyPost.
        switch (getItemViewType(position)) {
            case 10: {
                ((KingAdViewHolder) holder).setAd((KingAdItem) mItems.get(position));
                break;
            }
            case 5: {
                ((LeadingHashTagsViewHolder) holder).setHashtags(hashtagsComponentModel);
                break;
            }
            case 8: {
                ((StickyPostViewHolder) holder).setStickyPost((StickyPost) mItems.get(position));
                break;
            }
            case 0: {
                ((PostViewHolder) holder).setPost((Post) mItems.get(position));
                break;
            }
            case 7: {
                ((FeedAdViewHolder) holder).setAd((AdItem) mItems.get(position));
            }
        }
    }

    private void addKingAd() {
        // A placeholder is inserted first so that slot 0 exists even when the ad is off, which
        // keeps slots 1 and 2 at fixed positions. When the fusion flag is set and an enabled king
        // ad is configured, the placeholder is swapped for the ad in place.
        mItems.add(KING_AD_INDEX, new EmptyView());
        notifyItemInserted(KING_AD_INDEX);
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel ad = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING);
            if (ad != null && ad.isEnabled()) {
                KingAdItem item = new KingAdItem(ad, "hamal/main/");
                mItems.set(KING_AD_INDEX, item);
                notifyItemChanged(KING_AD_INDEX);
            }
        }
    }

    private void addLeadingHashtags() {
        // The model itself becomes the slot-1 item, so getItemViewType reads slot 1's type from
        // it.
        mItems.add(LEADING_HASHTAGS_INDEX, hashtagsComponentModel);
        notifyItemInserted(LEADING_HASHTAGS_INDEX);
    }

    private synchronized void addStickyPost() {
        // Starts as a placeholder; onStickyPostAdded later overwrites it.
        mItems.add(STICKY_POST_INDEX, new EmptyView());
        notifyItemInserted(STICKY_POST_INDEX);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report type 0, the post type, instead of throwing.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position).getType();
        } else {
            return 0;
        }
    }


    public synchronized void onHotHashtagAdded(final HashTag hashTag) {
        hashtagsComponentModel.onHotHashtagAdded(hashTag);
    }

    public synchronized void onHotHashtagRemoved(final HashTag hashTag) {
        hashtagsComponentModel.onHotHashtagRemoved(hashTag);
    }

    public synchronized void onHashtagAdded(final HashTag hashTag) {
        hashtagsComponentModel.onHashtagAdded(hashTag);
    }

    public synchronized void onHashtagRemoved(final HashTag hashTag) {
        hashtagsComponentModel.onHashtagRemoved(hashTag);
    }

    public synchronized void onHashtagChanged(HashTag newHashTag) {
        hashtagsComponentModel.onHashtagChanged(newHashTag);
    }

    /**
     * Called back by the hashtag model; it rebinds only slot 1.
     */
    private synchronized void checkLeadingHashTagsState() {
        notifyItemChanged(LEADING_HASHTAGS_INDEX);
    }

    /**
     * Overwrites whatever is in slot 2 and always reports true.
     */
    public boolean onStickyPostAdded(final StickyPost stickyPost) {
        mItems.set(STICKY_POST_INDEX, stickyPost);
        notifyItemChanged(STICKY_POST_INDEX);
        return true;
    }

    public void onStickyPostChanged(final StickyPost stickyPost) {
        // Only a slot that already holds a sticky post is updated. If slot 2 is a placeholder or
        // the new value is null, the slot is reset to an EmptyView, so a change event cannot
        // create a sticky post where none was added.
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
        // Returns null when the list is absent, too short to have slot 2, or holding a placeholder
        // in slot 2.
        if (mItems != null) {
            if (mItems.size() > STICKY_POST_INDEX) {
                PostRecyclerItems items = mItems.get(STICKY_POST_INDEX);
                if (items instanceof StickyPost) {
                    return (StickyPost) items;
                }
            }
        }
        return null;
    }

    /**
     * Moves a pinned post. The old entry is removed before the insertion point is computed, so
     * later items have already shifted. The post goes two places past the first post index (a
     * first post index of 3 puts it at 5), or is appended when that index is at or past the end.
     * Because both a removal and an insertion happen, the whole list is refreshed.
     */
    public void onPinnedPostItemChanged(Post post, int lastPinnedIndexInList) {
        int adapterIndex;
        if (isValidIndex(lastPinnedIndexInList)) {
            if (lastPinnedIndexInList < mItems.size()) {
                mItems.remove(lastPinnedIndexInList);
            }
        }
        adapterIndex = getFirstPostIndex() + 2;
        if (adapterIndex < mItems.size()) {
            mItems.add(adapterIndex, post);
        } else {
            mItems.add(post);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same placement as onPinnedPostItemChanged. An in-range insert is announced
     * precisely, while an append refreshes everything.
     */
    public void onPinnedPostAdded(PostRecyclerItems pinnedPost) {
        int adapterIndex = getFirstPostIndex() + 2;
        if (adapterIndex < mItems.size()) {
            mItems.add(adapterIndex, pinnedPost);
            notifyItemInserted(adapterIndex);
        } else {
            mItems.add(pinnedPost);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Tells the hashtag holder when it enters or leaves the window.
        if (holder instanceof LeadingHashTagsViewHolder) {
            ((LeadingHashTagsViewHolder) holder).onVisibilityChanged(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LeadingHashTagsViewHolder) {
            ((LeadingHashTagsViewHolder) holder).onVisibilityChanged(false);
        }
    }

    @Override
    public void onPostsAddedToAdapter() {
        super.onPostsAddedToAdapter();

        // The first call forwards onFirstPostsAdded, and clearing the field makes every later call
        // skip it.
        if (postsAddedListener != null) {
            postsAddedListener.onFirstPostsAdded();
            // Nullifying the listener.
            postsAddedListener = null;
        }
    }
}
