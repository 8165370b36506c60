/*
 * Builds the app's object graph and hands its parts to Android components that the framework
 * creates itself. The Builder collects modules, the private constructor runs initialize once, and
 * initialize assigns every Provider and MembersInjector field in dependency order. Most bindings
 * are wrapped in DoubleCheck, so each object is created on its first get() and then shared by
 * every screen, service and receiver that receives it. The inject overloads copy those objects
 * into their targets, and mainScheduler and backgroundScheduler expose the two schedulers
 * directly. Fields are assigned only during construction and only read afterwards.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.BootReceiver;
import com.pelrator.pelrator.BootReceiverMembersInjector;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.LanguageCardsApplicationMembersInjector;
import com.pelrator.pelrator.app.base.BaseFragmentMembersInjector;
import com.pelrator.pelrator.app.base.InjectableFragment;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.sync.SyncServiceMembersInjector;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivityMembersInjector;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningCardFragment;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningCardFragmentMembersInjector;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivityMembersInjector;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialogMembersInjector;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity_MembersInjector;
import com.pelrator.pelrator.app.ui.loadingdb.LoadingDBActivity;
import com.pelrator.pelrator.app.ui.loadingdb.LoadingDBActivity_MembersInjector;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.login.LoginActivityMembersInjector;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.main.MainActivityMembersInjector;
import com.pelrator.pelrator.app.ui.opencards.CardFragment;
import com.pelrator.pelrator.app.ui.opencards.CardFragment_MembersInjector;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity_MembersInjector;
import com.pelrator.pelrator.app.ui.profile.ChangePasswordActivity;
import com.pelrator.pelrator.app.ui.profile.ChangePasswordActivityMembersInjector;
import com.pelrator.pelrator.app.ui.profile.EditEmailActivity;
import com.pelrator.pelrator.app.ui.profile.EditEmailActivityMembersInjector;
import com.pelrator.pelrator.app.ui.profile.EditLastNameActivity;
import com.pelrator.pelrator.app.ui.profile.EditLastNameActivityMembersInjector;
import com.pelrator.pelrator.app.ui.profile.EditNameActivity;
import com.pelrator.pelrator.app.ui.profile.EditNameActivityMembersInjector;
import com.pelrator.pelrator.app.ui.profile.ProfileActivity;
import com.pelrator.pelrator.app.ui.profile.ProfileActivityMembersInjector;
import com.pelrator.pelrator.app.ui.registration.DailyGoalFragment;
import com.pelrator.pelrator.app.ui.registration.DailyGoalFragmentMembersInjector;
import com.pelrator.pelrator.app.ui.registration.ExercisesTimeFragment;
import com.pelrator.pelrator.app.ui.registration.ExercisesTimeFragmentMembersInjector;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivityMembersInjector;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivityMembersInjector;
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity;
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity_MembersInjector;
import com.pelrator.pelrator.app.ui.settings.AutoLearningSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.AutoLearningSettingsActivity_MembersInjector;
import com.pelrator.pelrator.app.ui.settings.ExerciseSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.ExerciseSettingsInjector;
import com.pelrator.pelrator.app.ui.settings.PlayerSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.PlayerSettingsInjector;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.app.ui.splash.SplashActivityInjector;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.CountryInteractor;
import com.pelrator.pelrator.auth.CountryLocalSource;
import com.pelrator.pelrator.auth.CountryRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.remote.DictionaryService;
import com.pelrator.pelrator.remote.LanguageService;
import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.remote.VerificationService;
import com.pelrator.pelrator.state.ToggleFlags;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ContextHolder;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.CountryDao;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.data.db.LanguageDao;
import com.pelrator.pelrator.data.db.PelraTorDatabase;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.ApiConnection_Factory;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.data.net.CountryApi;
import com.pelrator.pelrator.data.net.DictionaryApi;
import com.pelrator.pelrator.data.net.LanguageApi;
import com.pelrator.pelrator.data.net.PaymentApi;
import com.pelrator.pelrator.data.net.SyncLockInteractor;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.device.BillingManager;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.device.NotificationPublisher_MembersInjector;
import com.pelrator.pelrator.player.PlayerService;
import com.pelrator.pelrator.player.PlayerServiceMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component wiring the application's providers and member injectors.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Passed to the use-case factories together with ioScheduler, to BaseFragmentMembersInjector and
   * to several fragment injectors. DoubleCheck makes it one instance for the whole component.
   */
  private Provider<io.reactivex.Scheduler> uiScheduler;
  private Provider<io.reactivex.Scheduler> ioScheduler;
  /**
   * Comes from the required AppModule. DatabaseFactory, PelraTorDatabaseFactory and the
   * AppPreferences and ContextHolder factories all capture it, so initialize assigns it before any
   * of them.
   */
  private Provider<Context> context;
  /**
   * This field holds the DatabaseManager. The card, dictionary, language
   * and user DAO factories all read from it, so they share one database manager.
   */
  private Provider<DatabaseManager> databaseManager;
  private Provider<CardDao> cardDao;
  /**
   * Built from appModule alone. Only the SelectLanguageActivity and RegistrationActivity injectors
   * receive it.
   */
  private Provider<ToggleFlags> preferenceStore;
  /**
   * One shared AppPreferences instance, given to ApiConnection, to the remote services and to many
   * use cases and injectors. Changes made through it are therefore seen everywhere.
   */
  private Provider<AppPreferences> configProvider;
  private Provider<ApiConnection> apiConnection;
  private Provider<ContextHolder> dataSource;
  private Provider<LanguageDao> languageDao;
  private Provider<DictionaryDao> dictionaryDao;
  /**
   * A second database handle, built straight from context rather than from databaseManager. Only
   * countryDao reads from it.
   */
  private Provider<PelraTorDatabase> pelraTorDatabase;
  private Provider<CountryDao> countryDao;
  private Provider<CardApi> cardApi;
  private Provider<CardRemoteSource> cardRemoteSource;
  private Provider<StudySettings> examManager;
  private Provider<LanguageService> languageService;
  private Provider<PaymentApi> paymentApi;
  private Provider<LanguageApi> languageApi;
  private Provider<LanguageRepository> exerciseStore;
  private Provider<LocaleMapper> playerController;
  private Provider<DictionaryService> dictionaryService;
  private Provider<CountryApi> countryApi;
  private Provider<UserApi> userApi;
  private Provider<DictionaryApi> dictionaryApi;
  /**
   * Both userSession and cardManager capture this memoized provider, so the two hold the same
   * SyncLockInteractor instance.
   */
  private Provider<SyncLockInteractor> syncLock;
  private Provider<CardSyncRepository> userSession;
  private Provider<AuthApi> authApi;
  private Provider<com.pelrator.pelrator.remote.AuthService> authRepository;
  private Provider<UserService> userService;
  private Provider<UserDao> userDao;
  private Provider<AuthService> authManager;
  /**
   * The MembersInjector fields are not memoized themselves. On each inject call they read their
   * providers again, so scoped bindings arrive as the shared instance and unscoped ones are
   * produced anew.
   */
  private MembersInjector<LanguageCardsApplication> applicationInjector;
  /**
   * Despite its name, it only sets the uiScheduler on an InjectableFragment.
   */
  private MembersInjector<InjectableFragment> baseActivityInjector;
  private Provider<UserRepository> settingsRepository;
  private Provider<CardSelectionInteractor> reviewManager;
  private Provider<NotificationScheduler> languageManager;
  private MembersInjector<ExercisesTimeFragment> exercisesTimeFragmentInjector;
  private MembersInjector<DailyGoalFragment> dailyGoalFragmentInjector;
  private Provider<DictionarySyncInteractor> cardManager;
  private MembersInjector<ExerciseSettingsActivity> exerciseSettingsInjector;
  private MembersInjector<AutoLearningSettingsActivity> autoLearningSettingsInjector;
  private MembersInjector<ExerciseActivity> exerciseInjector;
  private Provider<CardInteractor> learningManager;
  private MembersInjector<SelectDatabaseActivity> selectDatabaseInjector;
  private Provider<CountryLocalSource> configStore;
  private Provider<CountryRepository> countryRepository;
  private Provider<CountryInteractor> countryInteractor;
  private MembersInjector<SelectLanguageActivity> selectLanguageInjector;
  private MembersInjector<OpenCardsActivity> openCardsInjector;
  private MembersInjector<AutoLearningOpenCardsActivity> autoLearningOpenCardsInjector;
  private MembersInjector<AddCardActivity> addCardInjector;
  private MembersInjector<LoadingDBActivity> loadingDBInjector;
  private MembersInjector<MainActivity> mainActivityInjector;
  private MembersInjector<CardFragment> cardFragmentInjector;
  private MembersInjector<AutoLearningCardFragment> autoLearningCardFragmentInjector;
  private MembersInjector<BootReceiver> bootReceiverInjector;
  private MembersInjector<LoginActivity> loginActivityInjector;
  private MembersInjector<ProfileActivity> profileActivityInjector;
  private MembersInjector<SplashActivity> splashActivityInjector;
  private MembersInjector<PlayerService> playerServiceInjector;
  private MembersInjector<EditEmailActivity> editEmailInjector;
  private MembersInjector<EditNameActivity> editNameInjector;
  private MembersInjector<ChangePasswordActivity> changePasswordInjector;
  private MembersInjector<RegistrationActivity> registrationInjector;
  private Provider<VerifyUseCase> billingStore;
  private Provider<VerificationService> billingService;
  /**
   * Not wrapped in DoubleCheck. Each read calls DeviceModule.provideDevice again, so this
   * component keeps no BillingManager of its own.
   */
  private Provider<BillingManager> deviceHelper;
  private MembersInjector<RequestPremiumAccountDialog> requestPremiumAccountDialogInjector;
  private MembersInjector<SyncService> syncServiceInjector;
  private MembersInjector<PlayerSettingsActivity> playerSettingsInjector;
  private MembersInjector<NotificationPublisher> notificationPublisherInjector;
  private MembersInjector<EditLastNameActivity> editLastNameInjector;

  /**
   * Private, so only Builder.build can construct it, and only after every module field is
   * non-null.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the component. The caller must pass an AppModule through module()
   * before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments follows the dependencies. Each factory keeps the Provider objects it
   * is given at create time, so a field must be assigned before any line that passes it on.
   * Passing a field that is still null would be stored silently and fail only at a later get().
   * Nothing is built here: DoubleCheck postpones each factory's first call until get(), which
   * usually happens inside an inject method.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck.provider makes the first get() build the object under a lock, and every later
    // get() returns that same object. This is why most bindings here are singletons for the whole
    // component.
    this.uiScheduler = DoubleCheck.provider(MainSchedulerFactory.create(builder.schedulerModule));
    this.ioScheduler = DoubleCheck.provider(BackgroundSchedulerFactory.create(builder.schedulerModule));
    this.context = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    // Needs context, which is assigned on the line above.
    this.databaseManager = DoubleCheck.provider(DatabaseFactory.create(builder.dataModule, context));
    this.cardDao = DoubleCheck.provider(DaoFactory.create(builder.dataModule, databaseManager));
    this.configProvider = DoubleCheck.provider(ContextStoreFactory.create(builder.appProvidesModule, context));
    // The only binding in this block without DoubleCheck, so the component caches no
    // ApiConnection. Each API binding that reads it is memoized itself, so each of them calls this
    // provider at most once.
    this.apiConnection = ApiConnection_Factory.create(configProvider);
    this.cardApi = DoubleCheck.provider(CardApiFactory.create(builder.dataModule, apiConnection));
    this.cardRemoteSource = DoubleCheck.provider(CardRepositoryFactory.create(builder.dataModule, cardApi));
    this.dictionaryDao = DoubleCheck.provider(DictionaryDaoFactory.create(builder.dataModule, databaseManager));
    // Must come before examManager and reviewManager, because both capture it. It in turn needs
    // cardDao, cardRemoteSource and dictionaryDao, which are all assigned above it.
    this.learningManager = DoubleCheck.provider(ContentRepositoryFactory.create(builder.useCaseModule, cardDao, cardRemoteSource, dictionaryDao, configProvider, uiScheduler, ioScheduler));
    this.examManager = DoubleCheck.provider(StudySettingsFactory.create(builder.useCaseModule, learningManager, dictionaryDao, configProvider, databaseManager, uiScheduler, ioScheduler));
    // Takes the same learningManager instance as examManager, so both share one CardInteractor.
    this.reviewManager = DoubleCheck.provider(CardManagerFactory.create(builder.useCaseModule, dictionaryDao, configProvider, databaseManager, uiScheduler, ioScheduler, learningManager));
    this.languageDao = DoubleCheck.provider(LanguageDaoFactory.create(builder.dataModule, databaseManager));
    this.languageApi = DoubleCheck.provider(LanguageApiFactory.create(builder.dataModule, apiConnection));
    this.languageService = DoubleCheck.provider(LanguageServiceFactory.create(builder.dataModule, languageApi));
    this.exerciseStore = DoubleCheck.provider(LanguageRepositoryFactory.create(builder.useCaseModule, languageDao, languageService, configProvider, uiScheduler, ioScheduler));
    // dataSource must exist before playerController, which is built from it.
    this.dataSource = DoubleCheck.provider(SettingsFactory.create(builder.appProvidesModule, context));
    this.playerController = DoubleCheck.provider(LocaleMapperFactory.create(builder.appProvidesModule, dataSource));
    this.dictionaryApi = DoubleCheck.provider(DictionaryApiFactory.create(builder.dataModule, apiConnection));
    this.dictionaryService = DoubleCheck.provider(DictionaryRepositoryFactory.create(builder.dataModule, dictionaryApi, configProvider));
    this.syncLock = DoubleCheck.provider(SyncLockInteractorFactory.create(builder.dataModule));
    // Combines the local DAOs, the remote card and dictionary sources, exerciseStore and syncLock.
    // It shares both syncLock and exerciseStore with cardManager further down.
    this.userSession = DoubleCheck.provider(CardSyncRepositoryFactory.create(builder.useCaseModule, cardDao, cardRemoteSource, dictionaryDao, dictionaryService, configProvider, exerciseStore, syncLock));
    this.authApi = DoubleCheck.provider(AuthApiFactory.create(builder.dataModule, apiConnection));
    this.authRepository = DoubleCheck.provider(AuthRepositoryFactory.create(builder.dataModule, authApi, configProvider));
    this.userApi = DoubleCheck.provider(UserApiFactory.create(builder.dataModule, apiConnection));
    this.userService = DoubleCheck.provider(UserServiceFactory.create(builder.dataModule, userApi, configProvider));
    this.userDao = DoubleCheck.provider(UserDaoFactory.create(builder.dataModule, databaseManager));
    // Its inputs authRepository, userService and userDao are all assigned on the lines just above.
    // It must be in place before applicationInjector, which captures it.
    this.authManager = DoubleCheck.provider(AccountManagerFactory.create(builder.useCaseModule, authRepository, userService, userDao, configProvider, databaseManager, uiScheduler, ioScheduler));
    // The application receives seven bindings. Because all of them are memoized, the application
    // and any later inject target that asks for one of them get the same object.
    this.applicationInjector = LanguageCardsApplicationMembersInjector.create(databaseManager, examManager, reviewManager, exerciseStore, playerController, userSession, authManager);
    this.baseActivityInjector = BaseFragmentMembersInjector.create(uiScheduler);
    this.settingsRepository = DoubleCheck.provider(UserRepositoryFactory.create(builder.useCaseModule, userService, userDao, configProvider, uiScheduler, ioScheduler));
    // Builds on examManager and reviewManager, so both must already be assigned. BootReceiver and
    // NotificationPublisher later receive this same trio.
    this.languageManager = DoubleCheck.provider(NotificationSchedulerFactory.create(builder.useCaseModule, examManager, reviewManager));
    this.exercisesTimeFragmentInjector = ExercisesTimeFragmentMembersInjector.create(uiScheduler, configProvider, userSession, settingsRepository, exerciseStore, languageManager, reviewManager, examManager);
    this.dailyGoalFragmentInjector = DailyGoalFragmentMembersInjector.create(uiScheduler, reviewManager);
    // Shares syncLock with userSession, so both draw on one SyncLockInteractor instance.
    this.cardManager = DoubleCheck.provider(SyncInteractorFactory.create(builder.useCaseModule, dictionaryDao, dictionaryService, cardDao, cardRemoteSource, configProvider, exerciseStore, uiScheduler, ioScheduler, syncLock));
    this.exerciseSettingsInjector = ExerciseSettingsInjector.create(settingsRepository, examManager, cardManager);
    this.autoLearningSettingsInjector = AutoLearningSettingsActivity_MembersInjector.create(settingsRepository, reviewManager, cardManager);
    this.exerciseInjector = ExerciseActivity_MembersInjector.create(settingsRepository, examManager);
    this.selectDatabaseInjector = SelectDatabaseActivityMembersInjector.create(cardManager, learningManager, settingsRepository, authManager, configProvider);
    // Starts the country chain. countryDao feeds configStore (local), countryApi feeds
    // countryInteractor (remote), and countryRepository combines the two. Only
    // selectLanguageInjector consumes the result.
    this.pelraTorDatabase = DoubleCheck.provider(PelraTorDatabaseFactory.create(builder.dataModule, context));
    this.countryDao = DoubleCheck.provider(DatabaseDaoFactory.create(builder.dataModule, pelraTorDatabase));
    this.configStore = DoubleCheck.provider(CountryLocalSourceFactory.create(builder.dataModule, countryDao));
    this.countryApi = DoubleCheck.provider(CountryApiFactory.create(builder.dataModule, apiConnection));
    this.countryInteractor = DoubleCheck.provider(CountryInteractorFactory.create(builder.dataModule, countryApi));
    this.countryRepository = DoubleCheck.provider(RepositoryFactory.create(builder.dataModule, configStore, countryInteractor));
    // Assigned here, just before its first consumer, selectLanguageInjector. Moving it below the
    // lines that pass it would capture null.
    this.preferenceStore = DoubleCheck.provider(ToggleFlagsFactory.create(builder.appModule));
    this.selectLanguageInjector = SelectLanguageActivity_MembersInjector.create(userSession, settingsRepository, exerciseStore, countryRepository, configProvider, playerController, dataSource, preferenceStore);
    this.openCardsInjector = OpenCardsActivity_MembersInjector.create(databaseManager, configProvider, exerciseStore, settingsRepository, learningManager);
    this.autoLearningOpenCardsInjector = AutoLearningOpenCardsActivityMembersInjector.create(databaseManager, configProvider, exerciseStore, settingsRepository, reviewManager, cardManager);
    this.addCardInjector = AddCardActivityMembersInjector.create(exerciseStore, playerController, databaseManager, learningManager);
    this.loadingDBInjector = LoadingDBActivity_MembersInjector.create(databaseManager, configProvider, exerciseStore, playerController, learningManager);
    this.mainActivityInjector = MainActivityMembersInjector.create(databaseManager, configProvider, playerController, authManager, settingsRepository, exerciseStore, learningManager);
    this.cardFragmentInjector = CardFragment_MembersInjector.create(uiScheduler, databaseManager, configProvider, playerController, exerciseStore, learningManager);
    this.autoLearningCardFragmentInjector = AutoLearningCardFragmentMembersInjector.create(uiScheduler, databaseManager, configProvider, playerController, exerciseStore, learningManager);
    this.bootReceiverInjector = BootReceiverMembersInjector.create(examManager, reviewManager);
    this.loginActivityInjector = LoginActivityMembersInjector.create(authManager, exerciseStore, userSession, configProvider);
    this.profileActivityInjector = ProfileActivityMembersInjector.create(authManager, settingsRepository, cardManager, userSession, configProvider);
    this.splashActivityInjector = SplashActivityInjector.create(configProvider, settingsRepository, userSession, exerciseStore);
    this.playerServiceInjector = PlayerServiceMembersInjector.create(configProvider, exerciseStore, playerController);
    this.editEmailInjector = EditEmailActivityMembersInjector.create(settingsRepository);
    this.editNameInjector = EditNameActivityMembersInjector.create(settingsRepository);
    this.changePasswordInjector = ChangePasswordActivityMembersInjector.create(settingsRepository);
    this.registrationInjector = RegistrationActivityMembersInjector.create(preferenceStore, authManager, userSession, configProvider);
    // Starts the billing chain: paymentApi feeds billingService, which feeds billingStore, which
    // feeds deviceHelper, which is consumed only by requestPremiumAccountDialogInjector.
    this.paymentApi = DoubleCheck.provider(PaymentApiFactory.create(builder.dataModule, apiConnection));
    this.billingService = DoubleCheck.provider(PaymentRepositoryFactory.create(builder.dataModule, paymentApi));
    this.billingStore = DoubleCheck.provider(VerifyUseCaseFactory.create(builder.useCaseModule, billingService, uiScheduler, ioScheduler));
    // No DoubleCheck wrapper. Every read runs DeviceModule_ProvideDeviceFactory.get, and that
    // calls provideDevice with the memoized context and billingStore.
    this.deviceHelper = DeviceModule_ProvideDeviceFactory.create(builder.deviceModule, context, billingStore);
    this.requestPremiumAccountDialogInjector = RequestPremiumAccountDialogMembersInjector.create(authManager, settingsRepository, userSession, cardManager, configProvider, deviceHelper);
    this.syncServiceInjector = SyncServiceMembersInjector.create(authManager, userSession, cardManager);
    this.playerSettingsInjector = PlayerSettingsInjector.create(configProvider);
    this.notificationPublisherInjector = NotificationPublisher_MembersInjector.create(authManager, examManager, languageManager);
    this.editLastNameInjector = EditLastNameActivityMembersInjector.create(settingsRepository);
  }

  /**
   * Returns the memoized scheduler, so repeated calls give the same instance that the use cases
   * received.
   */
  @Override
  public io.reactivex.Scheduler mainScheduler() {
    return this.uiScheduler.get();
  }

  /**
   * Like mainScheduler, but for the background scheduler wired into the use-case factories.
   */
  @Override
  public io.reactivex.Scheduler backgroundScheduler() {
    return this.ioScheduler.get();
  }

  /**
   * Each inject overload hands its target to the matching injector. Injecting the same object
   * twice writes its fields again; memoized bindings come back as the same instances, so only
   * unscoped ones can differ.
   */
  @Override
  public void inject(BootReceiver receiver) {
    bootReceiverInjector.injectMembers(receiver);
  }

  /**
   * Supplies the application with databaseManager, examManager, reviewManager, exerciseStore,
   * playerController, userSession and authManager.
   */
  @Override
  public void inject(LanguageCardsApplication application) {
    applicationInjector.injectMembers(application);
  }

  /**
   * Java picks the overload by the argument's declared type. A fragment passed as
   * InjectableFragment therefore gets only the scheduler, even if its class has its own, more
   * specific overload.
   */
  @Override
  public void inject(InjectableFragment fragment) {
    baseActivityInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SyncService service) {
    syncServiceInjector.injectMembers(service);
  }

  @Override
  public void inject(AddCardActivity activity) {
    addCardInjector.injectMembers(activity);
  }

  @Override
  public void inject(AutoLearningCardFragment fragment) {
    autoLearningCardFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AutoLearningOpenCardsActivity activity) {
    autoLearningOpenCardsInjector.injectMembers(activity);
  }

  /**
   * The only target that receives deviceHelper. Each injection calls provideDevice again rather
   * than reusing an earlier BillingManager.
   */
  @Override
  public void inject(RequestPremiumAccountDialog dialog) {
    requestPremiumAccountDialogInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ExerciseActivity activity) {
    exerciseInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoadingDBActivity activity) {
    loadingDBInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityInjector.injectMembers(activity);
  }

  /**
   * CardFragment and AutoLearningCardFragment receive the same six bindings, including the shared
   * uiScheduler and learningManager.
   */
  @Override
  public void inject(CardFragment fragment) {
    cardFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OpenCardsActivity activity) {
    openCardsInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChangePasswordActivity activity) {
    changePasswordInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditEmailActivity activity) {
    editEmailInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditLastNameActivity activity) {
    editLastNameInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditNameActivity activity) {
    editNameInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfileActivity activity) {
    profileActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(DailyGoalFragment fragment) {
    dailyGoalFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ExercisesTimeFragment fragment) {
    exercisesTimeFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RegistrationActivity activity) {
    registrationInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectDatabaseActivity activity) {
    selectDatabaseInjector.injectMembers(activity);
  }

  /**
   * Receives the largest set of bindings: the country repository chain plus dataSource and
   * preferenceStore, which no other activity here gets together.
   */
  @Override
  public void inject(SelectLanguageActivity activity) {
    selectLanguageInjector.injectMembers(activity);
  }

  @Override
  public void inject(AutoLearningSettingsActivity activity) {
    autoLearningSettingsInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExerciseSettingsActivity activity) {
    exerciseSettingsInjector.injectMembers(activity);
  }

  @Override
  public void inject(PlayerSettingsActivity activity) {
    playerSettingsInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationPublisher publisher) {
    notificationPublisherInjector.injectMembers(publisher);
  }

  /**
   * A Service gets configProvider, exerciseStore and playerController, the same instances that the
   * activities hold.
   */
  @Override
  public void inject(PlayerService service) {
    playerServiceInjector.injectMembers(service);
  }

  /**
   * Collects the modules for the component. Only AppModule has a setter, so the other five modules
   * always get their default instances in build().
   */
  public static final class Builder {
    private SchedulerModule schedulerModule;

    private AppModule appModule;

    private DataModule dataModule;

    private AppProvidesModule appProvidesModule;

    private UseCaseModule useCaseModule;

    private DeviceModule deviceModule;

    private Builder() {
    }

    /**
     * Fills in the five defaultable modules and then constructs the component. Calling build()
     * twice returns two components that share these module objects but have separate singletons.
     * For example, each one would open its own databaseManager.
     */
    public AppComponent build() {
      if (schedulerModule == null) {
       this.schedulerModule = new SchedulerModule();
      }
      // AppModule has no default, because it supplies the Context. A missing AppModule throws an
      // IllegalStateException that names AppModule's canonical class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
       this.dataModule = new DataModule();
      }
      if (appProvidesModule == null) {
       this.appProvidesModule = new AppProvidesModule();
      }
      if (useCaseModule == null) {
       this.useCaseModule = new UseCaseModule();
      }
      if (deviceModule == null) {
       this.deviceModule = new DeviceModule();
      }
      return new AppComponentImpl(this);
    }

    /**
     * A null argument is rejected by Preconditions.checkNotNull before it is stored. Calling
     * module() again replaces the earlier AppModule, and the method returns this so calls can be
     * chained.
     */
    public Builder module(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
