/*
 * Implements LanguageService by returning LanguageApi's languages Single, adding only debug
 * logging.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.domain.model.Language
import com.pelrator.pelrator.remote.LanguageService
import io.reactivex.Single
import timber.log.Timber

class LanguageApiRepository(private val languageApi: LanguageApi) : LanguageService {
  /**
   * doOnEvent logs the list or the error without changing either.
   */
  override fun getLanguages(): Single<List<Language>> = languageApi.languages
    .doOnEvent { languages, error -> Timber.d("getLanguages $languages, $error") }

}
