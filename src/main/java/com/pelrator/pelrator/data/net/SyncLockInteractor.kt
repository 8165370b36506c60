package com.pelrator.pelrator.data.net

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import timber.log.Timber

class SyncLockInteractor {
  /**
   * BehaviorSubject replays the current flag, so a waiter sees the state at once; serialized so
   * onNext is callable from several threads.
   */
  val syncUpLockSubject: Subject<Boolean> = BehaviorSubject.createDefault(false).toSerialized()
  val getOrCreateDictionariesLockSubject: Subject<Boolean> = BehaviorSubject.createDefault(false).toSerialized()
  val getOrCreateCardsLockSubject: Subject<Boolean> = BehaviorSubject.createDefault(false).toSerialized()

  /**
   * Clears the flag whoever calls it, so call it only after a matching acquire.
   */
  fun releaseSyncUpLock() {
    syncUpLockSubject.onNext(false)
    Timber.i("Lock released syncUp")
  }

  // Marks sync-up as running, then waits until neither dictionaries nor cards are being created.
  fun acquireSyncUpLock(): Completable {
    // Deferred: the flag is set at subscription time, before waiting on the other locks.
    return Single.fromCallable {
      syncUpLockSubject.onNext(true)
      Timber.i("Lock acquired syncUp")
    }.flatMap {
      // Completes once each flag has been seen false; the zipped value itself is discarded.
      Single.zip(
        getOrCreateDictionariesLockSubject.filter { !it }.firstOrError(),
        getOrCreateCardsLockSubject.filter { !it }.firstOrError(),
        BiFunction<Boolean, Boolean, Boolean> { dictionariesLocked, cardsLocked -> dictionariesLocked and cardsLocked })
    }.ignoreElement()
  }

  fun releaseGetOrCreateDictionariesLock() {
    getOrCreateDictionariesLockSubject.onNext(false)
    Timber.i("Lock released dictionaries")
  }

  // Marks dictionary creation as running, then waits until no sync-up is running. While one runs,
  // the mark is withdrawn, so that a sync-up waiting for it goes on, and set again after it.
  fun acquireGetOrCreateDictionariesLock(): Completable {
    return Single.fromCallable {
      getOrCreateDictionariesLockSubject.onNext(true)
      Timber.i("Lock acquired dictionaries")
    }.flatMap { syncUpLockSubject.firstOrError() }
      .flatMapCompletable { syncing ->
        if (!syncing) Completable.complete() else releaseGetOrCreateDictionariesLockCompletable()
          .andThen(syncUpLockSubject.filter { !it }.firstOrError().ignoreElement())
          .andThen(acquireGetOrCreateDictionariesLock())
      }
  }

  fun releaseGetOrCreateCardsLock() {
    getOrCreateCardsLockSubject.onNext(false)
    Timber.i("Lock released cards")
  }

  // Marks card creation as running, then waits until no sync-up is running. While one runs,
  // the mark is withdrawn, so that a sync-up waiting for it goes on, and set again after it.
  fun acquireGetOrCreateCardsLock(): Completable {
    return Single.fromCallable {
      getOrCreateCardsLockSubject.onNext(true)
      Timber.i("Lock acquired cards")
    }.flatMap { syncUpLockSubject.firstOrError() }
      .flatMapCompletable { syncing ->
        if (!syncing) Completable.complete() else releaseGetOrCreateCardsLockCompletable()
          .andThen(syncUpLockSubject.filter { !it }.firstOrError().ignoreElement())
          .andThen(acquireGetOrCreateCardsLock())
      }
  }

  /**
   * Release runs on subscription, so it can be chained after the locked work.
   */
  fun releaseSyncUpLockCompletable(): Completable = Completable
    .fromCallable(::releaseSyncUpLock)

  fun releaseGetOrCreateDictionariesLockCompletable(): Completable = Completable
    .fromCallable(::releaseGetOrCreateDictionariesLock)

  fun releaseGetOrCreateCardsLockCompletable(): Completable = Completable
    .fromCallable(::releaseGetOrCreateCardsLock)

}
