package com.jakewharton.rxbinding3.view

import android.view.View
import com.jakewharton.rxbinding3.internal.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import kotlin.Unit

/**
 * An observable which invokes events on a view click.
 */
internal class ViewClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // When false, the observer has already received its error.
        if (!checkMainThread(observer)) {
            return
        }
        val clickListener = ClickListener(view, observer)
        // The observer gets the listener before it is attached, so it holds it before any click
        // arrives.
        observer.onSubscribe(clickListener)
        // Replaces any listener already on the view, so only the latest subscription receives
        // clicks.
        this.view.setOnClickListener(clickListener)
    }

    private class ClickListener(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : io.reactivex.android.MainThreadDisposable(), View.OnClickListener {

        /**
         * Callback method invoked when a view is clicked.
         * @param view The clicked view.
         */
        override fun onClick(view: View) {
            // Clicks arriving after disposal are dropped.
            if (isDisposed) {
                return
            }
            observer.onNext(Unit)
        }

        /**
         * Un-registers this click listener from view click events.
         */
        override fun onDispose() {
            // Clears whatever listener the view holds at this point, even one set after this one.
            this.view.setOnClickListener(null)
        }
    }
}
