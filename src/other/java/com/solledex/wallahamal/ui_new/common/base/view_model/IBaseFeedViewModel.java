/*
 * Contract for feed view models: beyond the base view callbacks, it supplies the listeners that
 * post and sticky-post view holders report user actions to, handles blocking a post's writer, and
 * loads further items given the current item count.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

public interface IBaseFeedViewModel extends IBaseViewModel {

    // PostViewHolder actions
    PostViewHolder.PostActionsListener getPostActionsListener();

    void blockWriterClicked(Post post);

    // StickyPostViewHolder actions
    StickyPostViewHolder.StickyPostActionsListener getStickyPostActionsListener();

    void loadMoreItems(long currentItemSize);
}
