/*
 * Declares the use-case bindings, each a @Singleton that builds one domain object from data-layer
 * pieces, often with two schedulers requested by the names "main_scheduler" and
 * "background_scheduler". Several bindings feed others. CardInteractor is consumed by
 * CardSelectionInteractor and StudySettings, and those two in turn build NotificationScheduler.
 * LanguageRepository and the SyncLockInteractor reach both CardSyncRepository and
 * DictionarySyncInteractor. Remote sources are requested with @Named("net") and the disk Marker
 * with @Named("disk"), so a binding published without the matching qualifier will not satisfy
 * these parameters.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.db.LanguageDao;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudyInteractorFactory;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.remote.AuthService;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;
import com.pelrator.pelrator.remote.LanguageService;
import com.pelrator.pelrator.remote.Marker;
import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.remote.VerificationService;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class UseCaseModule {

    @Singleton
    @Provides
    StudyInteractorFactory provideCacheManager(@Named("disk") Marker diskRepository,
                                               @Named("net") Marker netRepository,
                                               AppPreferences appPreferences,
                                               @Named("main_scheduler") Scheduler mainScheduler,
                                               @Named("background_scheduler") Scheduler backgroundScheduler){
        return new StudyInteractorFactory(diskRepository, netRepository, appPreferences, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    CardInteractor provideContentRepository(CardDao cardDao,
                                                   @Named("net") CardRemoteSource cardRemoteSource,
                                                   DictionaryDao dictionaryDao,
                                                   AppPreferences appPreferences,
                                                   @Named("main_scheduler") Scheduler mainScheduler,
                                                   @Named("background_scheduler") Scheduler backgroundScheduler){
        // This single CardInteractor is later passed to provideCardManager and provideSyncManager,
        // so both receive the same instance within a component.
        return new CardInteractor(cardDao, cardRemoteSource, dictionaryDao, appPreferences, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    CardSelectionInteractor provideCardManager(DictionaryDao dictionaryDao,
                                                      AppPreferences appPreferences,
                                                      DatabaseManager databaseManager,
                                                      @Named("main_scheduler") Scheduler mainScheduler,
                                                      @Named("background_scheduler") Scheduler backgroundScheduler,
                                                      CardInteractor cardInteractor){
        // The constructor expects the DatabaseManager before AppPreferences, which is the reverse
        // of this method's parameter order.
        return new CardSelectionInteractor(dictionaryDao, databaseManager, appPreferences, mainScheduler, backgroundScheduler, cardInteractor);
    }

    @Singleton
    @Provides UserRepository provideUserManager(@Named("net") UserService userService,
                                                UserDao userDao,
                                                AppPreferences appPreferences,
                                                @Named("main_scheduler") Scheduler mainScheduler,
                                                @Named("background_scheduler") Scheduler backgroundScheduler){
        // Pairs the @Named("net") UserService with the local UserDao, so the net-qualified binding
        // from DataModule is the one required here.
        return new UserRepository(userService, userDao, appPreferences, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    LanguageRepository provideTopicManager(LanguageDao languageDao,
                                               @Named("net") LanguageService languageService,
                                               AppPreferences appPreferences,
                                               @Named("main_scheduler") Scheduler mainScheduler,
                                               @Named("background_scheduler") Scheduler backgroundScheduler){
        // The resulting LanguageRepository is the one later passed to provideVocabularyManager and
        // provideSyncInteractor.
        return new LanguageRepository(languageDao, languageService, appPreferences, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    VerifyUseCase providePaymentManager(@Named("net")VerificationService verificationService,
                                                      @Named("main_scheduler") Scheduler mainScheduler,
                                                      @Named("background_scheduler") Scheduler backgroundScheduler){
        // VerifyUseCase receives only the verification service and the two schedulers, in
        // main-then-background order.
        return new VerifyUseCase(verificationService, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    StudySettings provideSyncManager(CardInteractor contentRepository,
                                           DictionaryDao dictionaryDao,
                                           AppPreferences appPreferences,
                                           DatabaseManager databaseManager,
                                           @Named("main_scheduler") Scheduler mainScheduler,
                                           @Named("background_scheduler") Scheduler backgroundScheduler) {
        // As in provideCardManager, the constructor takes DatabaseManager before AppPreferences.
        // The CardInteractor is the same singleton that provideContentRepository returns.
        return new StudySettings(contentRepository, dictionaryDao, databaseManager, appPreferences, mainScheduler, backgroundScheduler);
    }

    @Singleton
    @Provides
    CardSyncRepository provideVocabularyManager(CardDao cardDao,
                                                       @Named("net") CardRemoteSource cardRemoteSource,
                                                       DictionaryDao dictionaryDao,
                                                       @Named("net") DictionaryService dictionaryService,
                                                       AppPreferences appPreferences,
                                                       LanguageRepository languageRepository,
                                                       SyncLockInteractor syncLockInteractor) {
        // In the constructor call the LanguageRepository moves to third place, after the card
        // source and before the DictionaryDao. This binding takes no schedulers, and the
        // SyncLockInteractor comes last.
        return new CardSyncRepository(cardDao, cardRemoteSource, languageRepository, dictionaryDao, dictionaryService, appPreferences, syncLockInteractor);
    }

    @Singleton
    @Provides
    DictionarySyncInteractor provideSyncInteractor(DictionaryDao progressDao,
                                                          @Named("net") DictionaryService dictionaryService,
                                                          CardDao cardDao,
                                                          @Named("net") CardRemoteSource cardRemoteSource,
                                                          AppPreferences appPreferences,
                                                          LanguageRepository topicRepository,
                                                          @Named("main_scheduler") Scheduler mainScheduler,
                                                          @Named("background_scheduler") Scheduler backgroundScheduler,
                                                          SyncLockInteractor syncLockInteractor) {
        // Unlike provideVocabularyManager, this forwards its nine parameters in their original
        // order. Because it receives the same SyncLockInteractor, both sync classes share one lock
        // within a component.
        return new DictionarySyncInteractor(progressDao,
                dictionaryService,
                cardDao,
                cardRemoteSource,
                appPreferences,
                topicRepository,
                mainScheduler,
                backgroundScheduler,
                syncLockInteractor);
    }

    @Singleton
    @Provides
    NotificationScheduler provideProgressManager(StudySettings studySettings,
                                                        CardSelectionInteractor cardSelectionInteractor) {
        // Depends on two other singletons from this module, so Dagger must build StudySettings and
        // CardSelectionInteractor, and through them CardInteractor, before this one.
        return new NotificationScheduler(studySettings, cardSelectionInteractor);
    }

    @Singleton
    @Provides
    com.pelrator.pelrator.auth.AuthService provideAccountManager(AuthService authService,
                                                         @Named("net") UserService userService,
                                                         UserDao userDao,
                                                         AppPreferences appPreferences,
                                                         DatabaseManager databaseManager,
                                                         @Named("main_scheduler") Scheduler mainScheduler,
                                                         @Named("background_scheduler") Scheduler backgroundScheduler) {
        // Passes all seven values in parameter order, which AccountManagerFactory.get() mirrors
        // when it calls this method.
        return new com.pelrator.pelrator.auth.AuthService(authService, userService, userDao, appPreferences, databaseManager, mainScheduler, backgroundScheduler);
    }
}
