/*
 * Adds, to the base feed view model, the listener that the fragment hands to its post adapter.
 */
package com.solledex.wallahamal.ui.feed_main.view_model;

import com.solledex.wallahamal.listeners.PostsAddedListener;
import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseFeedViewModel;

public interface IMainFeedViewModel extends IBaseFeedViewModel {
    PostsAddedListener getFirstPostsListener();
}
