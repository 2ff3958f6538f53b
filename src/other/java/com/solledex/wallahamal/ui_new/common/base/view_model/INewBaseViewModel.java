/*
 * Lifecycle-binding contract for the newer view models: the same attach and detach pairs as the
 * older contract, without a viewReady callback.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface INewBaseViewModel {

    void attachActivityLifecycle(Lifecycle viewLifecycle);

    void detachActivityLifecycle(Lifecycle viewLifecycle);

    void attachFragmentLifecycle(LifecycleOwner viewLifecycleOwner);

    void detachFragmentLifecycle(LifecycleOwner viewLifecycleOwner);
}
