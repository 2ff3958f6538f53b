/*
 * Builds ViewModel instances for ViewModelProvider by looking up the requested class in an
 * injected map of class-to-provider entries and asking that provider for a fresh object.
 */
package com.solledex.wallahamal.dagger.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class DaggerViewModelFactory implements ViewModelProvider.Factory{


    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> mProviderMap;

    @Inject
    public DaggerViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> ViewModelProviderMap) {
        mProviderMap = ViewModelProviderMap;
    }

    /**
     * The requested class must be a key in the map; otherwise get returns null and the chained get
     * throws NullPointerException. The cast is unchecked because map values are typed only as
     * ViewModel.
     */
    @SuppressWarnings("unchecked") @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) mProviderMap.get(modelClass).get();
    }
}
