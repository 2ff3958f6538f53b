/*
 * Runs the in-app update check before the rest of the app starts, configuring an InAppUpdater from
 * the stored settings and acting as its callback. init passes the feature flag, force flag and
 * minimum days to the updater, which answers through onInitCompleted. A true answer starts the
 * update; a false one, like missing settings, goes straight to the splash screen. Lifecycle calls
 * and activity results are forwarded to the updater, and update outcomes are sent as analytics
 * events labelled with the update type.
 */
package com.solledex.wallahamal.ui_new.in_app_update

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.in_app_update.InAppUpdater
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.utils.Nav
import org.koin.java.KoinJavaComponent

class InAppUpdateActivity : AppCompatActivity(), InAppUpdater.InAppUpdaterCallback {

    private val inAppUpdater = InAppUpdater(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_update)

        init()
    }

    override fun onResume() {
        super.onResume()

        inAppUpdater.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        inAppUpdater.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logD("onActivityResult -> requestCode: $requestCode -> resultCode: $resultCode")

        // The updater reports whether the request code belonged to it; only unclaimed results go
        // on to the default handling.
        val isHandled = inAppUpdater.onActivityResult(requestCode, resultCode, data)
        if (!isHandled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun init() {
        if (getPrefManager().settings == null) {
            // Without settings, skip the update check and continue to the splash screen.
            onInitCompleted(false)
            return
        }

        val featureFlagInAppUpdate = getPrefManager().settings!!.featureFlagInAppUpdate
        val forceUpdate = getPrefManager().settings!!.forceUpdate
        val inAppUpdateMinDays = getPrefManager().settings!!.inAppUpdateMinDays

        inAppUpdater.init(
            featureFlagInAppUpdate,
            forceUpdate,
            inAppUpdateMinDays,
            this
        )
    }

    //region [InAppUpdaterCallback]
    override fun onStateChanged(state: String) {
        logD("onStateChanged -> state: $state")
    }

    /**
     * Called both by the updater and directly from init when settings are missing, so false here
     * always leads to the splash screen.
     */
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

        sendAnalytics(action = "started")
    }

    override fun onUpdateCompleted() {
        logD("onUpdateCompleted")

        sendAnalytics(action = "completed")
    }

    override fun onUpdateCanceled() {
        logD("onUpdateCanceled")

        sendAnalytics(action = "canceled")

        goToSplash()
    }

    override fun onUpdateFailed(errorCode: Int) {
        logD("onUpdateFailed -> errorCode: $errorCode")

        sendAnalytics(action = "failed")

        goToSplash()
    }

    override fun onError(error: Exception) {
        logD("onError -> error: ${error.message}")

        // The recorded exception is a new one built from the message, so its stack trace points
        // here rather than at the original error.
        FirebaseCrashlytics.getInstance().recordException(Exception("InAppUpdate Error -> error: ${error.message}"))

        sendAnalytics(action = "failed")

        goToSplash()
    }
    //endregion

    private fun goToSplash() {
        Nav.openSplash(this)
        // finishAffinity closes this activity and the ones below it in the same task, so going
        // back from the splash screen cannot return here.
        finishAffinity()
    }

    private fun sendAnalytics(action: String) {
        val analyticsCore: AnalyticsTagManagerCore = KoinJavaComponent.get(AnalyticsTagManagerCore::class.java)
        // Update type: 0 is flexible, 1 is immediate
        val updateTypeText = when (inAppUpdater.updateType) {
            0 -> "flexible"
            1 -> "immediate"
            else -> "failed"
        }

        analyticsCore.sendEvent(
            GeneralEvent(
                "GA_events",
                action,
                "app_update",
                updateTypeText
            )
        )
    }
}
