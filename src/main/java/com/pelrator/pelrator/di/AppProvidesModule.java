/*
 * Declares four app-wide Dagger bindings, and each @Singleton method builds its object at most
 * once per component. LocaleMapper is built from the ContextHolder binding. AppPreferences and
 * ContextHolder each need a Context binding in the same graph.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ContextHolder;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.TextViewUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppProvidesModule {

    @Singleton
    @Provides
    LocaleMapper provideLocaleMapper(ContextHolder contextHolder) {
        return new LocaleMapper(contextHolder);
    }

    @Singleton
    @Provides
    AppPreferences provideAppPreferences(Context appContext) {
        return new AppPreferences(appContext);
    }

    @Singleton
    @Provides
    TextViewUtils provideTextViewUtils() {
        return new TextViewUtils();
    }

    @Singleton
    @Provides
    ContextHolder provideContextHolder(Context appContext) {
        return new ContextHolder(appContext);
    }
}
