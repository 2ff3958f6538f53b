/*
 * Event pairing a main tab bar tab with a show flag for its badge; both fields are final, set once
 * in the constructor.
 */
package com.solledex.wallahamal.listeners.bus;

import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar;

public class TabBarBadgeRequestEvent {

    private final MainTabBar.Tab tab;
    private final boolean show;

    public TabBarBadgeRequestEvent(MainTabBar.Tab tab, boolean show) {
        this.tab = tab;
        this.show = show;
    }

    public MainTabBar.Tab getTab() {
        return tab;
    }

    public boolean isShow() {
        return show;
    }

}
