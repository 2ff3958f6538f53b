/*
 * Base fragment that builds its view model from the injected factory: the subclass passes the view
 * model class to the constructor, and onCreate requests a fragment-scoped instance of it.
 */
package com.solledex.wallahamal.ui_new.common.base.view.dagger;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

public abstract class ViewModelFragment<T extends ViewModel> extends DaggerFragment {

    @Inject
    DaggerViewModelFactory daggerViewModelFactory;
    protected T viewModel;
    Class<T> viewModelType;

    public ViewModelFragment(Class<T> viewModelType) {
        super();
        this.viewModelType = viewModelType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is already set here, since DaggerFragment injects in onAttach, which runs
        // before onCreate.
        viewModel = ViewModelProviders.of(this, daggerViewModelFactory).get(viewModelType);
    }
}
