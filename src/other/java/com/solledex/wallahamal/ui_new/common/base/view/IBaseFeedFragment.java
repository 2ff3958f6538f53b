/*
 * Contract through which a feed view model drives its view. It covers adding, updating and
 * removing posts, querying list positions, toggling paging state, and opening menus, dialogs,
 * galleries, players, ads and analytics. BaseFeedFragment implements most of it by forwarding list
 * calls to its adapter.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import android.widget.ImageView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.dialogs.DialogBuilder;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface IBaseFeedFragment extends IBaseView {

    void addPosts(List<Post> postList);

    void addNewPost(Post newPost);

    void updateExistingPost(Post post);

    void onCommentsCounterUpdate(Post post, int commentsCounterFromDB);

    void removeExistingPost(Post post);

    /**
     * BaseFeedFragment does not implement this; each concrete feed fragment supplies it.
     */
    void removePoll(String pollKey);

    void refreshBlockedWritersPosts(List<Writer> blockedWriters);

    /**
     * In BaseFeedFragment the first argument is the tapped item and the list is the whole gallery,
     * which must contain that item.
     */
    void displayImages(@NotNull Media mediaList, @NotNull String postID, boolean isMainPost, @NotNull List<Media> imageList);

    /**
     * BaseFeedFragment passes this flag to its endless-scroll listener.
     */
    void setLoading(boolean loading);

    Post getPinnedPost();

    PostRecyclerItems getItemAtIndex(int index);

    void onItemChanged(Post post);

    /**
     * Returns -1 when no post has the key, and BaseFeedFragment checks for that before acting.
     */
    int getPostIndexByKey(String key);

    int getFirstPostIndex();

    void addLoadMorePostsAnimation();

    /**
     * BaseFeedFragment runs the adapter's empty check and removes the load-more animation.
     */
    void checkAdapterState();

    /**
     * BaseFeedFragment answers false.
     */
    boolean isWriterPostsFeed();

    void createPopupMenu(@NotNull Post post, @NotNull ImageView view);

    void navigateToHashTagActivity(HashTag hashTag);

    void handleLocationClicked(PostLocation postLocations);

    void showNetworkErrorDialog(@NotNull DialogBuilder.OnClickListener onClickListener);

    void openVideoPlayerActivity(@NotNull String videoSrc, @NotNull String postId, int timeInMillis, boolean wasPlay, @NotNull String fromScreenName);

    void createShowAbusiveContentDialog(DialogBuilder.OnClickListener onClickListener);

    void sendPostMenuItemClickedEven(@NotNull Post post);

    void navigateToWriterPostsActivity(Writer writer);

    void setFloatingBannerAd(String configIdentifier, AdModel adConfig);

    void sendAnalyticsEvent(GeneralEvent generalEvent);

    void sendOldAnalyticsEvent(String category, String action, String label);

}
