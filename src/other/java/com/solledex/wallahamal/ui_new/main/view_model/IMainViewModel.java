/*
 * Marker contract for the main screen's view model; adds no members.
 */
package com.solledex.wallahamal.ui_new.main.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseActivityViewModel;

public interface IMainViewModel extends IBaseActivityViewModel {
}
