package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.LanguageService;
import com.pelrator.pelrator.data.db.LanguageDao;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class LanguageRepository {
    private final LanguageDao languageDao;
    private final LanguageService languageService;
    private final AppPreferences preferences;

    /**
     * Конструктор класса LanguageRepository.
     *
     * @param languageDao        Репозиторий БД.
     * @param languageService    Репозиторий сервера языков.
     * @param preferences        Репозиторий настроек.
     * @param observeScheduler   Планировщик наблюдений.
     * @param subscribeScheduler Планировщик подписок.
     */
    public LanguageRepository(LanguageDao languageDao, LanguageService languageService,
                              AppPreferences preferences, Scheduler observeScheduler,
                              Scheduler subscribeScheduler) {
        this.languageDao = languageDao;
        this.languageService = languageService;
        this.preferences = preferences;
    }

    /**
     * Функция getIso3Code.
     * Описание метода - получение значения iso3Code из таблицы БД для языков по значению remoteId.<br/><br/>
     * Входные параметры -> id.<br/>
     * Исходящие параметры -> languageDao.findByRemoteIdAsync(id).map(Language::getIso3Code).
     */
    public Maybe<String> getIso3Code(long id) {
        // The id is the remote language id, matched through findByRemoteIdAsync.
        return languageDao.findByRemoteIdAsync(id)
                .map(Language::getIso3Code);
    }
    /**
     * Функция getIsoCodePair.
     * Описание метода - получение пары значений iso3Code из таблицы БД для языков по значениям remoteId.<br/><br/>
     * Входные параметры -> nativeLanguageId, studyLanguageId.<br/>
     * Исходящие параметры -> Maybe.zip(getIso3Code(nativeLanguageId), getIso3Code(studyLanguageId), Pair::<br/>
     * new).
     */
    public Maybe<Pair<String, String>> getIsoCodePair(long nativeLanguageId,
                                                    long studyLanguageId) {
        // The pair keeps argument order: the first is the native language code, the second the
        // study one.
        return Maybe.zip(getIso3Code(nativeLanguageId),
                getIso3Code(studyLanguageId),
                Pair::new);
    }

    /**
     * Функция loadLanguages.
     * Описание метода - обновление и получение таблицы/списка объектов класса Language.<br/><br/>
     * Входные параметры -> forceRefresh.<br/>
     * Исходящие параметры -> если forceRefresh, languageService.getLanguages().flatMapCompletable(languageDao::addLanguagesAsync)
     * * .andThen(languageDao.queryAllAsync()).onErrorResumeNext(error -> languageDao.queryAllAsync()), иначе
     * * languageDao.queryAllAsync().<br/>
     * Таблица языков из БД.
     */
    public Single<List<Language>> loadLanguages(boolean forceRefresh) {
        if (forceRefresh) {
            // With forceRefresh the server list goes to addLanguagesAsync and the table is then
            // read back, and the lambda given an error also returns the local table query, so the
            // list comes from the database in both paths.
            return languageService.getLanguages()
                    .flatMapCompletable(languageDao::addLanguagesAsync)
                    .andThen(languageDao.queryAllAsync())
                    .onErrorResumeNext(error -> languageDao.queryAllAsync());
        } else {
            // Without forceRefresh the server is not contacted.
            return languageDao.queryAllAsync();
        }
    }
    public List<Language> getAllLanguages() {
        return languageDao.getAll();
    }

    /**
     * Функция getLanguageNames.
     * Описание метода - получение списка имен языков.<br/><br/>
     * Входные параметры -> languages - <Language>.<br/>
     * Исходящие параметры -> names - <String>.
     */
    public List<String> getLanguageNames(List<Language> languages) {
        // Names keep the order of the input list; an empty list gives an empty list.
        List<String> names = new ArrayList<>();
        for (Language l: languages) {
            names.add(l.getName());
        }
        return names;
    }
    public Language getStudyLanguage() {
        // Looks up by the remote id stored in preferences, not by a local row id.
        return languageDao.getByRemoteId(preferences.getStudyLanguageId());
    }
    public Language getNativeLanguage() {
        return languageDao.getByRemoteId(preferences.getNativeLanguageId());
    }

}
