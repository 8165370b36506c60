package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.Language;

import i.b.u;

import java.util.List;

public interface LanguageService {

    /**
     * LanguageRepository writes this list locally when forceRefresh is set.
     */
    u<List<Language>> getLanguages();

}
