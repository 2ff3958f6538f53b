/*
 * Marker view-model contract for the settings screen; it adds nothing to the base contract.
 */
package com.solledex.wallahamal.presentation.settings.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseViewModel;

public interface ISettingsViewModel extends IBaseViewModel {
}
