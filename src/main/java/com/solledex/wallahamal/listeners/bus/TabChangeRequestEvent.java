/*
 * Event carrying the main tab bar tab to switch to; the tab is set only in the constructor.
 */
package com.solledex.wallahamal.listeners.bus;

import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar;

public class TabChangeRequestEvent {

    private MainTabBar.Tab tab;

    public TabChangeRequestEvent(MainTabBar.Tab tab) {
        this.tab = tab;
    }

    public MainTabBar.Tab getTab() {
        return tab;
    }
}
