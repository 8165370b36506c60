package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.Single;

import java.util.List;

public interface DictionaryService {

    /**
     * Dictionaries are selected by country id and native language id together.
     */
    Single<List<Dictionary>> getDictionaries(long countryId, long nativeLanguageId);

}
