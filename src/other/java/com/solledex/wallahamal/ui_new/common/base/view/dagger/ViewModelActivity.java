/*
 * Base activity that builds its view model from the injected factory: the subclass passes the view
 * model class to the constructor, and onCreate requests an activity-scoped instance of it.
 */
package com.solledex.wallahamal.ui_new.common.base.view.dagger;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

public abstract class ViewModelActivity<T extends ViewModel> extends DaggerAppCompatActivity {

    @Inject
    DaggerViewModelFactory daggerViewModelFactory;
    protected T viewModel;
    Class<T> viewModelType;

    public ViewModelActivity(Class<T> viewModelType) {
        super();
        this.viewModelType = viewModelType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which performs the injection that sets the factory.
        viewModel = ViewModelProviders.of(this, daggerViewModelFactory).get(viewModelType);
    }
}
