package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.Single;

import java.util.List;

public interface DictionaryService {

    /**
     * Dictionaries are selected by native language id and study language id together.
     */
    Single<List<Dictionary>> getDictionaries(long nativeLanguageId, long studyLanguageId);

}
