package com.solledex.wallahamal.ui_new.settings_container.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseViewModel;

/**
 * The interface {@code Settings container view model} interface contains {@link ISettingsContainerViewModel} domain
 * logic for {@link com.solledex.wallahamal.ui_new.settings_container.view.SettingsContainerFragment}.
 */
public interface ISettingsContainerViewModel extends IBaseViewModel {

    /**
     * True means the profile is expanded and the settings list must be hidden. False shows the
     * list again.
     */
    void onUiStateChange(boolean isProfileExpended);
}
