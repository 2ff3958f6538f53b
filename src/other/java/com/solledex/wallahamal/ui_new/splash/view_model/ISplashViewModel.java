/*
 * Contract for the splash view model: the base view model calls plus the two actions of the
 * network error dialog.
 */
package com.solledex.wallahamal.ui_new.splash.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseViewModel;

public interface ISplashViewModel extends IBaseViewModel {

    void networkErrorDialogFinish();

    void networkErrorDialogRetryClicked();
}
