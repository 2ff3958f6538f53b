/*
 * Declares the clicks the toolbar forwards from its title, feed and back views.
 */
package com.solledex.wallahamal.presentation.custom.widgets.toolbar;

public interface HamalToolbarCallback {

    void onTitleClick();

    void onFeedBtnClick();

    void onBackBtnClick();

}
