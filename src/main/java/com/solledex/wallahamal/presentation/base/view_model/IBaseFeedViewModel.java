/*
 * What a feed view calls on its view model: paging from a post id, blocking a post's writer, and
 * getting the listeners its post and sticky-post view holders use.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder;

public interface IBaseFeedViewModel extends IBaseViewModel
{
    void loadMoreItems(long postId);

    void blockWriterClicked(Post post);

    PostViewHolder.PostActionsListener getPostActionsListener();

    StickyPostViewHolder.StickyPostActionsListener getStickyPostActionsListener();
}
