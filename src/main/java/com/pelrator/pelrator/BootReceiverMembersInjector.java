/*
 * Fills the two injectable fields of a BootReceiver from providers given at construction. The
 * static create method is a plain factory for the constructor. injectMembers calls each provider's
 * get once per injection, so whether the receiver gets a shared or a new instance depends on the
 * provider.
 */
package com.pelrator.pelrator;

import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.StudySettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiverMembersInjector implements MembersInjector<BootReceiver> {
  /**
   * Source for the receiver's cardReminder field.
   */
  private final Provider<StudySettings> reminderSchedulerProvider;

  /**
   * Source for the receiver's autoLearningReminder field.
   */
  private final Provider<CardSelectionInteractor> alarmSchedulerProvider;

  public BootReceiverMembersInjector(Provider<StudySettings> reminderSchedulerProvider,
      Provider<CardSelectionInteractor> alarmSchedulerProvider) {
    this.reminderSchedulerProvider = reminderSchedulerProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<StudySettings> reminderSchedulerProvider,
      Provider<CardSelectionInteractor> alarmSchedulerProvider) {    return new BootReceiverMembersInjector(reminderSchedulerProvider, alarmSchedulerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // Rejects null before any provider is called, so no provider work is done for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cardReminder = reminderSchedulerProvider.get();
    instance.autoLearningReminder = alarmSchedulerProvider.get();
  }

}
