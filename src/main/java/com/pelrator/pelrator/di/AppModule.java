/*
 * Dagger module that exposes two objects created before the graph, the application and the toggle
 * flags, as bindings; the component gets them through the module instance passed in.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.state.ToggleFlags;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final LanguageCardsApplication application;

    private final ToggleFlags toggleFlags;

    public AppModule(LanguageCardsApplication application, ToggleFlags
            toggleFlags) {
        this.application = application;
        this.toggleFlags = toggleFlags;
    }

    /**
     * Bound as Context, so every consumer gets the application object itself.
     */
    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    ToggleFlags provideSettings() {
        return toggleFlags;
    }

}
