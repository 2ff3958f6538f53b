/*
 * Keeps one list of feed rows (posts, native ads, and placeholder rows for an empty list, first
 * load and load-more) and pairs every change with a RecyclerView notification at the same index.
 * Posts enter through addPosts or onPostAdded: any visible placeholder is dropped first, then the
 * post is placed newest-first by timestamp, or it replaces a non-pinned post with the same
 * timestamp. Three boolean flags record which placeholders are present, so each is added at most
 * once until its remove method finds the row by type and clears the flag. After a batch, addPosts
 * may insert native ads at a fixed spacing and then calls the subclass hooks onArchivePostFound
 * and onPostsAddedToAdapter. Removing posts and refreshing blocked writers both end in
 * checkIfAdapterIsEmpty, which shows the empty indicator when no unblocked post is left.
 */
package com.solledex.wallahamal.ui.adapters;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.EmptyList;
import com.solledex.wallahamal.objects.LoadingFirstItems;
import com.solledex.wallahamal.objects.LoadingMoreItems;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.DatesAndTimes;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with subclasses, which also edit it directly. Adapter positions equal indices in this
     * list only while every edit is matched by a notify call at the same index.
     */
    ArrayList<PostRecyclerItems> mItems;
    PostViewHolder.PostActionsListener mPostActionsListener;

    private boolean mIsEmptyListViewVisible = false;
    private boolean mIsFirstItemsLoadingAnimationVisible = false;
    private boolean mIsLoadMoreItemsLoadingAnimationVisible = false;
    /**
     * Set by addPosts and never cleared in this class, so once an old post has been seen, every
     * later addPosts call runs onArchivePostFound again.
     */
    private boolean containsArchivePost = false;
    /**
     * Counts every ad slot handled by addPosts across all calls, including slots that already held
     * an ad. The next AdItem is numbered with this count plus one.
     */
    private int mNumberOfNativeAdsAdded = 0;

    BasePostAdapter(PostViewHolder.PostActionsListener postActionsListener) {
        super();
        this.mPostActionsListener = postActionsListener;
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    public void checkIfAdapterIsEmpty() {
        // When the list has rows, the indicator goes in front of the last row. For example,
        // [blocked post, load-more row] has size 2, so the indicator is inserted at index 1, above
        // the trailing row. An empty list gets it at index 0.
        if (!existAtLeastOneUnblockedPost())
            addEmptyListIndicator(mItems.isEmpty() ? 0 : mItems.size() - 1);
        else removeEmptyList();
    }

    private void addEmptyListIndicator(int index) {
        if (mIsEmptyListViewVisible)
            return;
        // The first-load animation is removed first so that it and the empty indicator are never
        // shown together.
        removeFirstItemsLoadingAnimation();
        mIsEmptyListViewVisible = true;
        mItems.add(index, new EmptyList());
        notifyItemInserted(index);
    }

    void addFirstItemsLoadingAnimation(int index) {
        if (mIsFirstItemsLoadingAnimationVisible)
            return;

        mIsFirstItemsLoadingAnimationVisible = true;
        mItems.add(index, new LoadingFirstItems());
        notifyItemInserted(index);
    }

    public void addLoadMorePostsAnimation() {
        // If animation is already visible just return.
        if (mIsLoadMoreItemsLoadingAnimationVisible)
            return;

        // Setting flag indicate that loading animation item added.
        mIsLoadMoreItemsLoadingAnimationVisible = true;

        // The index is read before the add, so it equals the new last position that is later
        // reported to RecyclerView.
        int index = mItems.size();
        mItems.add(index, new LoadingMoreItems());

        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one. The notification is queued, as this may run from a scroll callback, and reports
        // the index where the row was added.
        new Handler().post(() -> notifyItemInserted(index));
    }

    /**
     * Only the first row of the matching type is removed. If none is found, the list and the flag
     * stay as they are.
     */
    private synchronized void removeFirstItemsLoadingAnimation() {
        int index = 0;
        for (PostRecyclerItems item : mItems) {
            // 3 is the first items loading animation type
            if (item.getType() == 3) {
                // The method returns right after the remove. If the for-each loop went on, its
                // iterator would throw ConcurrentModificationException after this structural
                // change.
                mItems.remove(index);
                mIsFirstItemsLoadingAnimationVisible = false;
                notifyItemRemoved(index);
                return;
            }
            index++;
        }
    }

    protected synchronized void removeEmptyList() {
        int index = 0;
        for (PostRecyclerItems item : mItems) {
            // 2 is the empty list placeholder type
            if (item.getType() == 2) {
                mItems.remove(index);
                mIsEmptyListViewVisible = false;
                notifyItemRemoved(index);
                return;
            }
            index++;
        }
    }

    public synchronized void removeLoadMorePostsAnimation() {
        int index = 0;
        for (PostRecyclerItems item : mItems) {
            // 4 is the load more items animation type
            if (item.getType() == 4) {
                mItems.remove(index);
                mIsLoadMoreItemsLoadingAnimationVisible = false;
                notifyItemRemoved(index);
                return;
            }
            index++;
        }
    }

    /**
     * Any out-of-range index gives null rather than throwing, including the -1 that getLastItem
     * passes for an empty list.
     */
    public PostRecyclerItems getItemAtIndex(int index) {
        if (mItems == null || mItems.isEmpty() || (index < 0 || index >= mItems.size()))
            return null;
        return mItems.get(index);
    }

    public PostRecyclerItems getLastItem() {
        return getItemAtIndex(mItems.size() - 1);
    }

    public synchronized int onPostAdded(Post post) {
        // At most one placeholder is removed per call, and the checks run in this order. If both
        // the first-load and load-more flags are set, only the first-load row goes here.
        if (mIsFirstItemsLoadingAnimationVisible) removeFirstItemsLoadingAnimation();
        else if (mIsEmptyListViewVisible) removeEmptyList();
        else if (mIsLoadMoreItemsLoadingAnimationVisible) removeLoadMorePostsAnimation();

        return addPostToCorrectIndex(post);
    }

    public void onItemChanged(Post post) {
        // An unknown key yields -1, and the private overload then leaves the list untouched.
        onItemChanged(post, getPostIndexByKey(post.getKey()));
    }

    private void onItemChanged(PostRecyclerItems feedItem, int index) {
        if (isValidIndex(index)) {
            mItems.set(index, feedItem);
            notifyItemChanged(index);
        }
    }

    /**
     * Passing notify as false lets the caller update the row without a notification.
     */
    public void onItemChanged(PostRecyclerItems item, int index, boolean notify) {
        if (isValidIndex(index)) {
            mItems.set(index, item);
            if (notify)
                notifyItemChanged(index);
        }
    }

    public void onItemRemoved(Post post) {
        onItemRemoved(post.getKey());
    }

    public void onItemRemoved(String key) {
        int index = getPostIndexByKey(key);
        if (isValidIndex(index)) {
            mItems.remove(index);
            notifyItemRemoved(index);
            // Removing the last unblocked post can make this insert the empty indicator right
            // away.
            checkIfAdapterIsEmpty();
        }
    }

    public void refreshBlockedWritersPosts(List<Writer> blockedWriters) {

        for (PostRecyclerItems postRecyclerItem : mItems) {
            if (postRecyclerItem instanceof Post) {
                Post post = (Post) postRecyclerItem;
                // Matching relies on Writer.equals. Every post is reset, so writers that were
                // unblocked are cleared as well.
                if (blockedWriters.contains(post.writer)) {
                    post.setIsBlocked(true);
                } else {
                    post.setIsBlocked(false);
                }
            }
        }
        checkIfAdapterIsEmpty();
        // A full refresh is used because the blocked state of any post row may have changed.
        notifyDataSetChanged();
    }

    public int getPostIndexByKey(String postKey) {
        int index = 0;
        for (PostRecyclerItems item : mItems) {
            if (item instanceof Post) {
                String itemKey = ((Post) item).getKey();
                // Posts with a null key never match. The method returns -1 when nothing matches,
                // and isValidIndex treats that as absent.
                if (itemKey != null && itemKey.equals(postKey))
                    return index;
            }
            index++;
        }
        return -1;
    }

    boolean isValidIndex(int index) {
        // Only the -1 sentinel is rejected. Any other value is accepted without a bounds check.
        return index != -1;
    }


    private synchronized int addPostToCorrectIndex(Post newPost) {
        int index = -1;
        boolean replaceExistingPost = false;
        // Finds the first non-pinned post whose timestamp is equal to or older than the new one.
        // With timestamps [300, 200, 100], a new 250 is inserted at index 1, a new 200 replaces
        // index 1, and a new 50 falls through to the end.
        for (int i = 0; i < mItems.size(); i++) {
            PostRecyclerItems existingPost = mItems.get(i);
            if (existingPost instanceof Post && !((Post) existingPost).isPinnedPost()) {  // skip pinned post
                if (((Post) existingPost).getTimestamp() == newPost.getTimestamp()) { // if post the same (with the same time stamp) just need to change post
                    index = i;
                    replaceExistingPost = true;
                    break;
                }
                if (((Post) existingPost).getTimestamp() < newPost.getTimestamp()) {
                    index = i;
                    break;
                }
            }
        }
        // Appending at mItems.size() places the post after any trailing non-post rows as well.
        if (index == -1) {
            // if post in the list not have timestamp more minor needed post - put in the end of the list
            index = mItems.size();
        }
        if (replaceExistingPost) { // replace item
            // A replacement keeps the row's position and reports a change, not an insertion.
            mItems.remove(index);
            mItems.add(index, newPost);
            notifyItemChanged(index);
        } else {
            mItems.add(index, newPost);
            notifyItemInserted(index);
        }
        return index;
    }

    public synchronized void addPosts(List<Post> posts) {

        // The last post index from before this batch, clamped to 0 for an empty list (which gives
        // -1), is where the ad-position scan starts.
        int startInteger = Math.max(getLastPostIndex(), 0);

        for (Post post : posts) {
            onPostAdded(post);
            // A post counts as archived when its timestamp is older than the 24-hour mark that
            // DatesAndTimes reports.
            if (!containsArchivePost && post.timestamp < DatesAndTimes.getMilliSecsOf24hAgo()) {
                containsArchivePost = true;
            }
        }

        if (containsArchivePost)
            onArchivePostFound();  // subclass dependent logic

        // Adding ads
        AdModel adModel = null;
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            adModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_NATIVE_FEED);
        }
        // Without the fusion flag or an enabled native-feed ad model, no ads are placed and only
        // the subclass hook runs.
        if (adModel == null || !adModel.isEnabled()) {
            onPostsAddedToAdapter(); // subclass dependent logic
            return;
        }

        // Only these two subclasses receive feed ads. Any other subclass goes straight to the hook
        // at the end.
        boolean isElectionMainPage = this instanceof SecondaryPostsAdapter;
        boolean isArticlesMainPage = this instanceof PostsMainAdapter;
        if (isArticlesMainPage || isElectionMainPage) {
            int numberOfPostsToShowAd = ModuleExtentionsKt.getPrefManager().getSettings().getNumberOfPostsToShowAd();

            // Calculate ads positions
            int itemCount = mItems.size() - getFirstPostIndex();
            List<Integer> adLocations = new ArrayList<>();
            // The bound grows by one for each location found, because each ad inserted later
            // pushes the rows after it down by one. With numberOfPostsToShowAd 3, start 0 and
            // itemCount 8, i=4 is added (bound 9), then i=8 (bound 10), giving locations 4 and 8.
            for (int i = startInteger; i < itemCount + adLocations.size(); i++) {
                if (i != 0 && i % (numberOfPostsToShowAd + 1) == 0) {
                    adLocations.add(i);
                }
            }

            // Set the ads in the right location
            for (int i = 0; i < adLocations.size(); i++) {
                int location = adLocations.get(i);
                // 7 is the ad item type
                if (mItems.get(location).getType() != 7) {
                    AdItem adItem = new AdItem(mNumberOfNativeAdsAdded + 1, adModel);
                    if (mItems.get(location) instanceof Post) {
                        // The ad takes the timestamp of the post it is inserted above.
                        adItem.setTimestamp(((Post) mItems.get(location)).getTimestamp());
                    }
                    if (isElectionMainPage) {
                        adItem.setFeedType("elections");
                    }
                    mItems.add(location, adItem);
                    notifyItemInserted(location);
                }
                mNumberOfNativeAdsAdded++;
            }

            int bottomBannerIndex = getItemCount() - 1;
            // When the list ends with a feed ad, that ad takes the timestamp of the row just
            // before it, which is cast to Post.
            if (bottomBannerIndex > 0 && mItems.get(bottomBannerIndex) instanceof BaseFeedAdItem) {
                Post lastPost = (Post) mItems.get(bottomBannerIndex - 1);
                ((BaseFeedAdItem) mItems.get(bottomBannerIndex)).setTimestamp(lastPost.getTimestamp());
            }

        }

        onPostsAddedToAdapter();
    }

    public void onArchivePostFound() {
    }

    public void onPostsAddedToAdapter() {
    }

    /**
     * Returns mItems.size() when the list holds no post.
     */
    public int getFirstPostIndex() {
        int firstPostIndex = 0;
        for (PostRecyclerItems postRecyclerItems : mItems) {
            if (postRecyclerItems instanceof Post) {
                break;
            }
            firstPostIndex++;
        }
        return firstPostIndex;
    }

    public int getLastPostIndex() {
        int lastPostIndex = mItems.size() - 1;

        // The loop stops at index 1, so a list with no post after index 0 returns 0. For example,
        // [ad, loader] gives 0, and an empty list gives -1.
        for (int i = mItems.size() - 1; i > 0; i--) {
            if (mItems.get(i) instanceof Post) {
                break;
            }
            lastPostIndex--;
        }

        return lastPostIndex;
    }

    /**
     * Blocked posts, ads and placeholders do not count. A list of only blocked posts is therefore
     * treated as empty.
     */
    private boolean existAtLeastOneUnblockedPost() {

        boolean existAtLeastOneUnblockedPost = false;

        for (PostRecyclerItems postRecyclerItem : mItems) {

            if (postRecyclerItem instanceof Post) {
                Post post = (Post) postRecyclerItem;
                if (!post.isBlocked()) {
                    existAtLeastOneUnblockedPost = true;
                    break;
                }

            }
        }

        return existAtLeastOneUnblockedPost;
    }

    /**
     * Returns the first pinned post in list order, or null.
     */
    public Post getPinnedPost() {
        Post pinnedPost = null;
        if (mItems != null && mItems.size() > 0) {
            for (PostRecyclerItems postRecyclerItems : mItems) {
                if (postRecyclerItems instanceof Post) {
                    Post post = (Post) postRecyclerItems;
                    if (post.isPinnedPost()) {
                        pinnedPost = post;
                        break;
                    }
                }
            }
        }
        return pinnedPost;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Rx-based holders are disposed when recycled, before they are bound to another row.
        if (holder instanceof BaseRxViewHolder) {
            ((BaseRxViewHolder) holder).dispose();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach state is forwarded only to the two post holder types. Other holders get no
        // callback here.
        if (holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).onAttachedStateChanged(true);
        } else if (holder instanceof StickyPostViewHolder) {
            ((StickyPostViewHolder) holder).onAttachedStateChanged(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).onAttachedStateChanged(false);
        } else if (holder instanceof StickyPostViewHolder) {
            ((StickyPostViewHolder) holder).onAttachedStateChanged(false);
        }
    }
}
