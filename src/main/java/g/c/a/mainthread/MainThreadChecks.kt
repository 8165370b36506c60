@file:JvmName("MainThreadChecks")

package g.c.a.mainthread

import android.os.Looper
import i.b.s
import i.b.y.c_2

fun checkMainThread(observer: s<*>): Boolean {
    // Off the main thread, the observer gets onSubscribe and then onError, and false tells the
    // caller to stop.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(c_2.b())
        observer.onError(
                IllegalStateException(
                        "Expected to be called on the main thread " + "but was " + Thread.currentThread().name))
        return false
    }
    return true
}
