package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.Marker;
import com.pelrator.pelrator.util.AppPreferences;

import i.b.t;

public class StudyInteractorFactory {

    public StudyInteractorFactory(Marker cloudMarker,
                                  Marker serverMarker,
                                  AppPreferences preferences,
                                  t mainScheduler,
                                  t ioScheduler) {
    }
}
