/*
 * Keeps the rows of a post feed in one list: posts, three placeholder rows (first-load spinner,
 * empty-list indicator, load-more spinner) and native ad items, and tells the RecyclerView about
 * each change. Posts come in through onPostAdded or addPosts, which clear at most one placeholder
 * and then place each post in descending timestamp order. Three boolean flags track which
 * placeholders are showing, so each add method inserts its row only when its flag is clear, and
 * each remove method clears the flag. After a batch, addPosts may put ad items at fixed intervals,
 * but only in two adapter subclasses and only when settings allow it. It then calls two hooks that
 * subclasses can override.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.objects.EmptyList;
import com.solledex.wallahamal.objects.LoadingFirstItems;
import com.solledex.wallahamal.objects.LoadingMoreItems;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder;
import com.solledex.wallahamal.presentation.secondary_feed.adapter.SecondaryPostsAdapter;
import com.solledex.wallahamal.presentation.z_unused.adapters.PostsMainAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only stored here; it is protected so subclasses can hand it to the post view holders they
     * create.
     */
    protected PostViewHolder.PostActionsListener mPostActionsListener;
    /**
     * Once addPosts sets this, nothing resets it, so onArchivePostFound runs again at the end of
     * every later batch.
     */
    private boolean containsArchivePost = false;

    private boolean mIsEmptyListViewVisible = false;
    private boolean mIsFirstItemsLoadingAnimationVisible = false;
    private boolean mIsLoadMoreItemsLoadingAnimationVisible = false;
    /**
     * Counts ad slots, including slots that already held an ad, and numbers each new AdItem as
     * this count plus one.
     */
    private int mNumberOfNativeAdsAdded = 0;

    protected ArrayList<PostRecyclerItems> mItems;

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own type code, and the removal scans below look for codes 2, 3, 4
        // and 7.
        return mItems.get(position).getType();
    }

    public BasePostAdapter(PostViewHolder.PostActionsListener postActionsListener) {
        this.mPostActionsListener = postActionsListener;
        this.mItems = new ArrayList<>();
    }

    public void checkIfAdapterIsEmpty() {
        if (!existAtLeastOneUnblockedPost()) {
            // An empty list puts the indicator at 0; otherwise it goes before the last row, e.g.
            // with [post, load-more spinner] it lands at index 1, just above the spinner.
            int addEmptyListIndicatorAtIndex = mItems.isEmpty() ? 0 : mItems.size() - 1;
            addEmptyListIndicator(addEmptyListIndicatorAtIndex);
        } else {
            removeEmptyList();
        }
    }

    private void addEmptyListIndicator(int index) {
        if (mIsEmptyListViewVisible) return;
        // The first-load spinner is removed first, so the indicator takes its place instead of
        // showing next to it.
        removeFirstItemsLoadingAnimation();
        mIsEmptyListViewVisible = true;
        EmptyList emptyList = new EmptyList();
        mItems.add(index, emptyList);
        notifyItemInserted(index);
    }

    public void addFirstItemsLoadingAnimation(int index) {
        if (mIsFirstItemsLoadingAnimationVisible) return;
        mIsFirstItemsLoadingAnimationVisible = true;
        LoadingFirstItems loadingFirstItems = new LoadingFirstItems();
        mItems.add(index, loadingFirstItems);
        notifyItemInserted(index);
    }

    public void addLoadMorePostsAnimation() {
        if (mIsLoadMoreItemsLoadingAnimationVisible) return;
        mIsLoadMoreItemsLoadingAnimationVisible = true;
        // The current size is the end of the list, so the load-more spinner is always appended as
        // the last row.
        final int loadMoreIndex = mItems.size();
        mItems.add(loadMoreIndex, new LoadingMoreItems());
        // new Handler() needs a thread with a Looper. The notification runs later and uses the
        // index the row was added at.
        new Handler().post(() ->
                notifyItemInserted(loadMoreIndex));
    }

    /**
     * Removing inside the for-each loop works only because of the immediate break; going on would
     * throw ConcurrentModificationException. Only the first row of type 3 is removed.
     */
    private synchronized void removeFirstItemsLoadingAnimation() {
        int i = 0;
        for (PostRecyclerItems postRecyclerItem : mItems) {
            // type 3: first items loading animation
            if (postRecyclerItem.getType() == 3) {
                mItems.remove(i);
                mIsFirstItemsLoadingAnimationVisible = false;
                notifyItemRemoved(i);
                break;
            }
            i++;
        }
    }

    protected synchronized void removeEmptyList() {
        int i = 0;
        for (PostRecyclerItems postRecyclerItem : mItems) {
            // type 2: empty list indicator
            if (postRecyclerItem.getType() == 2) {
                mItems.remove(i);
                mIsEmptyListViewVisible = false;
                notifyItemRemoved(i);
                break;
            }
            i++;
        }
    }

    public synchronized void removeLoadMorePostsAnimation() {
        int i = 0;
        for (PostRecyclerItems postRecyclerItem : mItems) {
            // type 4: load more items animation
            if (postRecyclerItem.getType() == 4) {
                mItems.remove(i);
                mIsLoadMoreItemsLoadingAnimationVisible = false;
                notifyItemRemoved(i);
                break;
            }
            i++;
        }
    }

    // retrieve the item by index, or null if the index is out of range
    public PostRecyclerItems getItemAtIndex(int index) {
        return mItems != null && !mItems.isEmpty() && (index >= 0 && index < mItems.size()) ? mItems.get(index) : null;
    }

    public PostRecyclerItems getLastItem() {
        // On an empty list this asks for index -1, which getItemAtIndex turns into null.
        return getItemAtIndex(mItems.size() - 1);
    }

    /**
     * Clears only one placeholder per call, in the order first-load spinner, empty indicator,
     * load-more spinner, e.g. if both the empty and load-more flags are set, only the empty
     * indicator goes. Returns the position the post was placed at.
     */
    public synchronized int onPostAdded(Post post) {
        if (mIsFirstItemsLoadingAnimationVisible) {
            removeFirstItemsLoadingAnimation();
        } else if (mIsEmptyListViewVisible) {
            removeEmptyList();
        } else if (mIsLoadMoreItemsLoadingAnimationVisible) {
            removeLoadMorePostsAnimation();
        }
        return addPostToCorrectIndex(post);
    }

    public void onItemChanged(Post post) {
        // An unknown key gives -1, which equals RecyclerView.NO_POSITION, so the private overload
        // returns without touching the list.
        int index = getPostIndexByKey(post.getKey());
        onItemChanged(post, index);
    }

    private void onItemChanged(PostRecyclerItems postRecyclerItems, int index) {
        if (!isValidIndex(index))
            return;
        mItems.set(index, postRecyclerItems);
        notifyItemChanged(index);
    }

    /**
     * With notifyDataSetChanged false the row is replaced silently, and the caller has to notify
     * the RecyclerView itself.
     */
    public void onItemChanged(PostRecyclerItems postRecyclerItems, int index, boolean notifyDataSetChanged) {
        if (!isValidIndex(index))
            return;
        mItems.set(index, postRecyclerItems);
        if (notifyDataSetChanged)
            notifyItemChanged(index);
    }

    public void onItemRemoved(Post post) {
        String postKey = post.getKey();
        onItemRemoved(postKey);
    }

    public void onItemRemoved(String key) {
        int index = getPostIndexByKey(key);
        if (!isValidIndex(index))
            return;

        mItems.remove(index);
        notifyItemRemoved(index);
        // Removing the last unblocked post makes checkIfAdapterIsEmpty insert the empty indicator.
        checkIfAdapterIsEmpty();
    }

    public void refreshBlockedWritersPosts(List<Writer> blockedWriters) {
        for (PostRecyclerItems postRecyclerItem : mItems) {
            if (postRecyclerItem instanceof Post) {
                Post post = (Post) postRecyclerItem;
                // Writers are matched through List.contains, so by their equals method; every post
                // is reset, so unblocked writers show again.
                if (blockedWriters.contains(post.writer)) {
                    post.setIsBlocked(true);
                } else {
                    post.setIsBlocked(false);
                }
            }
        }
        checkIfAdapterIsEmpty();
        // Any post may have changed state, so all rows are rebound instead of tracking single
        // positions.
        notifyDataSetChanged();
    }

    /**
     * The count includes placeholder and ad rows, so the result is an adapter position, not a post
     * number; posts with a null key never match.
     */
    public int getPostIndexByKey(String key) {
        int index = 0;
        for (PostRecyclerItems postRecyclerItem : mItems) {
            if (postRecyclerItem instanceof Post) {
                Post post = (Post) postRecyclerItem;
                String postKey = post.getKey();
                // check if current post's key is equal to required post's key
                if (postKey != null && postKey.equals(key))
                    return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Pinned posts and non-post rows are never compared. Example: timestamps [pinned 50, 40, 30]
     * and a new post at 35: the pinned row is skipped, 40 is not older, 30 is older, so the post
     * goes in at index 2. A post with a timestamp equal to an existing one replaces that row in
     * place; if no older post is found it is appended at the end.
     */
    private synchronized int addPostToCorrectIndex(Post post) {
        boolean postExist = false;
        int indexToAddPostAt = -1;
        for (int i = 0; i < mItems.size(); i++) {
            PostRecyclerItems postRecyclerItem = mItems.get(i);
            if (postRecyclerItem instanceof Post) {
                Post currentPost = (Post) postRecyclerItem;
                if (currentPost.isPinnedPost())
                    continue;

                if (currentPost.getTimestamp() == post.getTimestamp()) {
                    postExist = true;
                    indexToAddPostAt = i;
                    break;
                } else if (currentPost.getTimestamp() < post.getTimestamp()) {
                    indexToAddPostAt = i;
                    break;
                }
            }
        }

        if (indexToAddPostAt == -1)
            indexToAddPostAt = mItems.size();

        if (postExist) {
            mItems.remove(indexToAddPostAt);
            mItems.add(indexToAddPostAt, post);
            notifyItemChanged(indexToAddPostAt);
        } else {
            mItems.add(indexToAddPostAt, post);
            notifyItemInserted(indexToAddPostAt);
        }

        return indexToAddPostAt;
    }

    public synchronized void addPosts(List<Post> posts) {
        // For an empty list getLastPostIndex gives -1, which is raised to 0 here; the ad scan
        // below starts from this pre-batch position.
        int firstIndex = Math.max(getLastPostIndex(), 0);
        for (Post post : posts) {
            onPostAdded(post);
            // A post is counted as archived when its timestamp is before the cutoff returned by
            // getMilliSecsOf24hAgo.
            if (!containsArchivePost && post.timestamp < DatesAndTimes.getMilliSecsOf24hAgo())
                containsArchivePost = true;
        }
        if (containsArchivePost)
            onArchivePostFound();
        // Ads are inserted only if three checks pass: the fusion feature flag, an enabled
        // native-feed ad model, and one of the two adapter subclasses; each failed check still
        // calls onPostsAddedToAdapter.
        if (!ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            onPostsAddedToAdapter();
            return;
        }

        AdModel nativeFeedAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_NATIVE_FEED);
        if (nativeFeedAdModel == null || !nativeFeedAdModel.isEnabled()) {
            onPostsAddedToAdapter();
            return;
        }

        boolean isSecondaryPostsAdapter = this instanceof SecondaryPostsAdapter;
        boolean isMainPostsAdapter = this instanceof PostsMainAdapter;
        if (!(isMainPostsAdapter || isSecondaryPostsAdapter)) {
            onPostsAddedToAdapter();
            return;
        }

        int postIndicesBetweenAd = ModuleExtentionsKt.getPrefManager().getSettings().getNumberOfPostsToShowAd();
        // Number of rows from the first post to the end of the list.
        int currentAdapterFirstPostIndex = mItems.size() - getFirstPostIndex();

        List<Integer> adInsertionList = new ArrayList<>();
        // Slots are positions divisible by interval plus one, and the bound grows with each slot
        // found, since each ad inserted pushes later rows down. Example: firstIndex 0, 10 rows,
        // interval 3: slot 4 is added (bound 11), slot 8 (bound 12), then 12 is not below 12, so
        // ads go at 4 and 8.
        for (int i = firstIndex; i < currentAdapterFirstPostIndex + adInsertionList.size(); i++)
            if (i != 0 && (i % (postIndicesBetweenAd + 1)) == 0)
                adInsertionList.add(i);

        for (int i = 0; i < adInsertionList.size(); i++) {
            int index = adInsertionList.get(i);
            // type 7: native ad item
            if (!(mItems.get(index).getType() == 7)) {
                AdItem adItem = new AdItem(mNumberOfNativeAdsAdded + 1, nativeFeedAdModel);
                // The ad takes the timestamp of the post it is inserted before.
                if (mItems.get(index) instanceof Post)
                    adItem.setTimestamp(((Post) mItems.get(index)).getTimestamp());
                if (isSecondaryPostsAdapter)
                    adItem.setFeedType("elections");
                mItems.add(index, adItem);
                notifyItemInserted(index);
            }
            mNumberOfNativeAdsAdded++;
        }

        // When the list ends with an ad, it takes the timestamp of the row just before it, which
        // is cast to Post.
        int adapterLastIndex = getItemCount() - 1;
        PostRecyclerItems lastItemInAdapter = mItems.get(adapterLastIndex);
        if (lastItemInAdapter instanceof BaseFeedAdItem) {
            Post feedLastPost = (Post) mItems.get(adapterLastIndex - 1);
            ((BaseFeedAdItem) mItems.get(adapterLastIndex)).setTimestamp(feedLastPost.getTimestamp());
        }
        onPostsAddedToAdapter();
    }

    public int getFirstPostIndex() {
        int index = 0;
        for (PostRecyclerItems postRecyclerItem : mItems) {
            if (postRecyclerItem instanceof Post) {
                return index;
            }
            index++;
        }
        return index;
    }

    public int getLastPostIndex() {
        int index = mItems.size() - 1;
        // Walks back over trailing non-post rows, stopping at index 1; an empty list returns -1.
        for (int i = mItems.size() - 1; i > 0; i--) {
            Object lastPostRecyclerItem = mItems.get(i);
            if (!(lastPostRecyclerItem instanceof Post)) {
                index--;
            } else {
                break;
            }
        }
        return index;
    }

    private boolean existAtLeastOneUnblockedPost() {
        for (PostRecyclerItems postRecyclerItem : mItems) {
            if (postRecyclerItem instanceof Post) {
                Post post = (Post) postRecyclerItem;
                if (!post.isBlocked())
                    return true;
            }
        }
        return false;
    }

    public Post getPinnedPost() {
        if (mItems != null && mItems.size() > 0) {
            for (PostRecyclerItems item : mItems) {
                if (item instanceof Post) {
                    Post post = (Post) item;
                    if (post.isPinnedPost())
                        return post;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Holders of the BaseRxViewHolder type are disposed when the RecyclerView recycles them,
        // before they are bound again.
        if (holder instanceof BaseRxViewHolder)
            ((BaseRxViewHolder) holder).dispose();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only the two post holder types get the attached state; other rows ignore attach and
        // detach.
        if (holder instanceof PostViewHolder)
            ((PostViewHolder) holder).onAttachedStateChanged(true);
        else if (holder instanceof StickyPostViewHolder)
            ((StickyPostViewHolder) holder).onAttachedStateChanged(true);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostViewHolder)
            ((PostViewHolder) holder).onAttachedStateChanged(false);
        else if (holder instanceof StickyPostViewHolder)
            ((StickyPostViewHolder) holder).onAttachedStateChanged(false);
    }

    /**
     * Rejects only -1; callers pass indices from getPostIndexByKey, which returns either -1 or a
     * position in the list.
     */
    protected boolean isValidIndex(int index) {
        return (index != RecyclerView.NO_POSITION);
    }

    /**
     * Empty by default; addPosts calls it after a batch once any post older than 24 hours has been
     * seen.
     */
    public void onArchivePostFound() {
    }

    /**
     * Empty by default; called as the last step of every path through addPosts, after any ads are
     * inserted.
     */
    public void onPostsAddedToAdapter() {
    }
}
