package com.solledex.wallahamal.ui_new.settings_container;

import com.solledex.wallahamal.ui_new.common.base.contracts.IMainViewListener;

/**
 * The interface {@code Settings container main view listener} interface contains the set {@link
 * ISettingsContainerMainViewListener} of scheme listeners of the settings container for the main view.
 */
public interface ISettingsContainerMainViewListener extends IMainViewListener {

    /**
     * Request the collapsed settings view in place of the profile.
     */
    void handleSettingsScheme();

    /**
     * Request the expanded profile view.
     */
    void handleSettingsProfileScheme();
}
