/*
 * Gates app start on an in-app update check. Settings from prefManager configure an InAppUpdater,
 * which reports back through the callback methods here. A positive init result starts the update.
 * A negative result, a cancel, a failure or an error sends the user to the splash screen and
 * closes this task's activities. Resume, destroy and activity-result calls are forwarded to the
 * updater, and each update outcome is logged as an analytics event tagged with the update type.
 */
package com.solledex.wallahamal.presentation.in_app_update

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.in_app_update.InAppUpdater
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.Nav

import org.koin.java.KoinJavaComponent

class InAppUpdateActivity : AppCompatActivity(), InAppUpdater.InAppUpdaterCallback {
    //component
    private val inAppUpdater = InAppUpdater(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_update)
        init()
    }

    override fun onResume() {
        super.onResume()
        // This is forwarded on every resume, not only the first, so the updater sees each return
        // to the foreground.
        inAppUpdater.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdater.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logD("onActivityResult -> requestCode: $requestCode -> resultCode: $resultCode")
        // The updater returns true when the result belongs to it. Only results it does not claim
        // reach the default handling.
        if (inAppUpdater.onActivityResult(requestCode, resultCode, data)) {
            //handled by the updater
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //region general
    private fun init() {
        val settings = prefManager.settings

        // Without stored settings, no check runs, and the flow goes to the splash screen as if no
        // update were needed.
        if (settings == null) {
            onInitCompleted(false)
            return
        }

        val featureFlagInAppUpdate = settings.featureFlagInAppUpdate
        val forceUpdate = settings.forceUpdate
        val inAppUpdateMinDays = settings.inAppUpdateMinDays

        inAppUpdater.init(featureFlagInAppUpdate, forceUpdate, inAppUpdateMinDays, this)
    }

    private fun goToSplash() {
        Nav.openSplash(this)
        // finishAffinity closes this activity and any below it in the task, so pressing back from
        // the splash screen does not return here.
        finishAffinity()
    }
    //endregion

    //region inAppUpdater callback
    override fun onStateChanged(state: String) {
        logD("onStateChanged -> state: $state")
    }

    override fun onInitCompleted(shouldUpdate: Boolean) {
        logD("onInitCompleted -> shouldUpdate: $shouldUpdate")

        if (shouldUpdate) {
            inAppUpdater.update()
        } else {
            goToSplash()
        }
    }

    override fun onUpdateStarted() {
        logD("onUpdateStarted")
        // The started and completed events do not navigate. Only the cancel, failure and error
        // paths leave this screen.
        sendAnalytics("started")
    }

    override fun onUpdateCompleted() {
        logD("onUpdateCompleted")
        sendAnalytics("completed")
    }

    override fun onUpdateCanceled() {
        logD("onUpdateCanceled")
        sendAnalytics("canceled")
        goToSplash()
    }

    override fun onUpdateFailed(errorCode: Int) {
        logD("onUpdateFailed -> errorCode: $errorCode")
        sendAnalytics("failed")
        goToSplash()
    }

    override fun onError(error: Exception) {
        logD("onError -> error: ${error.message}")
        // Only the message is wrapped in a new exception, so the recorded stack trace points here
        // rather than at the original throw site.
        FirebaseCrashlytics.getInstance().recordException(Exception("InAppUpdate Error -> error: ${error.message}"))
        sendAnalytics("failed")
        goToSplash()
    }
    //endregion

    //region analytics
    private fun sendAnalytics(action: String) {
        // The tag manager is resolved from Koin on each call instead of being held in a field.
        val analyticsTagManagerCore: AnalyticsTagManagerCore = KoinJavaComponent.get(AnalyticsTagManagerCore::class.java)
        // 0 = flexible update, 1 = immediate update
        val updateTypeStr = when (inAppUpdater.updateType) {
            1 -> "immediate"
            0 -> "flexible"
            else -> "failed"
        }

        analyticsTagManagerCore.sendEvent(
            GeneralEvent(
                "GA_events",
                action,
                "app_update",
                updateTypeStr
            )
        )
    }
    //endregion
}
