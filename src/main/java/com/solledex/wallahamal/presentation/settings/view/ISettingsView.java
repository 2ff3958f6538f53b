/*
 * Callbacks the settings screen accepts: building its list and refreshing the blocked-writers and
 * violent-content rows.
 */
package com.solledex.wallahamal.presentation.settings.view;

import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface ISettingsView extends IBaseView {

    void initSettingsList();
    void onBlockedWritersUpdate();
    void onViolentContentSettingUpdate();
}
