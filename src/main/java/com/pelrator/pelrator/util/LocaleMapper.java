/*
 * Turns a Language into a java.util.Locale whose language part is the Language's ISO3 code.
 */
package com.pelrator.pelrator.util;

import com.pelrator.pelrator.domain.model.Language;

import java.util.Locale;

public final class LocaleMapper {

    public LocaleMapper(ContextHolder contextHolder) {}

    public Locale toLocale(Language language) {
        return new Locale(language.getIso3Code());
    }
}
