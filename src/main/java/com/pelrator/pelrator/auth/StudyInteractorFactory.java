/*
 * Declares only a constructor that accepts two Marker instances, the app preferences and a main
 * and an IO scheduler, with an empty body, so instances hold no state.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.Marker;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Scheduler;

public class StudyInteractorFactory {

    public StudyInteractorFactory(Marker cloudMarker,
                                  Marker serverMarker,
                                  AppPreferences preferences,
                                  Scheduler mainScheduler,
                                  Scheduler ioScheduler) {
    }
}
