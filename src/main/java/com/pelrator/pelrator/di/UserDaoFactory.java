/*
 * Dagger factory for UserDao: each get() asks its provider for a DatabaseManager and passes it to
 * DataModule.provideUserDao, so provideUserDao runs on every call and a null result throws a
 * NullPointerException.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDaoFactory implements Factory<UserDao> {

    private final Provider<DatabaseManager> databaseManagerProvider;

    private final DataModule module;

    public UserDaoFactory(DataModule module,
                          Provider<DatabaseManager> databaseManagerProvider) {
        this.module = module;
        this.databaseManagerProvider = databaseManagerProvider;
    }

    public static Factory<UserDao> create(DataModule module,
                                          Provider<DatabaseManager> databaseManagerProvider) {
        return new UserDaoFactory(module, databaseManagerProvider);
    }

    @Override
    public UserDao get() {
        // The DatabaseManager is resolved here, not in the constructor, so the factory can exist
        // before the database manager is needed.
        return Preconditions.checkNotNull(
                module.provideUserDao(databaseManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
