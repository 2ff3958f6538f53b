/*
 * View contract the settings container's view model calls to hide or show the settings list.
 */
package com.solledex.wallahamal.presentation.settings_container.view;

import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface ISettingsContainerFragment extends IBaseView {
    void hideSettingsList();
    void showSettingsList();
}
