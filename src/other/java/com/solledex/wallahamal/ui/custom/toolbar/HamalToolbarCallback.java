/*
 * Click events raised by HamalToolbar's title, feed and back buttons.
 */
package com.solledex.wallahamal.ui.custom.toolbar;

public interface HamalToolbarCallback {

    void onTitleClick();

    void onFeedBtnClick();

    void onBackBtnClick();
}
