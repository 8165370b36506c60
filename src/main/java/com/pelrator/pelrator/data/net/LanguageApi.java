/*
 * Retrofit interface whose single GET reads the language list from users/languages/, relative to
 * the configured base URL.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.domain.model.Language;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

public interface LanguageApi {

    @GET("users/languages/")
    Single<List<Language>> getLanguages();
}
