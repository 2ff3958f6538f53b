/*
 * Receives the fragment in viewReady and turns each profile state change into a call back on it:
 * expanded hides the settings list, and collapsed shows it. It keeps no other state. viewReady
 * must run before onUiStateChange, since view starts out null.
 */
package com.solledex.wallahamal.presentation.settings_container.view_model;

import androidx.annotation.MainThread;

import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseViewModel;
import com.solledex.wallahamal.presentation.settings_container.view.ISettingsContainerFragment;

public class SettingsContainerViewModel extends BaseViewModel implements ISettingsContainerViewModel {

    private ISettingsContainerFragment view;

    public SettingsContainerViewModel() {

    }

    @MainThread
    @Override
    public void viewReady(IBaseView view) {
        // The cast requires the view passed in to implement ISettingsContainerFragment; any other
        // view type throws ClassCastException.
        this.view = (ISettingsContainerFragment)view;
    }

    @MainThread
    @Override
    public void onUiStateChange(boolean isExpended) {
        if (isExpended) {
            view.hideSettingsList();
        } else {
            view.showSettingsList();
        }
    }
}
