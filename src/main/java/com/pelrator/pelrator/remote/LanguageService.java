/*
 * Declares one remote call that returns the list of languages.
 */
package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.Language;

import io.reactivex.Single;

import java.util.List;

public interface LanguageService {

    Single<List<Language>> getLanguages();

}
