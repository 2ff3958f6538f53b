package com.solledex.wallahamal.ui_new.settings_container.view;

import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

/**
 * The interface {@code Settings container fragment} interface contains view methods set of {@link
 * SettingsContainerFragment}.
 */
public interface ISettingsContainerFragment extends IBaseView {

    /**
     * Called when the profile expands. Hides the list and the version labels.
     */
    void hideSettingsList();

    /**
     * Called when the profile collapses.
     */
    void showSettingsList();
}
