/*
 * Receives the tab bar's click notifications, one method per tab.
 */
package com.solledex.wallahamal.ui.custom.main_tab_bar;

public interface TabBarListener {
    void onHomeClick();
    void onVideoClick();
    void onAddPostClick();
    void onWeatherClick();
    void onProfileClick();
}
