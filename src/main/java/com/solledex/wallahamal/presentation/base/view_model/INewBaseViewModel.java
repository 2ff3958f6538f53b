/*
 * The same lifecycle attach and detach methods as IBaseViewModel, without the viewReady call that
 * passes a view.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface INewBaseViewModel
{

    void attachFragmentLifecycle(LifecycleOwner owner);

    void attachActivityLifecycle(Lifecycle lifecycle);


    void detachFragmentLifecycle(LifecycleOwner owner);

    void detachActivityLifecycle(Lifecycle lifecycle);

}
