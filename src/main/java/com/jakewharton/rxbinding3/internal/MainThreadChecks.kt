/*
 * Fails the observer with an error unless called on the Android main thread, and returns whether
 * the caller may go ahead.
 */
@file:JvmName("MainThreadChecks")

package com.jakewharton.rxbinding3.internal

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The observer contract needs onSubscribe before onError, so an empty disposable is handed
        // over first.
        observer.onSubscribe(Disposables.empty())
        observer.onError(
                IllegalStateException(
                        "Expected to be called on the main thread " + "but was " + Thread.currentThread().name))
        return false
    }
    return true
}
