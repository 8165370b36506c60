package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.io.File;

public class UserRepository {
    private final UserService userService;
    private final UserDao userDao;
    private final Scheduler observeScheduler;
    private final Scheduler subscribeScheduler;

    /**
     * Конструктор класса UserRepository.
     *
     * @param userService        Репозиторий сервера пользователей.
     * @param userDao            Репозиторий БД.
     * @param preferences        Репозиторий настроек.
     * @param observeScheduler   Планировщик наблюдений.
     * @param subscribeScheduler Планировщик подписок.
     */
    public UserRepository(UserService userService, UserDao userDao,
                          AppPreferences preferences,
                          Scheduler observeScheduler, Scheduler subscribeScheduler) {
        this.userService = userService;
        this.userDao = userDao;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
    }

    /**
     * Функция changePassword.
     * Описание метода - смена пароля пользователя на сервере.<br/><br/>
     * Входные параметры -> newPassword.<br/>
     * Исходящие параметры -> this.userService.changePassword(newPassword).subscribeOn(this.subscribeScheduler).observeOn(<br/>
     * this.observeScheduler).
     */
    public Completable changePassword(String newPassword) {
        // Only forwards the new password; nothing is stored locally.
        return userService.changePassword(newPassword)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Функция loadUser.
     * Описание метода - получение пользователя с сервера с сохранением в БД или из БД.<br/><br/>
     * Входные параметры -> forceRefresh.<br/>
     * Исходящие параметры -> если forceRefresh, пользователь загружается через this.userService.getUser()
     * * и сохраняется через this.userDao.saveUserAsync(user), иначе this.userDao.getUserAsync();
     * * подписка на this.subscribeScheduler, наблюдение на this.observeScheduler.
     */
    public Maybe<User> loadUser(boolean forceRefresh) {
        // With forceRefresh the server user is written through saveUserAsync; otherwise only the
        // local copy is read and the server is not contacted.
        return (forceRefresh ?
                userService.getUser()
                        .flatMapMaybe(user -> userDao.saveUserAsync(user)
                                .toSingleDefault(user).toMaybe())
                        .switchIfEmpty((MaybeSource<User>) ignored -> {
                            userDao.getUserAsync();
                        }) :
                userDao.getUserAsync())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Функция uploadAvatar.
     * Описание метода - загрузка аватара пользователя на сервер.<br/><br/>
     * Входные параметры -> file.<br/>
     * Исходящие параметры -> this.userService.uploadAvatar(file).
     */
    public Single<String> uploadAvatar(File file) {
        // No schedulers are applied here, unlike the other calls, so the caller decides the
        // threads.
        return userService.uploadAvatar(file);
    }

    /**
     * Функция isPremiumUser.
     * Описание метода - получение данных о том, является ли пользователь премиум пользователем.<br/><br/>
     * Входные параметры -> currentUser = this.userDao.getCurrentUser();<br/>
     * Исходящие параметры -> return currentUser != null && currentUser.isPremium()
     * * && currentUser.getPremiumExpirationDate() > System.currentTimeMillis().
     */
    public boolean isPremiumUser() {
        User currentUser = userDao.getCurrentUser();
        // A missing user counts as not premium. The flag alone is not enough: the expiration, in
        // epoch milliseconds, must be later than now, so an expiration equal to now already fails.
        return (currentUser != null) &&
                currentUser.isPremium() &&
                (currentUser.getPremiumExpirationDate()
                        > System.currentTimeMillis());
    }

    /**
     * Функция updateUser.
     * Описание метода - обновление данных о пользователе на сервере и в БД.<br/><br/>
     * Входные параметры -> user - User .<br/>
     * Исходящие параметры -> this.userService.updateUser(user).flatMapCompletable(this.userDao::updateUserAsync)
     * * .subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler).
     */
    public Completable updateUser(User user) {
        // The user returned by the server, not the argument, is what gets written locally.
        return userService.updateUser(user)
                .flatMapCompletable(this.userDao::updateUserAsync)
                .subscribeOn(this.subscribeScheduler)
                .observeOn(this.observeScheduler);
    }
}
