package com.solledex.wallahamal.ui_new.settings.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseViewModel;

/**
 * The interface {@code Settings view model} interface is the view model contract of the settings screen.
 */
public interface ISettingsViewModel extends IBaseViewModel {
}
