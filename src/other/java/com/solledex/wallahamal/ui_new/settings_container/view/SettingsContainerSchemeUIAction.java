package com.solledex.wallahamal.ui_new.settings_container.view;

/**
 * The enum {@code Settings container scheme UI action} enum contains actions on {@link
 * SettingsContainerFragment}.
 */
public enum SettingsContainerSchemeUIAction {
    /**
     * No pending request. Handling it leaves the UI unchanged.
     */
    DEFAULT,
    SETTINGS,
    PROFILE
}
