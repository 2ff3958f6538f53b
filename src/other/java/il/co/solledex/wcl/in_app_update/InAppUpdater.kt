/*
 * Runs a Google Play in-app update for one activity and reports each step to an
 * InAppUpdaterCallback. init creates an AppUpdateManager, registers an install-state listener and
 * fetches AppUpdateInfo, then decides whether an update is due and calls onInitCompleted. update
 * fetches the info again, picks IMMEDIATE or FLEXIBLE, and starts the Play flow with request code
 * 999. The flow's result comes back through onActivityResult, while download and install progress
 * come through the listener, which sets currentState. The host calls init before update or
 * onResume, because both do nothing while the manager is null, and calls onDestroy to remove the
 * listener.
 */
package il.co.solledex.wcl.in_app_update

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import il.co.solledex.wcl.R
import il.co.solledex.wcl.utils.Logger

/**
 * One instance belongs to one activity; the manager, listener and progress flags are shared by
 * every path below, so calls from different lifecycle events see the same state.
 */
class InAppUpdater(private val activity: AppCompatActivity) : Logger {

    private var featureFlag: Boolean = false
    private var forceUpdate: Boolean = false
    private var isUpdateAvailable: Boolean = false

    private var appUpdateManager: AppUpdateManager? = null
    private var installStateUpdatedListener: InstallStateUpdatedListener? = null
    private var appUpdateInfoTask: Task<AppUpdateInfo>? = null
    private var callback: InAppUpdaterCallback? = null
    /**
     * Holds 0 until update succeeds in reading info; afterwards it is IMMEDIATE, FLEXIBLE or -1
     * when Play allows neither type.
     */
    var updateType: Int = 0
        private set
    private var isInstalling: Boolean = false
    private var isDownloading: Boolean = false
    private var isInitialized: Boolean = false

    override val loggerPrefix = "InAppUpdater"
    /**
     * Stays empty until the first install-state event reaches the listener.
     */
    var currentState: String = ""
        private set

    // days config
    var currentVersionCode: Int = 0
        private set
    var availableVersionCode: Int = 0
        private set
    var inAppUpdateMinDays: Int = 0
        private set
    var daysSinceLastUpdate: Int = 0
        private set
    private var shouldUpdate: Boolean = false

    /**
     * Flags and minimum days are stored on every call, but a repeat call after initialization does
     * not recompute shouldUpdate; it reports the value from the first successful fetch.
     */
    fun init(featureFlag: Boolean, forceUpdate: Boolean, inAppUpdateMinDays: Int, callback: InAppUpdaterCallback) {
        log("init -> isInitialized: $isInitialized")
        this.callback = callback
        this.featureFlag = featureFlag
        this.forceUpdate = forceUpdate
        this.inAppUpdateMinDays = inAppUpdateMinDays
        when {
            isInitialized -> {
                log("init -> already initialized")
                this.callback?.onInitCompleted(shouldUpdate)
            }
            else -> {
                initAppUpdateManager()
                // isInitialized is set only inside the success path, so after a failed fetch the
                // next init call creates the manager again and retries.
                initAppUpdateInfoTask(Runnable {
                    this.callback?.onInitCompleted(shouldUpdate)
                    isInitialized = true
                })
            }
        }
    }

    private fun initAppUpdateManager() {

        log("initAppUpdateManager")

        // Removes the listener from any previous manager before it is replaced, so events from an
        // earlier init call are not handled twice.
        unregisterAppManagerListener()
        appUpdateManager = AppUpdateManagerFactory.create(activity)

        // register listener
        registerAppManagerListener()
    }

    private fun initAppUpdateInfoTask(onComplete: Runnable?) {
        log("initAppUpdateInfoTask")

        // get app update task
        appUpdateInfoTask = appUpdateManager?.appUpdateInfo

        // success
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            log("AppUpdateInfoTask -> onSuccess")
            // Returning here skips onComplete, so onInitCompleted is not called and isInitialized
            // stays false.
            if (appUpdateInfo == null) {
                return@addOnSuccessListener
            }
            initParams(appUpdateInfo)
            onComplete?.run()
        }

        // failure
        appUpdateInfoTask?.addOnFailureListener { e ->
            log("AppUpdateInfoTask -> onFailure: ${e.message}")
            callback?.onError(e)
        }
    }

    private fun initParams(appUpdateInfo: AppUpdateInfo) {

        log("initParams")

        // is update available
        isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE

        // versions
        try {
            val packageName = activity.packageName
            val pInfo = activity.packageManager.getPackageInfo(packageName, 0)
            // If the package lookup fails, currentVersionCode keeps its earlier value (0 on the
            // first run) and the failure is recorded in Crashlytics instead.
            currentVersionCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(Exception("initParams -> Unable to get the current app version code"))
        }
        availableVersionCode = appUpdateInfo.availableVersionCode()

        // date ranges
        val days = appUpdateInfo.clientVersionStalenessDays()
        // A null staleness counts as 0 days. With inAppUpdateMinDays = 3, null gives 0 >= 3, which
        // is false, while 5 days gives true.
        daysSinceLastUpdate = days ?: 0
        val inDateRange = daysSinceLastUpdate >= inAppUpdateMinDays

        // set if should update
        val shouldUpdateImmediate = isUpdateAvailable && featureFlag && forceUpdate
        val shouldUpdateFlexible = isUpdateAvailable && featureFlag && inDateRange
        // An available update needs featureFlag in both cases, then either forceUpdate or enough
        // staleness. For example, an available update with featureFlag true, forceUpdate false and
        // 5 >= 3 days sets shouldUpdate to true.
        shouldUpdate = shouldUpdateImmediate || shouldUpdateFlexible

        log("initParams DONE -> isUpdateAvailable: $isUpdateAvailable -> featureFlag: $featureFlag -> forceUpdate: $forceUpdate")
        log("initParams DONE -> currentVersionCode: $currentVersionCode -> availableVersionCode: $availableVersionCode")
        log("initParams DONE -> inAppUpdateMinDays: $inAppUpdateMinDays -> daysSinceLastUpdate: $daysSinceLastUpdate -> inDateRange: $inDateRange")
        log("initParams DONE -> shouldUpdateImmediate: $shouldUpdateImmediate -> shouldUpdateFlexible: $shouldUpdateFlexible")
    }

    fun onResume() {

        log("onResume")

        // access the cached appUpdateInfo
        val infoTask = appUpdateManager?.appUpdateInfo

        // Runs each time the activity resumes, so an interrupted update can continue after the
        // user comes back.
        val onSuccessListener: OnSuccessListener<AppUpdateInfo> = OnSuccessListener { appUpdateInfo ->
            // Download already completed
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                log("onResume -> installStatus == InstallStatus.DOWNLOADED")
                // onDownloadFinished only logs; the restart snackbar comes from the listener's
                // DOWNLOADED branch.
                onDownloadFinished()
            }

            // If the update is a forced one but was interrupted, resume it
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                log("onResume -> updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
                // Restarts the flow as IMMEDIATE without calling getUpdateType, and startUpdate
                // also reports onUpdateStarted to the callback again.
                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
            }
        }

        infoTask?.addOnSuccessListener(onSuccessListener)
    }

    fun onDestroy() {
        log("onDestroy")
        // Only the listener is removed; the manager and cached task stay referenced.
        unregisterAppManagerListener()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        log("onActivityResult -> requestCode: $requestCode -> resultCode: $resultCode")
        // Make sure this is the result of the in-app update request
        if (requestCode != REQ_CODE_IN_APP_UPDATE) return false
        // Results with this request code are handled here, and true tells the caller the result
        // was consumed.
        when (resultCode) {
            // If the update flow completed successfully: Activity.RESULT_OK is invoked
            // This doesn't mean the update has been completely installed
            Activity.RESULT_OK -> {
                onUpdateResultOk()
            }

            // If the request was canceled
            Activity.RESULT_CANCELED -> {
                onUpdateResultCanceled()
            }

            // If the update failed for any other reason
            Activity.RESULT_FIRST_USER -> {
                onUpdateResultFailed()
            }
            else -> {
                // Any other result code with this request code is left to the caller by returning
                // false.
                return false
            }
        }
        return true
    }

    fun update() {

        log("update")

        // get appUpdateInfo again for validation
        val appUpdateInfo = appUpdateManager?.appUpdateInfo
        // appUpdateManager is null when init has not run, so the callback gets an error instead of
        // starting a flow.
        if (appUpdateInfo == null) {
            callback?.onError(IllegalArgumentException("update -> appUpdateInfo == null"))
            return
        }

        appUpdateInfo.addOnSuccessListener { info ->

            // get update type
            updateType = getUpdateType(info)
            // -1 comes from getUpdateType when Play allows neither type, so no flow is started.
            if(updateType == -1) {
                callback?.onError(IllegalArgumentException("update -> updateType == -1"))
                return@addOnSuccessListener
            }

            // get update priority
            val updatePriority = info.updatePriority()

            // start update
            startUpdate(info, updateType)
        }
    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, appUpdateType: Int) {
        log("startUpdate -> appUpdateType: $appUpdateType")
        onUpdateStart()
        // Play reports the outcome of this flow to the activity's onActivityResult with
        // REQ_CODE_IN_APP_UPDATE, which must be passed on to this class.
        appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, REQ_CODE_IN_APP_UPDATE)
    }

    // --------------------------------------------------------------------------
    // update completion
    // --------------------------------------------------------------------------

    private fun onUpdateResultOk() {
        log("onUpdateResultOk")
    }

    private fun onUpdateResultCanceled() {
        log("onUpdateResultCanceled")
        // This path only notifies the callback and keeps the install listener registered, unlike
        // onUpdateCanceled, which also unregisters it.
        callback?.onUpdateCanceled()
    }

    private fun onUpdateResultFailed() {
        log("onUpdateResultFailed")
        // -1 marks a failure reported by the activity result, as opposed to error codes that come
        // from the install listener; the listener is unregistered either way.
        onUpdateFailed(-1)
    }

    // --------------------------------------------------------------------------
    // update helpers
    // --------------------------------------------------------------------------

    private fun getUpdateType(appUpdateInfo: AppUpdateInfo): Int {

        // availability
        val isImmediateUpdateAvailable = appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)
        // IMMEDIATE is chosen only when forceUpdate is set and Play allows it. With forceUpdate
        // true but only FLEXIBLE allowed, the result is FLEXIBLE; with neither type allowed, it is
        // -1.
        if (forceUpdate && isImmediateUpdateAvailable) {
            return IMMEDIATE
        }

        // otherwise fall back to a flexible update if allowed
        return when {
            appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE) -> FLEXIBLE
            else -> -1
        }
    }

    // --------------------------------------------------------------------------
    // events
    // --------------------------------------------------------------------------

    private fun onUpdateStart() {

        log("onUpdateStart")

        callback?.onUpdateStarted()
    }

    private fun onDownloadStart() {

        log("onDownloadStart")
    }

    private fun onDownloadFinished() {

        log("onDownloadFinished")
    }

    private fun onInstallStarted() {
        log("onInstallStarted")
    }

    private fun onInstallFinished() {
        log("onInstallFinished")
        // Every INSTALLED event leads to the snackbar and onUpdateCompleted.
        onUpdateCompleted()
    }

    private fun onUpdateCompleted() {
        log("onUpdateCompleted")
        // The snackbar is attached to the activity's content root and stays until the user acts,
        // because it is LENGTH_INDEFINITE.
        val rootLayout = activity.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(rootLayout, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
        // completeUpdate asks Play to install the downloaded update, which restarts the app.
        snackbar.setAction("RESTART") { appUpdateManager?.completeUpdate() }
        snackbar.setActionTextColor(activity.resources.getColor(R.color.colorAccent))
        snackbar.show()
        callback?.onUpdateCompleted()
    }

    private fun onUpdateCanceled() {

        log("onUpdateCanceled")

        // Called from the listener's CANCELED branch, so the listener removes itself and receives
        // no later states.
        unregisterAppManagerListener()
        callback?.onUpdateCanceled()
    }

    private fun onUpdateFailed(errorCode: Int) {

        log("onUpdateFailed -> errorCode: $errorCode")

        // Unregistering here means that, after a FAILED status, no further install events update
        // currentState.
        unregisterAppManagerListener()
        callback?.onUpdateFailed(errorCode)
    }

    // --------------------------------------------------------------------------
    // updater listener
    // --------------------------------------------------------------------------

    private fun registerAppManagerListener() {

        log("registerAppManagerListener")

        // set install state updated listener
        installStateUpdatedListener = InstallStateUpdatedListener { state ->

            if (state == null) {
                return@InstallStateUpdatedListener
            }
            // Statuses not listed here leave currentState as it was, and the callback still
            // receives that value below.
            when (state.installStatus()) {
                InstallStatus.UNKNOWN -> {

                    // 0: unknown state
                    currentState = "UNKNOWN"
                }
                InstallStatus.REQUIRES_UI_INTENT -> {

                    // 10: The update requires you to launch a UI intent to prompt the user for consent before the update can be downloaded.
                    currentState = "REQUIRES_UI_INTENT"
                }
                InstallStatus.PENDING -> {

                    // 1: The update is pending.
                    currentState = "PENDING"
                }
                InstallStatus.DOWNLOADING -> {

                    // 2: The update is downloading to the device.
                    // Notify the start of the download only once.
                    if (!isDownloading) {
                        isDownloading = true
                        onDownloadStart()
                    }

                    val bytesDownloaded = state.bytesDownloaded()
                    val totalBytesToDownload = state.totalBytesToDownload()
                    // Byte counts come from the event, for example "DOWNLOADING: 1048576 /
                    // 4194304".
                    currentState = "DOWNLOADING: $bytesDownloaded / $totalBytesToDownload"
                }
                InstallStatus.INSTALLING -> {

                    // 3: The download completed and the update is currently being installed on the device.
                    if (!isInstalling) {
                        isInstalling = true
                        onInstallStarted()
                    }
                    currentState = "INSTALLING"
                }
                InstallStatus.INSTALLED -> {

                    // 4: The update is installed.
                    isInstalling = false
                    onInstallFinished()
                    currentState = "INSTALLED"
                }
                InstallStatus.FAILED -> {

                    // 5: The update failed.
                    val errorCode = state.installErrorCode()
                    // onUpdateFailed unregisters this listener while it is running; this call
                    // still goes on to set currentState and notify onStateChanged.
                    onUpdateFailed(errorCode)
                    currentState = "FAILED -> errorCode: $errorCode"
                }
                InstallStatus.CANCELED -> {

                    // 6: The update was canceled.
                    onUpdateCanceled()
                    currentState = "CANCELED"
                }
                InstallStatus.DOWNLOADED -> {

                    // 11: The update download is finished and the update is ready to be installed.
                    isDownloading = false
                    onDownloadFinished()
                    // DOWNLOADED shows the restart snackbar and reports onUpdateCompleted;
                    // INSTALLED reaches the same method through onInstallFinished.
                    onUpdateCompleted()
                    currentState = "DOWNLOADED"
                }
            }

            // notify
            callback?.onStateChanged(currentState)

            // log event
            log("AppUpdateManager -> onStateUpdated: $currentState")
        }

        // add listener
        installStateUpdatedListener?.let {
            // Registration needs the manager, so initAppUpdateManager creates it before calling
            // this method.
            appUpdateManager?.registerListener(it)
        }
    }

    private fun unregisterAppManagerListener() {
        log("unregisterAppManagerListener")
        // The listener reference is kept after unregistering; the next registerAppManagerListener
        // call replaces it with a new instance.
        installStateUpdatedListener?.let {
            appUpdateManager?.unregisterListener(it)
        }
    }

    // --------------------------------------------------------------------------
    // public
    // --------------------------------------------------------------------------

    interface InAppUpdaterCallback {
        /**
         * Receives failures of the AppUpdateInfo fetch in init, as well as the validation errors
         * raised in update.
         */
        fun onError(error: Exception)
        /**
         * Receives the shouldUpdate result computed in initParams, or the stored value on repeat
         * init calls.
         */
        fun onInitCompleted(shouldUpdate: Boolean)
        fun onUpdateStarted()
        fun onUpdateCanceled()
        fun onUpdateFailed(errorCode: Int)
        fun onStateChanged(state: String)
        fun onUpdateCompleted()
    }

    companion object {
        /**
         * onActivityResult matches on this value, so it must not collide with other request codes
         * used by the activity.
         */
        const val REQ_CODE_IN_APP_UPDATE = 999
        const val UPDATE_PRIORITY_HIGH = 5
        const val UPDATE_PRIORITY_DEFAULT = 0
    }
}
