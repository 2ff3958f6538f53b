/*
 * Runs as a WorkManager RxWorker that refreshes push-notification setup in four steps: it checks
 * that settings exist, fetches the Firebase messaging token into preferences, registers or renews
 * the device with NotificationCore using the stored token, and resubscribes Pikud topics when they
 * are enabled. concatArray starts each step only after the previous one completes. The token
 * reaches registration only through the preference store. The timestamp set by init is shared
 * state that the later steps use to log elapsed time. Errors are reported to Crashlytics and then
 * swallowed, so every run ends with Result.success().
 */
package com.solledex.wallahamal.app.services

import android.content.Context
import android.util.Log
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.solledex.core.notifications.NotificationCore
import com.solledex.wallahamal.app.koin.getNotificationCore
import com.solledex.wallahamal.app.koin.getPikudAorefModule
import com.solledex.wallahamal.app.koin.getPrefManager
import io.reactivex.Completable
import io.reactivex.Single

class NotificationsWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {
    companion object {
        const val TAG = "NotificationsWorker"
    }

    /**
     * Milliseconds since the epoch at which the chain began; elapsed logs divide by 1000f, so 2500
     * ms is logged as 2.5 seconds.
     */
    private var notificationsWorkerTimestamp = 0L

    override fun createWork(): Single<Result> {
        // An error in any step skips all later steps; for example, when settings are null, no
        // token fetch, registration or resubscription happens.
        return Completable.concatArray(
            init(),
            getFirebaseToken(),
            startNotificationsServices(context),
            resubscribePikudTopics()
        )
            .doOnError {
                log("error in loading, exception: ${it.message}")
                // A new Throwable is created here, so Crashlytics records this call site's stack
                // trace and only the original message text.
                FirebaseCrashlytics.getInstance().recordException(Throwable("$TAG error in loading, exception: ${it.message}"))
            }
            .onErrorComplete()
            .doOnComplete {
                log("doOnComplete")
            }
            .toSingle { Result.success() }
            .onErrorReturn { Result.success() }
    }


    private fun init(): Completable {
        // The create body runs at subscription, so the timestamp marks when the chain starts, not
        // when createWork is called.
        return Completable.create { emitter ->
            notificationsWorkerTimestamp = System.currentTimeMillis()

            if (getPrefManager().settings != null) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("settings = null"))
            }
        }
    }

    private fun getFirebaseToken(): Completable {
        return Completable.create { emitter ->
            // This step completes once the token request has finished and any new token has
            // been stored, so the next step reads the current token.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // If the task succeeds with a null token, the previously stored token stays in
                    // place.
                    task.result?.let { token ->
                        getPrefManager().setString("firebase_token", token)
                    }
                }
                // This step completes even when the request fails, so registration then uses any
                // token stored earlier or is skipped if there is none.
                emitter.onComplete()
            }
        }
    }

    /**
     * fromCallable defers the lookup until subscription and turns a thrown exception into an error
     * of this step.
     */
    private fun getNotificationCoreSingle() =
        Single.fromCallable { getNotificationCore() }

    private fun startNotificationsServices(context: Context): Completable {
        return getNotificationCoreSingle()
            .flatMapCompletable { notificationCore ->
                registerOrRenewDevice(context, notificationCore)
            }
            .doOnSubscribe { log("startNotificationsServices start") }
            .doOnError { throwable ->
                log("startNotificationsServices error: ${throwable.message}")
            }
            .doOnComplete {
                log(
                    String.format(
                        "startNotificationsServices done, took %f seconds from start",
                        (System.currentTimeMillis() - notificationsWorkerTimestamp) / 1000f
                    )
                )
            }
    }

    private fun registerOrRenewDevice(
        context: Context,
        notificationCore: NotificationCore
    ): Completable {
        // This reads the preference written by getFirebaseToken; null means no token has ever been
        // stored.
        val token = getPrefManager().getString("firebase_token", null)
        return if (token != null) {
            notificationCore.registerOrRenewDevice(context, token, true)
                .flatMapCompletable { response ->
                    if (!response.isSuccessful) {
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable("$TAG error registerOrRenewDevice, network response is not successful"))
                        Log.e(
                            TAG,
                            "error in starting notification service, message: ${response.message}"
                        )
                    }
                    return@flatMapCompletable Completable.complete()
                }
                .doOnError { throwable: Throwable ->
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("$TAG error registerOrRenewDevice, exception: ${throwable.message}"))
                    // doOnError only observes the error; it still propagates, so
                    // resubscribePikudTopics is skipped for this run.
                    Log.e(
                        TAG,
                        "error in registerOrRenewDevice, message: ${throwable.message}"
                    )
                }
        } else {
            Completable.complete()
        }
    }

    private fun resubscribePikudTopics(): Completable {
        // The enabled flag is read at subscription; when it is false, this step completes without
        // resubscribing.
        return Single.fromCallable { getPikudAorefModule().isPikudNotificationEnabled }
            .flatMapCompletable { enableNotifications ->
                if (enableNotifications)
                    getPikudAorefModule().resubscribeToTopics()
                else
                    Completable.complete()
            }
            .doOnComplete {
                log(
                    String.format(
                        "resubscribePikudTopics done, took %f seconds from start",
                        (System.currentTimeMillis() - notificationsWorkerTimestamp) / 1000f
                    )
                )
            }
    }

    private fun log(massage: String) {}
}
