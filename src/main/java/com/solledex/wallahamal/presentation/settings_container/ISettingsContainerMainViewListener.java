/*
 * Callbacks that tell the settings container to show the settings list or the profile, each
 * requested by a scheme.
 */
package com.solledex.wallahamal.presentation.settings_container;

import com.solledex.wallahamal.presentation.base.contracts.IMainViewListener;

public interface ISettingsContainerMainViewListener extends IMainViewListener {
    void handleSettingsScheme();
    void handleSettingsProfileScheme();
}
