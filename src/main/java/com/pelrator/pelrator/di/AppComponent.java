/*
 * Declares the Dagger component that builds the app's object graph from six modules and fills
 * injected fields on objects the Android framework creates itself, such as activities, fragments,
 * services, receivers and the application. Each inject method takes one concrete type, and Dagger
 * generates code that resolves that type's @Inject fields from the module bindings. The component
 * also inherits SchedulerProvider, so whatever schedulers that interface exposes can be read
 * straight from the component. Singleton-scoped bindings live as long as one component instance.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.BootReceiver;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.app.base.InjectableFragment;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningCardFragment;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.loadingdb.LoadingDBActivity;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.opencards.CardFragment;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.profile.ChangePasswordActivity;
import com.pelrator.pelrator.app.ui.profile.EditEmailActivity;
import com.pelrator.pelrator.app.ui.profile.EditLastNameActivity;
import com.pelrator.pelrator.app.ui.profile.EditNameActivity;
import com.pelrator.pelrator.app.ui.profile.ProfileActivity;
import com.pelrator.pelrator.app.ui.registration.DailyGoalFragment;
import com.pelrator.pelrator.app.ui.registration.ExercisesTimeFragment;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity;
import com.pelrator.pelrator.app.ui.settings.AutoLearningSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.ExerciseSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.PlayerSettingsActivity;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.player.PlayerService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class,
        UseCaseModule.class,
        DataModule.class,
        DeviceModule.class,
        SchedulerModule.class,
        AppProvidesModule.class})
public interface AppComponent extends SchedulerModule.SchedulerProvider {

    // These are members-injection methods: each fills the @Inject fields of an already constructed
    // object, so it must run before that object reads any of them, and until then those fields
    // hold null.
    void inject(BootReceiver receiver);

    void inject(LanguageCardsApplication languageCardsApplication);

    // Dagger injects by the declared parameter type, so passing a subclass here fills only the
    // fields declared in InjectableFragment and its superclasses, not fields added by the
    // subclass.
    void inject(InjectableFragment fragment);

    void inject(SyncService syncService);

    void inject(AddCardActivity addCardActivity);

    void inject(AutoLearningCardFragment autoLearningCardFragment);

    void inject(AutoLearningOpenCardsActivity autoLearningOpenCardsActivity);

    void inject(RequestPremiumAccountDialog requestPremiumAccountDialog);

    void inject(ExerciseActivity exerciseActivity);

    void inject(LoadingDBActivity loadingDBActivity);

    void inject(LoginActivity loginActivity);

    void inject(MainActivity mainActivity);

    void inject(CardFragment cardFragment);

    void inject(OpenCardsActivity openCardsActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    void inject(EditEmailActivity editEmailActivity);

    void inject(EditLastNameActivity editLastNameActivity);

    void inject(EditNameActivity editNameActivity);

    void inject(ProfileActivity profileActivity);

    void inject(DailyGoalFragment dailyGoalFragment);

    void inject(ExercisesTimeFragment exercisesTimeFragment);

    void inject(RegistrationActivity registrationActivity);

    void inject(SelectDatabaseActivity selectDatabaseActivity);

    void inject(SelectLanguageActivity selectLanguageActivity);

    void inject(AutoLearningSettingsActivity autoLearningSettingsActivity);

    void inject(ExerciseSettingsActivity exerciseSettingsActivity);

    void inject(PlayerSettingsActivity playerSettingsActivity);

    void inject(SplashActivity splashActivity);

    void inject(NotificationPublisher notificationPublisher);

    void inject(PlayerService playerService);

}
