/*
 * Keeps the fragment view handed over in viewReady and maps the profile expansion flag to a hide
 * or show call on that view. viewReady must run before onUiStateChange, since the view is stored
 * only there.
 */
package com.solledex.wallahamal.ui_new.settings_container.view_model;

import androidx.annotation.NonNull;

import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseViewModel;
import com.solledex.wallahamal.ui_new.settings_container.view.ISettingsContainerFragment;

/**
 * The class {@code Settings container view model} class performs {@link ISettingsContainerViewModel} interface for
 * {@link com.solledex.wallahamal.ui_new.settings_container.view.SettingsContainerFragment}.
 */
public class SettingsContainerViewModel extends BaseViewModel implements ISettingsContainerViewModel {

    private ISettingsContainerFragment view;

    @Override
    public void viewReady(@NonNull IBaseView view) {
        // The cast requires the view to implement ISettingsContainerFragment; any other IBaseView
        // throws ClassCastException here.
        this.view = (ISettingsContainerFragment) view;
    }

    @Override
    public void onUiStateChange(boolean isProfileExpended) {
        // true hides the settings list under the expanded profile; false shows it again.
        if (isProfileExpended) {
            view.hideSettingsList();
        } else {
            view.showSettingsList();
        }
    }
}
