/*
 * Declares the singleton-scoped component that injects WallaHamal, assembled from the context,
 * data, view-model and Android-injection modules.
 */
package com.solledex.wallahamal.dagger;

import android.app.Application;

import com.solledex.wallahamal.WallaHamal;
import com.solledex.wallahamal.dagger.modules.ContextModule;
import com.solledex.wallahamal.dagger.modules.DataModule;
import com.solledex.wallahamal.dagger.modules.ViewModelModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContextModule.class, DataModule.class, ViewModelModule.class, AndroidInjectionModule.class})
public interface AppComponent extends AndroidInjector<WallaHamal> {

    @Component.Builder
    interface Builder {

        /**
         * Binds the given Application into the graph as it is, so bindings in the listed modules
         * can request it; build() needs it set first.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
