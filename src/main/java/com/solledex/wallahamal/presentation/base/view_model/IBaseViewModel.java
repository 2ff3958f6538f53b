/*
 * Contract for view models: viewReady hands over the view, and the other methods attach or detach
 * an activity or fragment lifecycle.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface IBaseViewModel
{
    void viewReady(IBaseView baseView);

    void attachFragmentLifecycle(LifecycleOwner owner);

    void attachActivityLifecycle(Lifecycle lifecycle);


    void detachFragmentLifecycle(LifecycleOwner owner);

    void detachActivityLifecycle(Lifecycle lifecycle);

}
