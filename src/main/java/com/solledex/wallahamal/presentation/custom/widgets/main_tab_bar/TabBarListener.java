/*
 * Callbacks MainTabBar fires on taps and clickTab; setTab never calls them.
 */
package com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar;

public interface TabBarListener {
    void onHomeClick();
    void onAddPostClick();
    void onVideoClick();
    void onActionTabClick();
    void onProfileClick();
}
