/*
 * Kinds of pending scheme request for the settings container; DEFAULT means none.
 */
package com.solledex.wallahamal.presentation.settings_container.view;

public enum SettingsContainerSchemeUIAction {
    DEFAULT, SETTINGS, PROFILE
}
