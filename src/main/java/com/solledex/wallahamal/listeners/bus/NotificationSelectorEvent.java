/*
 * Event carrying one flag, set only in the constructor, saying whether to navigate to settings.
 */
package com.solledex.wallahamal.listeners.bus;

public class NotificationSelectorEvent {

    private boolean navigateToSettings = false;

    public NotificationSelectorEvent(boolean navigateToSettings) {
        this.navigateToSettings = navigateToSettings;
    }

    public boolean isNavigateToSettings() {
        return navigateToSettings;
    }
}
