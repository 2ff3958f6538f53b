/*
 * Contract for a feed screen driven by its presenter or view model. The caller pushes whole post
 * lists, single-post additions, updates and removals into the list, opens media, video, hashtag
 * and writer screens, and shows dialogs and popup menus. It also sends analytics and toggles
 * loading. Index queries let the caller find a post by key and read list entries back before
 * changing them.
 */
package com.solledex.wallahamal.presentation.base.view;

import android.widget.ImageView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

import java.util.List;

public interface IBaseFeedFragment extends IBaseView {
    /**
     * Takes a list of Writer objects, even though the parameter is named posts.
     */
    void refreshBlockedWritersPosts(List<Writer> posts);

    void displayImages(Media mainImage, String source, boolean isVideo, List<Media> mediaList);

    void onCommentsCounterUpdate(Post post, int commentsCount);

    void openVideoPlayerActivity(String videoUrl, String thumbUrl, int userIndex, boolean isFullScreen, String source);

    void navigateToHashTagActivity(HashTag hashTag);

    void navigateToWriterPostsActivity(Writer writer);

    void checkAdapterState();

    void sendAnalyticsEvent(GeneralEvent event);

    /**
     * String-based event form, next to sendAnalyticsEvent, which takes a GeneralEvent object.
     */
    void sendOldAnalyticsEvent(String type,  String subtype,  String _event_data);

    void setLoading(boolean loading);

    void showNetworkErrorDialog(DialogBuilder.OnClickListener tryAgainAction);

    void setFloatingBannerAd(String appBarTitle, AdModel floatingAd);

    void addPosts(List<Post> posts);

    void addLoadMorePostsAnimation();

    void removeExistingPost(Post post);

    void removePoll(String postKey);

    void updateExistingPost(Post post);

    void addNewPost(Post post);

    void createShowAbusiveContentDialog(DialogBuilder.OnClickListener onClickListener);

    /**
     * Pairs with getItemAtIndex so a caller can go from a post key to its list entry.
     */
    int getPostIndexByKey(String postKey);

    int getFirstPostIndex();

    void sendPostMenuItemClickedEven(Post post);

    void createPopupMenu(Post post, ImageView imageView);

    void onItemChanged(Post post);

    void handleLocationClicked(PostLocation location);

    boolean isWriterPostsFeed();

    Post getPinnedPost();

    /**
     * Returns the list entry type PostRecyclerItems rather than Post, so callers must handle what
     * kind of row it is.
     */
    PostRecyclerItems getItemAtIndex(int i);
}
