/*
 * Splash-screen view-model contract: the activity reports the network-error dialog's two outcomes,
 * finish or retry.
 */
package com.solledex.wallahamal.presentation.splash.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseViewModel;

public interface ISplashViewModel extends IBaseViewModel {

    void networkErrorDialogFinish();

    void networkErrorDialogRetryClicked();
}
