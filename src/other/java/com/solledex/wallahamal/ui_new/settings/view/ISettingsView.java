/*
 * Callbacks a settings view model uses to build the settings list and refresh two rows.
 */
package com.solledex.wallahamal.ui_new.settings.view;

import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface ISettingsView extends IBaseView {

    void initSettingsList();

    void onBlockedWritersUpdate();
    void onViolentContentSettingUpdate();
}
