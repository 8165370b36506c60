/*
 * Declares the data-layer bindings: a DatabaseManager that is opened by hand and hands out most
 * DAOs, a separate Room database that supplies only the CountryDao, Retrofit service interfaces
 * created from an ApiConnection, and repositories that wrap those services. Every method here is
 * @Singleton, so within one component each binding is built once and shared; for example, every
 * consumer gets the same SyncLockInteractor. Most network-backed repositories are published under
 * @Named("net") and the category table under @Named("disk"), so injection sites must use the
 * matching qualifier to receive them.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import androidx.room.Room;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.CountryDao;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.db.LanguageDao;
import com.pelrator.pelrator.data.db.PelraTorDatabase;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.AuthApiRepository;
import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.data.net.CardApiRepository;
import com.pelrator.pelrator.data.net.CountryApi;
import com.pelrator.pelrator.data.net.DictionaryApi;
import com.pelrator.pelrator.data.net.DictionaryApiRepository;
import com.pelrator.pelrator.data.net.LanguageApi;
import com.pelrator.pelrator.data.net.LanguageApiRepository;
import com.pelrator.pelrator.data.net.PaymentApi;
import com.pelrator.pelrator.data.net.PaymentApiRepository;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.data.net.UserApiRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.CountryInteractor;
import com.pelrator.pelrator.auth.CountryLocalSource;
import com.pelrator.pelrator.auth.CountryRepository;
import com.pelrator.pelrator.remote.AuthService;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;
import com.pelrator.pelrator.remote.LanguageService;
import com.pelrator.pelrator.remote.Marker;
import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.remote.VerificationService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class DataModule {

    @Singleton
    @Provides
    DatabaseManager provideLocalDataSource(Context context) {
        final DatabaseManager dictionaryDatabase = new DatabaseManager(context);
        // open() runs before the manager is returned, so each DAO getter below is called on a
        // manager that is already open.
        dictionaryDatabase.open();
        return dictionaryDatabase;
    }

    @Singleton
    @Provides
    DictionaryDao provideProgressDao(DatabaseManager databaseManager) {
        // The DAO comes from the single DatabaseManager rather than being built here, so all four
        // DAOs and the disk Marker come from that one manager.
        return databaseManager.getDictionaryTable();
    }

    @Singleton
    @Provides
    UserDao provideUserDao(DatabaseManager databaseManager) {
        return databaseManager.getUserTable();
    }

    @Singleton
    @Provides
    CardDao provideCardDao(DatabaseManager databaseManager) {
        return databaseManager.getCardTable();
    }

    @Singleton
    @Provides
    LanguageDao provideTopicDao(DatabaseManager databaseManager) {
        return databaseManager.getLanguageTable();
    }

    @Singleton
    @Provides
    @Named("disk")
    Marker provideDiskCardRepository(DatabaseManager databaseManager) {
        // The disk Marker is the manager's category table. Its "disk" name must match the
        // @Named("disk") Marker that UseCaseModule.provideCacheManager asks for.
        return databaseManager.getCategoryTable();
    }

    @Singleton
    @Provides
    CountryDao provideVocabularyDao(PelraTorDatabase database) {
        return database.getCountryDao();
    }

    @Singleton
    @Provides
    AuthApi provideAuthApi(ApiConnection apiConnection) {
        // Retrofit generates an interface implementation on each create() call, and the singleton
        // scope limits that to one per component. Every API here is built from the configuration
        // of the injected ApiConnection's Retrofit.
        return apiConnection.getRetrofit().create(AuthApi.class);
    }

    @Singleton
    @Provides
    CardApi provideCardApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(CardApi.class);
    }

    @Singleton
    @Provides
    DictionaryApi provideDictionaryApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(DictionaryApi.class);
    }

    @Singleton
    @Provides
    UserApi provideUserApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(UserApi.class);
    }

    @Singleton
    @Provides
    LanguageApi provideLanguageApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(LanguageApi.class);
    }

    @Singleton
    @Provides
    PaymentApi providePaymentApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(PaymentApi.class);
    }

    @Singleton
    @Provides
    SyncLockInteractor provideSyncLockInteractor() {
        // Because this binding is a singleton, one lock object is shared by the sync classes in
        // UseCaseModule that take a SyncLockInteractor.
        return new SyncLockInteractor();
    }

    @Singleton
    @Provides
    CountryApi provideCountryApi(ApiConnection apiConnection) {
        return apiConnection.getRetrofit().create(CountryApi.class);
    }

    @Singleton
    @Provides
    AuthService provideAuthRepository(AuthApi authApi, AppPreferences appPreferences) {
        // Unlike most of the API-backed repositories, this one has no qualifier, so it is
        // requested as a plain AuthService.
        return new AuthApiRepository(authApi, appPreferences);
    }

    @Singleton
    @Named("net")
    @Provides
    CardRemoteSource provideCardRepository(CardApi cardApi){
        return new CardApiRepository(cardApi);
    }

    @Singleton
    @Named("net")
    @Provides UserService provideUserRepository(UserApi userApi, AppPreferences appPreferences) {
        return new UserApiRepository(userApi, appPreferences);
    }

    @Singleton
    @Named("net")
    @Provides VerificationService providePaymentRepository(PaymentApi paymentApi) {
        return new PaymentApiRepository(paymentApi);
    }


    @Singleton
    @Named("net")
    @Provides
    DictionaryService provideDictionaryRepository(DictionaryApi dictionaryApi, AppPreferences appPreferences) {
        return new DictionaryApiRepository(dictionaryApi, appPreferences);
    }

    @Singleton
    @Named("net")
    @Provides
    LanguageService provideLanguageRepository(LanguageApi languageApi) {
        return new LanguageApiRepository(languageApi);
    }

    @Singleton
    @Provides
    PelraTorDatabase provideDatabase(Context context) {
        // Room stores this database in a file named "room.db". fallbackToDestructiveMigration
        // makes Room drop and recreate its tables when the schema version changes without a
        // matching migration, so stored country data can be lost on upgrade.
        return Room.databaseBuilder(context, PelraTorDatabase.class, "room.db")
                .fallbackToDestructiveMigration()
                .build();
    }

    @Singleton
    @Provides
    CountryInteractor provideCountryRepository(CountryApi countryApi) {
        return new CountryInteractor(countryApi);
    }

    @Singleton
    @Provides
    CountryRepository provideCountrySyncInteractor(CountryLocalSource countryLocalSource,
                                                   CountryInteractor countryInteractor) {
        // Combines the Room-backed local source with the API-backed CountryInteractor; Dagger
        // resolves both through the two neighbouring providers.
        return new CountryRepository(countryLocalSource, countryInteractor);
    }

    @Singleton
    @Provides
    CountryLocalSource provideCountryLocalSource(CountryDao countryDao) {
        return new CountryLocalSource(countryDao);
    }
}
