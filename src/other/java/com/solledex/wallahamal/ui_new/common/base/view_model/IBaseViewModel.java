/*
 * Contract that the view models in this package implement: viewReady hands over the view, and
 * paired attach and detach calls bind the model to an Activity Lifecycle or a Fragment's
 * LifecycleOwner.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface IBaseViewModel {

    void viewReady(IBaseView view);

    void attachActivityLifecycle(Lifecycle viewLifecycle);

    void detachActivityLifecycle(Lifecycle viewLifecycle);

    void attachFragmentLifecycle(LifecycleOwner viewLifecycleOwner);

    void detachFragmentLifecycle(LifecycleOwner viewLifecycleOwner);
}
