/*
 * Gives a WallaHamal instance its dispatching Android injector. The constructor or create() keeps
 * the provider. Each injectMembers call asks that provider for an injector and passes it, with the
 * instance, to DaggerApplication_MembersInjector.
 */
package com.solledex.wallahamal;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class WallaHamal_MembersInjector implements MembersInjector<WallaHamal> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public WallaHamal_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
    }

    public static MembersInjector<WallaHamal> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new WallaHamal_MembersInjector(androidInjectorProvider);
    }

    @Override
    public void injectMembers(WallaHamal instance) {
        // Provider.get() runs on every call, so the injector is fetched when injection happens,
        // not when this object is built.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    }
}
