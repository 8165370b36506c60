package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds StudySettings through UseCaseModule.provideSyncManager from six dependencies, two of them
 * of type Scheduler.
 */
public final class StudySettingsFactory implements dagger.internal.Factory<StudySettings> {
    private final UseCaseModule module;

    private final Provider<CardInteractor> firstProvider;

    private final Provider<DictionaryDao> secondProvider;

    private final Provider<AppPreferences> thirdProvider;

    private final Provider<DatabaseManager> fourthProvider;

    /**
     * Same type as backgroundSchedulerProvider, so only the position in the constructor keeps the
     * two apart.
     */
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<Scheduler> backgroundSchedulerProvider;

    public StudySettingsFactory(UseCaseModule module, Provider<CardInteractor> firstProvider, Provider<DictionaryDao> secondProvider, Provider<AppPreferences> thirdProvider, Provider<DatabaseManager> fourthProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    public static dagger.internal.Factory<StudySettings> create(UseCaseModule module, Provider<CardInteractor> firstProvider, Provider<DictionaryDao> secondProvider, Provider<AppPreferences> thirdProvider, Provider<DatabaseManager> fourthProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        return new StudySettingsFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }

    @Override
    public StudySettings get() {
        // Java evaluates these left to right, in the module method's order. The two scheduler
        // providers have the same type, so swapping them still compiles but passes each value into
        // the other's parameter.
        StudySettings provideSyncManager = this.module.provideSyncManager(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.mainSchedulerProvider.get(), this.backgroundSchedulerProvider.get());
        if (provideSyncManager != null) {
            return provideSyncManager;
        }
        // A null result fails here at injection time.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
