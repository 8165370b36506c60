/*
 * Runs a card sync in the background as an Android service that can be both started and bound. A
 * start intent with action "sync" calls startSync only when the user is logged in. Bound clients
 * reach the same instance through SyncBinder and can register a SyncCallback. startSync blocks
 * overlapping runs with isSyncing and holds a partial wake lock. It runs the repository sync on
 * the IO scheduler and reports on the main thread, then releases the lock and stops itself.
 * Dependencies are injected in onCreate, before any start command or bound call can use them.
 */
package com.pelrator.pelrator.app.sync

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager
import com.pelrator.pelrator.LanguageCardsApplication
import com.pelrator.pelrator.auth.AuthService
import com.pelrator.pelrator.auth.CardSyncRepository
import com.pelrator.pelrator.auth.DictionarySyncInteractor
import com.pelrator.pelrator.di.AppComponent
import javax.inject.Inject

class SyncService : Service() {

    /**
     * Holds a single callback, so setting a new one replaces the previous one. Callbacks are
     * invoked on the main thread.
     */
    private var listener: SyncCallback? = null

    @Inject
    lateinit var authService: AuthService

    @Inject
    lateinit var syncInteractor: CardSyncRepository

    @Inject
    lateinit var dictionarySyncInteractor: DictionarySyncInteractor
    /**
     * Set in startSync and cleared by doOnTerminate after observeOn, so both happen on the main
     * thread. A second call made during a sync therefore returns at once.
     */
    private var isSyncing: Boolean = false
    private var wakeLock: PowerManager.WakeLock? = null


    companion object {

        private val wakeLockTag = "tag_sync_wakelock"
        /**
         * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. The lock expires by itself after
         * this even if releaseWakeLock is never reached.
         */
        private val wakeLockTimeout = 5 * 60 * 1000L
        fun startWithAction(context: Context, action: String) {
            timber.log.Timber.d("startService")
            context.startService(
                Intent(context, SyncService::class.java).apply {
                    this.action = action
                }
            )
        }

        fun bindService(context: Context, connection: ServiceConnection) {
            timber.log.Timber.d("bindService")
            context.bindService(
                Intent(context, SyncService::class.java),
                connection,
                Context.BIND_ABOVE_CLIENT
            )
        }

    }

    private val binder = SyncBinder()

    protected val applicationComponent: AppComponent
        get() = (application as LanguageCardsApplication).appComponent


    fun setListener(listener: SyncCallback?) {
        this.listener = listener
    }

    @SuppressLint("RxLeakedSubscription")
    fun startSync() {
        timber.log.Timber.d("sync called")
        if (isSyncing) return
        isSyncing = true
        listener?.onSyncStart()
        acquireWakeLock()
        syncInteractor.syncPeriodically()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnTerminate { isSyncing = false }
            .subscribe(
                {
                    timber.log.Timber.d("sync completed")
                    listener?.onSyncComplete()
                    releaseWakeLock()
                    stopSelf()
                },
                {
                    timber.log.Timber.e(it, "sync failed")
                    listener?.onError(it)
                    releaseWakeLock()
                    stopSelf()
                }
            )
    }


    private fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A new lock object is created on each run, and releaseWakeLock only touches the latest
        // one.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag)
        wakeLock?.acquire(wakeLockTimeout)
    }

    override fun onBind(intent: Intent): IBinder? {
        timber.log.Timber.d("onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        timber.log.Timber.d("onCreateSyncService")
        applicationComponent.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        timber.log.Timber.d("onStartCommand")
        intent?.apply {
            when (action) {
                "sync" -> if (authService.isLoggedIn()) {
                    startSync()
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted sync is not resumed.
        return START_NOT_STICKY
    }

    inner class SyncBinder : Binder() {

        fun getService(): SyncService = this@SyncService

    }

    interface SyncCallback {
        fun onSyncStart()
        fun onSyncComplete()
        fun onError(err: Throwable)
    }


}
