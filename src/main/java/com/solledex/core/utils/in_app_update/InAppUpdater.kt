/*
 * Wraps the Play Core AppUpdateManager for one AppCompatActivity: init() fetches update info once,
 * decides whether an update should be offered and reports that through onInitCompleted, and
 * update() then starts an immediate or flexible flow. Progress comes back two ways, as a result
 * code through onActivityResult and as install statuses through an InstallStateUpdatedListener
 * that drives the other callbacks and the currentState text. The host must call init before update
 * and forward onResume, onActivityResult and onDestroy; each init call replaces the stored
 * callback and flags.
 */
package com.solledex.core.utils.in_app_update

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.solledex.core.utils.R
import com.solledex.core.utils.kotlin_extensions.logD

/**
 * This class is responsible for verify the availability of app updates, and update it if so.
 */
class InAppUpdater(private val activity: AppCompatActivity) {

    /**
     * onStateChanged receives the same text that is stored in currentState, for example
     * "DOWNLOADING: 1048576 / 4194304" when a quarter of the bytes have arrived.
     */
    interface InAppUpdaterCallback {

        fun onError(error: Exception)
        fun onInitCompleted(shouldUpdate: Boolean)
        fun onUpdateStarted()
        fun onUpdateCanceled()
        fun onUpdateFailed(errorCode: Int)
        fun onUpdateCompleted()
        fun onStateChanged(state: String)
    }

    companion object {
        /**
         * Passed to startUpdateFlowForResult; onActivityResult handles only results that carry
         * this code.
         */
        const val REQ_CODE_IN_APP_UPDATE = 999

        const val UPDATE_PRIORITY_DEFAULT = 0
        const val UPDATE_PRIORITY_HIGH = 5
    }

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null
    private var appUpdateInfoTask: Task<AppUpdateInfo>? = null

    /**
     * Set only after a fetch that succeeds with non-null info; until then every init call creates
     * a new manager and fetches again.
     */
    private var isInitialized: Boolean = false

    /**
     * Cached from the first successful fetch; later init calls reuse it and recompute shouldUpdate
     * with their new arguments instead of fetching again.
     */
    private var isUpdateAvailable: Boolean = false
    var currentVersionCode: Int = 0
        private set
    var availableVersionCode: Int = 0
        private set
    /**
     * Falls back to 0 when Play reports no staleness, so a minimum of 0 passes but any positive
     * minimum fails.
     */
    var daysSinceLastUpdate: Int = 0
        private set
    var inAppUpdateMinDays: Int = 0
        private set

    private var shouldUpdate: Boolean = false
    private var featureFlag: Boolean = false
    private var forceUpdate: Boolean = false

    /**
     * Holds AppUpdateType.IMMEDIATE or FLEXIBLE once update() picks one, -1 when neither is
     * allowed, and 0 before update() runs.
     */
    var updateType: Int = 0
        private set

    /**
     * These guards make onDownloadStart and onInstallStarted fire once per phase although the
     * listener reports DOWNLOADING and INSTALLING repeatedly; DOWNLOADED and INSTALLED reset them.
     */
    private var isDownloading = false
    private var isInstalling = false

    private var callback: InAppUpdaterCallback ? = null

    /**
     * Last status text built by the install listener; statuses it does not list keep the previous
     * value.
     */
    var currentState: String = ""
        private set

    /**
     * This method is responsible for initialize this class, verifying if the features flag is true and its settings
     * and if an update is available and depending on both of this settings it will chose the right type of update
     * check the method [onInitCompleted] of [callback] to know if an update must be performed.
     */
    fun init(
        featureFlag: Boolean,
        forceUpdate: Boolean,
        inAppUpdateMinDays: Int,
        callback: InAppUpdaterCallback
    ) {
        logD(this, "init -> isInitialized: $isInitialized")

        // Callback and flags are stored before the initialized check, so a repeat call with new
        // settings uses them.
        this.callback = callback
        this.featureFlag = featureFlag
        this.forceUpdate = forceUpdate
        this.inAppUpdateMinDays = inAppUpdateMinDays

        // Check if its already initialized
        if (isInitialized) {
            logD(this, "init -> already initialized")
            // Same rule as initParams: available, flag on, and either forced or stale enough; with
            // 10 stale days and a minimum of 7 this is true even without force.
            shouldUpdate = (isUpdateAvailable && this.featureFlag && (this.forceUpdate || daysSinceLastUpdate >= this.inAppUpdateMinDays))
            this.callback?.onInitCompleted(shouldUpdate)
            return
        }

        initAppUpdateManager()
        // isInitialized is set only after onInitCompleted, and only when the fetch succeeds; on
        // failure onError is reported and the next init fetches again.
        initAppUpdateInfoTask(Runnable {
            this.callback?.onInitCompleted(shouldUpdate)
            isInitialized = true
        })
    }

    private fun initAppUpdateManager() {
        logD(this, "initAppUpdateManager")

        // Removes the listener from any earlier manager while that manager is still held, then
        // creates a new one and registers a fresh listener on it.
        unregisterAppManagerListener()
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        registerAppManagerListener()
    }

    private fun initAppUpdateInfoTask(onComplete: Runnable?) {
        logD(this, "initAppUpdateInfoTask")

        appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            logD(this, "AppUpdateInfoTask -> onSuccess")
            // onComplete runs only for non-null info, so a null result neither completes init nor
            // reports an error.
            if (appUpdateInfo != null) {
                initParams(appUpdateInfo)
                onComplete?.run()
            }
        }
        appUpdateInfoTask?.addOnFailureListener { exception ->
            logD(this, "AppUpdateInfoTask -> onFailure: ${exception.message}")
            this.callback?.onError(exception)
        }
    }

    private fun initParams(appUpdateInfo: AppUpdateInfo) {
        logD(this, "initParams")

        isUpdateAvailable = (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)

        try {
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            currentVersionCode = packageInfo.versionCode
        } catch (exception: PackageManager.NameNotFoundException) {
            // This exception is thrown inside the success listener, so onComplete is not reached
            // and init is never marked done.
            throw IllegalStateException("initParams -> Unable to get the current app version code")
        }

        availableVersionCode = appUpdateInfo.availableVersionCode()

        daysSinceLastUpdate = appUpdateInfo.clientVersionStalenessDays() ?: 0
        val inDateRange = (daysSinceLastUpdate >= inAppUpdateMinDays)

        // With an update available, flag on, force off, a minimum of 7 and staleness 3, both
        // values are false; at staleness 7 the flexible one makes shouldUpdate true.
        val shouldUpdateImmediate = (isUpdateAvailable && featureFlag && forceUpdate)
        val shouldUpdateFlexible = (isUpdateAvailable && featureFlag && inDateRange)
        // These values only decide shouldUpdate; the flow type actually used is chosen later by
        // getUpdateType.
        shouldUpdate = (shouldUpdateImmediate || shouldUpdateFlexible)

        logD(this, "initParams DONE -> isUpdateAvailable: $isUpdateAvailable -> featureFlag: $featureFlag -> forceUpdate: $forceUpdate")
        logD(this, "initParams DONE -> currentVersionCode: $currentVersionCode -> availableVersionCode: $availableVersionCode")
        logD(this, "initParams DONE -> inAppUpdateMinDays: $inAppUpdateMinDays -> daysSinceLastUpdate: $daysSinceLastUpdate -> inDateRange: $inDateRange")
        logD(this, "initParams DONE -> shouldUpdateImmediate: $shouldUpdateImmediate -> shouldUpdateFlexible: $shouldUpdateFlexible")
    }

    /**
     * Queries install state on every resume: a download finished while away reaches
     * onDownloadFinished, and an immediate flow started through update() on this instance is
     * requested again.
     */
    fun onResume() {
        logD(this, "onResume")

        // Checks that the update is not stalled during 'onResume()'.
        // However, you should execute this check at all entry points into the app.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                logD(this, "onResume -> installStatus == InstallStatus.DOWNLOADED")
                onDownloadFinished()
            }

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                logD(this, "onResume -> updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")

                // If an in-app update is already running, resume the update.
                if (updateType == AppUpdateType.IMMEDIATE) {
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    /**
     * Removes the listener; a later update() registers a new one.
     */
    fun onDestroy() {
        logD(this, "onDestroy")

        // When status updates are no longer needed, unregister the listener.
        unregisterAppManagerListener()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        logD(this, "onActivityResult -> requestCode: $requestCode -> resultCode: $resultCode")

        // Returns true only when both the request code and result code are handled here, so the
        // host can skip its own handling; an unknown result code under this request code returns
        // false.
        return when (requestCode) {
            REQ_CODE_IN_APP_UPDATE -> {
                when (resultCode) {
                    // RESULT_OK only logs; completion is reported later through the install
                    // listener.
                    Activity.RESULT_OK -> onUpdateResultOk()
                    // This path notifies the callback directly and keeps the listener registered,
                    // unlike the listener's CANCELED status, which also unregisters it.
                    Activity.RESULT_CANCELED -> onUpdateResultCanceled()
                    // Reported as a failure with error code -1.
                    Activity.RESULT_FIRST_USER -> onUpdateResultFailed()
                    else -> return false
                }
                return true
            }
            else -> false
        }
    }

    fun update() {
        logD(this, "update")

        val appUpdateInfo = appUpdateManager?.appUpdateInfo
        // Null only when no manager has been created, that is, when init was never called.
        if (appUpdateInfo == null) {
            callback?.onError(IllegalArgumentException("update -> appUpdateInfo == null"))
            return
        }
        // Swapping the listener restores it if an earlier cancel or failure removed it, while
        // leaving only one registered.
        unregisterAppManagerListener()
        registerAppManagerListener()

        appUpdateInfo.addOnSuccessListener { mAppUpdateInfo ->
            updateType = getUpdateType(mAppUpdateInfo)
            // -1 means neither a forced immediate flow nor a flexible flow is allowed for this
            // info, so no flow is started.
            if (updateType == -1) {
                callback?.onError(IllegalArgumentException("update -> updateType == -1"))
                return@addOnSuccessListener
            }
            mAppUpdateInfo.updatePriority()
            startUpdate(mAppUpdateInfo, updateType)
        }
    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, appUpdateType: Int) {
        logD(this, "startUpdate -> appUpdateType: $appUpdateType")

        // onUpdateStarted is reported before the flow is requested; the flow's own result arrives
        // in onActivityResult under REQ_CODE_IN_APP_UPDATE.
        onUpdateStart()
        appUpdateManager?.startUpdateFlowForResult(
            appUpdateInfo,
            appUpdateType,
            activity,
            REQ_CODE_IN_APP_UPDATE
        )
    }

    private fun onUpdateResultOk() {
        logD(this, "onUpdateResultOk")
    }

    private fun onUpdateResultCanceled() {
        logD(this, "onUpdateResultCanceled")
        callback?.onUpdateCanceled()
    }

    private fun onUpdateResultFailed() {
        logD(this, "onUpdateResultFailed")
        onUpdateFailed(-1)
    }

    private fun getUpdateType(appUpdateInfo: AppUpdateInfo): Int {
        // Immediate only when forced and allowed; forced with only flexible allowed gives
        // FLEXIBLE, and unforced with only immediate allowed gives -1.
        val forceUpdateType = (forceUpdate && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
        return if (forceUpdateType) {
            AppUpdateType.IMMEDIATE
        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            AppUpdateType.FLEXIBLE
        } else -1
    }

    private fun onUpdateStart() {
        logD(this, "onUpdateStart")
        callback?.onUpdateStarted()
    }

    private fun onDownloadStart() {
        logD(this, "onDownloadStart")
    }

    private fun onDownloadFinished() {
        logD(this, "onDownloadFinished")
    }

    private fun onInstallStarted() {
        logD(this, "onInstallStarted")
    }

    private fun onInstallFinished() {
        logD(this, "onInstallFinished")
        onUpdateCompleted()
    }

    private fun onUpdateCompleted() {
        logD(this, "onUpdateCompleted")

        // Shown on DOWNLOADED (and INSTALLED) and stays until dismissed. The RESTART action calls
        // completeUpdate.
        val snackbar: Snackbar = Snackbar.make(
            activity.findViewById(android.R.id.content),
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction("RESTART") {
            // completeUpdate asks Play to install the downloaded update, which restarts the app.
            appUpdateManager?.completeUpdate()
        }
        snackbar.setActionTextColor(
            activity.resources.getColor(R.color.colorAccent)
        )
        snackbar.show()
        // The callback is notified after the snackbar is shown, once per DOWNLOADED or INSTALLED
        // status received.
        callback?.onUpdateCompleted()
    }

    private fun onUpdateCanceled() {
        logD(this, "onUpdateCanceled")
        unregisterAppManagerListener()
        callback?.onUpdateCanceled()
    }

    private fun onUpdateFailed(errorCode: Int) {
        logD(this, "onUpdateFailed -> errorCode: $errorCode")
        // After removal no more statuses arrive until update() or a fresh init registers a new
        // listener.
        unregisterAppManagerListener()
        callback?.onUpdateFailed(errorCode)
    }

    /** Register a InstallStateUpdatedListener. */
    private fun registerAppManagerListener() {
        logD(this, "registerAppManagerListener")

        // Each registration builds a new listener object; the field keeps only the newest, which
        // is the one unregister removes.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            if (state != null) {
                // Each branch runs its handler first and then yields the label that becomes
                // currentState.
                currentState = when (state.installStatus()) {
                    InstallStatus.REQUIRES_UI_INTENT -> "REQUIRES_UI_INTENT"
                    InstallStatus.CANCELED -> {
                        onUpdateCanceled()
                        "CANCELED"
                    }
                    InstallStatus.UNKNOWN -> "UNKNOWN"
                    InstallStatus.PENDING -> "PENDING"
                    InstallStatus.FAILED -> {
                        // The Play error code is passed unchanged to onUpdateFailed and included
                        // in the state text.
                        val errorCode: Int = state.installErrorCode()
                        onUpdateFailed(errorCode)
                        "FAILED -> errorCode: $errorCode"
                    }
                    InstallStatus.DOWNLOADING -> {
                        if (!isDownloading) {
                            isDownloading = true
                            onDownloadStart()
                        }
                        "DOWNLOADING: ${state.bytesDownloaded()} / ${state.totalBytesToDownload()}"
                    }
                    InstallStatus.DOWNLOADED -> {
                        isDownloading = false
                        onDownloadFinished()
                        onUpdateCompleted()
                        "DOWNLOADED"
                    }
                    InstallStatus.INSTALLING -> {
                        if (!isInstalling) {
                            isInstalling = true
                            onInstallStarted()
                        }
                        "INSTALLING"
                    }
                    InstallStatus.INSTALLED -> {
                        isInstalling = false
                        onInstallFinished()
                        "INSTALLED"
                    }
                    else -> currentState
                }
                // Fires for every non-null state, listed or not, after any handler calls made in
                // its branch.
                callback?.onStateChanged(currentState)
                logD(this, "AppUpdateManager -> onStateUpdated: $currentState")
            }
        }
        // Registered per initAppUpdateManager and update() call. onDestroy, cancellation and failure
        // remove it.
        installStateUpdatedListener?.let { appUpdateManager?.registerListener(it) }
    }

    /** Unregister the registered InstallStateUpdatedListener. */
    private fun unregisterAppManagerListener() {
        logD(this, "unregisterAppManagerListener")

        // Does nothing when no listener exists; it uses the current manager, so it has to run
        // before appUpdateManager is replaced.
        installStateUpdatedListener?.let { appUpdateManager?.unregisterListener(it) }
    }
}
