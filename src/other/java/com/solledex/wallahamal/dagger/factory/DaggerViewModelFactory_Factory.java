/*
 * Supplies DaggerViewModelFactory objects to the injection graph. The constructor stores a
 * provider of the class-to-provider map, and each get call fetches the map and passes it to the
 * static newInstance, which calls the DaggerViewModelFactory constructor. The static create is
 * another way to build this factory from a map provider.
 */
package com.solledex.wallahamal.dagger.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerViewModelFactory_Factory implements Factory<DaggerViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider;

    public DaggerViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
        this.providerMapProvider = providerMapProvider;
    }

    @Override
    public DaggerViewModelFactory get() {
        // The map is fetched on every call, so each get yields a new DaggerViewModelFactory over
        // whatever map the provider returns at that moment.
        return newInstance(providerMapProvider.get());
    }

    public static DaggerViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
        return new DaggerViewModelFactory_Factory(providerMapProvider);
    }

    /**
     * Can be called directly with a ready map when no provider is at hand.
     */
    public static DaggerViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
        return new DaggerViewModelFactory(providerMap);
    }
}
