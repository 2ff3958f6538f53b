/*
 * The main screen's view model contract, adding nothing to the base activity view-model contract.
 */
package com.solledex.wallahamal.presentation.main.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseActivityViewModel;

public interface IMainViewModel extends IBaseActivityViewModel {

}
