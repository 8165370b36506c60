/*
 * Loads dictionaries for a language pair and tags them by type. The getOrCreate request runs
 * first; only after it succeeds are the default dictionaries for the stored language level
 * fetched, and an error from either fails the returned Single. Tags are written by mutating the
 * fetched Dictionary objects in place, default-code matches first, then the fixed active, studied
 * and loaded codes, so a dictionary matching both ends with the later type.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.remote.DictionaryService
import com.pelrator.pelrator.domain.model.Dictionary
import com.pelrator.pelrator.util.AppPreferences
import io.reactivex.Single

class DictionaryApiRepository constructor(
    private val dictionaryApi: DictionaryApi,
    private val prefUtils: AppPreferences
) : DictionaryService {

    override fun getDictionaries(nativeLanguageId: Long, studyLanguageId: Long): Single<List<Dictionary>> {
        return dictionaryApi.getDictionaries(GetDictionariesRequest(nativeLanguageId, studyLanguageId))
            .flatMap { dictionaries ->
                getDefaultDictionaries().map { defaultDictionaries ->
                    mapTypeToDictionaries(
                        dictionaries,
                        defaultDictionaries
                    )
                }
            }
            .map(this::mapOtherDictionaryTypes)
    }

    /**
     * Only the first dictionary carrying each fixed code is retagged; later duplicates keep
     * whatever type they had.
     */
    private fun mapOtherDictionaryTypes(dictionaries: List<Dictionary>): List<Dictionary> {
        dictionaries.find { it.code == Dictionary.CODE_ACTIVE }?.let {
            it.dictionaryType = Dictionary.TYPE_ACTIVE_DICTIONARY
        }
        dictionaries.find { it.code == Dictionary.CODE_STUDIED }?.let {
            it.dictionaryType = Dictionary.TYPE_STUDIED_DICTIONARY
        }
        dictionaries.find { it.code == Dictionary.CODE_LOADED }?.let {
            it.dictionaryType = Dictionary.TYPE_LOADED_DICTIONARY
        }

        return dictionaries
    }

    internal fun mapTypeToDictionaries(
        dictionaries: List<Dictionary>,
        defaultDictionaries: List<DefaultDictionary>
    ): List<Dictionary> {
        // Each default entry tags only the first dictionary with its code; names other than
        // autolearn or kb change nothing.
        defaultDictionaries.forEach {  defaultDictionary ->
            dictionaries
                .find { it.code == defaultDictionary.code }
                ?.let {
                    when {
                        defaultDictionary.isAutoLearning() -> it.dictionaryType =
                            Dictionary.TYPE_AUTO_LEARNING_DEFAULT_DICTIONARY

                        defaultDictionary.isKnowledgeBase() -> it.dictionaryType =
                            Dictionary.TYPE_DEFAULT_DICTIONARY
                    }
                }
        }

        return dictionaries
    }

    internal fun getDefaultDictionaries(): Single<List<DefaultDictionary>> {
        return dictionaryApi.getDefaultDictionaries(prefUtils.getLanguageLevel())
    }
}
