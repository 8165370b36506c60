/*
 * Dagger members injector that fills the four injected fields of AddCardActivity from providers.
 * The constructor and create take the providers in the same order injectMembers assigns them:
 * language repository, locale mapper, database manager, card interactor. Each injection first
 * rejects a null instance and then calls get once on every provider.
 */
package com.pelrator.pelrator.app.ui.addcard;

import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.data.db.DatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCardActivityMembersInjector implements MembersInjector<AddCardActivity> {
  private final Provider<LanguageRepository> languageProvider;

  /**
   * Supplies the value assigned to localeMapper.
   */
  private final Provider<LocaleMapper> imageHelperProvider;

  /**
   * Supplies the value assigned to dictionaryRepository, which AddCardActivity uses to look up the
   * active dictionary when creating a card.
   */
  private final Provider<DatabaseManager> dictionaryProvider;

  private final Provider<CardInteractor> cardProvider;

  public AddCardActivityMembersInjector(Provider<LanguageRepository> languageProvider,
      Provider<LocaleMapper> imageHelperProvider,
      Provider<DatabaseManager> dictionaryProvider,
      Provider<CardInteractor> cardProvider) {
    this.languageProvider = languageProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.dictionaryProvider = dictionaryProvider;
    this.cardProvider = cardProvider;
  }

  public static MembersInjector<AddCardActivity> create(
      Provider<LanguageRepository> languageProvider,
      Provider<LocaleMapper> imageHelperProvider,
      Provider<DatabaseManager> dictionaryProvider,
      Provider<CardInteractor> cardProvider) {
    return new AddCardActivityMembersInjector(languageProvider, imageHelperProvider, dictionaryProvider, cardProvider);
  }

  @Override
  public void injectMembers(AddCardActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.languageRepository = languageProvider.get();
    instance.localeMapper = imageHelperProvider.get();
    instance.dictionaryRepository = dictionaryProvider.get();
    instance.cardRepository = cardProvider.get();
  }
}
