/*
 * Contract that the main feed view model calls on its view to push hashtags and pinned and sticky
 * posts into the feed list, to set up the list, to re-arm the impression flags and to open the
 * post composer.
 */
package com.solledex.wallahamal.ui.feed_main.view;

import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.ui_new.common.base.view.IBaseFeedFragment;

public interface IMainFeedFragment extends IBaseFeedFragment {

    boolean isHashtagsComponentNeeded();

    void onHashtagAdded(HashTag hashtag);

    void onHotHashtagAdded(HashTag hashtag);

    void onHotHashtagRemoved(HashTag hashtag);

    void onHashtagChanged(HashTag hashtag);

    void onHashtagRemoved(HashTag hashtag);

    void setViewProperties();

    void navigateToSendPostActivity();

    void onPinnedPostItemChanged(Post post, int idx);

    void onPinnedPostAdded(Post post);

    /**
     * MainFeedViewModel queries the sticky post's comment counter only when this returns true.
     * MainFeedFragment returns whatever its adapter answers.
     */
    boolean onStickyPostAdded(StickyPost stickyPost);

    void onStickyPostRemoved();

    void onStickyPostChanged(StickyPost stickyPost);

    void handleStickyPostImpression();

    void setStickyPostFirstView(boolean b);

    void setPinnedPostFirstView(boolean b);

    void checkIfAdapterIsEmpty();
}
