/*
 * Dagger injector for NotificationPublisher. It keeps one provider per injected field and, on each
 * injectMembers call, assigns a value from each provider to the matching package-private field.
 * Whether repeated injections share instances depends on the providers it was created with.
 */
package com.pelrator.pelrator.device;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationPublisher_MembersInjector
    implements MembersInjector<NotificationPublisher> {
  private final Provider<AuthService> settingsProvider;

  private final Provider<StudySettings> notificationStateProvider;

  private final Provider<NotificationScheduler> exerciseSchedulerProvider;

  public NotificationPublisher_MembersInjector(
      Provider<AuthService> settingsProvider,
      Provider<StudySettings> notificationStateProvider,
      Provider<NotificationScheduler> exerciseSchedulerProvider) {
    this.settingsProvider = settingsProvider;
    this.notificationStateProvider = notificationStateProvider;
    this.exerciseSchedulerProvider = exerciseSchedulerProvider;
  }

  /**
   * A null target throws NullPointerException before any provider is called; otherwise the three
   * fields are assigned in declaration order.
   */
  @Override
  public void injectMembers(NotificationPublisher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
    instance.notificationState = notificationStateProvider.get();
    instance.exerciseScheduler = exerciseSchedulerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<NotificationPublisher> create(
      Provider<AuthService> settingsProvider,
      Provider<StudySettings> notificationStateProvider,
      Provider<NotificationScheduler> exerciseSchedulerProvider) {
    return new NotificationPublisher_MembersInjector(
        settingsProvider, notificationStateProvider, exerciseSchedulerProvider);
  }
}
