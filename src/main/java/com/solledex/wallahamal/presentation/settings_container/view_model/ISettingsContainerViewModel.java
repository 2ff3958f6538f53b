/*
 * View-model contract for the settings container, taking the profile's expanded or collapsed
 * state.
 */
package com.solledex.wallahamal.presentation.settings_container.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseViewModel;

public interface ISettingsContainerViewModel extends IBaseViewModel {

    void onUiStateChange(boolean isExpended);

}
