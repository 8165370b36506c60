/*
 * Dagger members injector for PlayerService: it holds three providers given at construction, and
 * each injectMembers call fetches one instance from each provider and assigns them to the
 * service's preferences, languageProvider and localeMapper fields.
 */
package com.pelrator.pelrator.player;

import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.auth.LanguageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerServiceMembersInjector implements MembersInjector<PlayerService> {
    private final Provider<AppPreferences> playerRepositoryProvider;
    private final Provider<LanguageRepository> settingsProvider;
    private final Provider<LocaleMapper> cacheProvider;

    public PlayerServiceMembersInjector(Provider<AppPreferences> playerRepositoryProvider, Provider<LanguageRepository> settingsProvider, Provider<LocaleMapper> cacheProvider) {
        this.playerRepositoryProvider = playerRepositoryProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<PlayerService> create(Provider<AppPreferences> playerRepositoryProvider, Provider<LanguageRepository> settingsProvider, Provider<LocaleMapper> cacheProvider) {
        return new PlayerServiceMembersInjector(playerRepositoryProvider, settingsProvider, cacheProvider);

    }

    @Override
    public void injectMembers(PlayerService instance) {
        // A null instance is rejected before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() runs once per field on every injection, so whether instances are shared
            // depends on the providers' scoping.
            instance.preferences = playerRepositoryProvider.get();
            instance.languageProvider = settingsProvider.get();
            instance.localeMapper = cacheProvider.get();
        }

    }
}
