/*
 * Sets up process-wide services when the application starts. onCreate runs in a fixed order: it
 * gives WebView a separate data directory in secondary processes, starts Koin, enables vector
 * resources and RxJava assembly tracking, and creates the comment id list. It then schedules the
 * periodic notifications worker, applies the saved theme through the Koin-provided pref manager,
 * and logs the Pikud module state. The class also supplies the WorkManager configuration and saves
 * the writer locally, optionally pushing it to Firebase. A connectivity observer can publish
 * internet reachability through a BehaviorSubject.
 */
package com.solledex.wallahamal;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.akaita.java.rxjava2debug.RxJava2Debug;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.koin.modules.AppModuleKt;
import com.solledex.wallahamal.app.koin.modules.DataModuleKt;
import com.solledex.wallahamal.app.services.NotificationsWorker;
import com.solledex.wallahamal.app.utils.ApplicationUtil;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.objects.Writer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.koin.android.java.KoinAndroidApplication;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.logger.Level;

public class WallaHamal extends MultiDexApplication implements androidx.work.Configuration.Provider {

    /**
     * Created and seeded with true in initConnectionObserver; being a BehaviorSubject, it hands
     * its latest value to each new subscriber.
     */
    public BehaviorSubject<Boolean> isConnectedToInternet;
    protected CompositeDisposable mNoConnectionDisposable;
    private ArrayList<String> mCommentsIds;

    /**
     * Installs MultiDex while the base context is attached, which is before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, because WebView.setDataDirectorySuffix only takes effect if it is called
        // before any WebView is used in the process.
        preventMultiProcesses();
        // Koin
        initKoin();
        // Koin is started on the line above, before this, because the theme and the Pikud module
        // on the following lines are looked up through Koin.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        RxJava2Debug.enableRxJava2AssemblyTracking();

        mCommentsIds = new ArrayList<>();

        startNotificationsWorker();

        // Handle Theme
        ApplicationUtil.Companion.Theme theme = ModuleExtentionsKt.getPrefManager().getSavedTheme(this);
        // Applies the theme read from preferences on the line above, so it is in effect before the
        // first activity is shown.
        ApplicationUtil.Companion.setAppTheme(theme);

        initPikudModule();
    }

    /**
     * Acts only on API 28 and above, where Application.getProcessName exists. The main process's
     * name equals the package name, so only other processes get a suffix. Any failure is sent to
     * Crashlytics instead of stopping startup.
     */
    private void preventMultiProcesses() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Secondary processes need their own WebView data directory
            try {
                String processName = getProcessName();
                String packageName = getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
                FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                firebaseCrashlytics.recordException(e);
            }

        }
    }

    /**
     * Logs only at ERROR level and registers the app and data modules in the global Koin context
     * that ModuleExtentionsKt lookups resolve against.
     */
    private void initKoin(){
        // Koin
        KoinApplication koinApp = KoinAndroidApplication.create(WallaHamal.this, Level.ERROR)
                .modules(AppModuleKt.getAppModule(), DataModuleKt.getDataModule());
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, koinApp);
    }


    /**
     * The work needs a connected network and repeats every 3 days. Its first run is also held back
     * 3 days, so it first runs about 3 days after it is scheduled, and every 3 days after that.
     */
    private void startNotificationsWorker(){
        Constraints notificationsWorkerConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest notificationsQueryWork = new PeriodicWorkRequest.Builder(
                NotificationsWorker.class, 3, TimeUnit.DAYS)
                .setConstraints(notificationsWorkerConstraints)
                .addTag("notifications_worker")
                .setInitialDelay(3, TimeUnit.DAYS)
                .build();

        // KEEP with a fixed unique name keeps a single schedule, and an existing schedule is left
        // as it is on later app starts.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                "notifications_unique_work",
                ExistingPeriodicWorkPolicy.KEEP,
                notificationsQueryWork);
    }

    /**
     * Implements Configuration.Provider; the configuration only lowers WorkManager's minimum
     * logging level to DEBUG.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.DEBUG)
                .build();
    }

    /**
     * type: Function Init Connection Observer
     */
    private void initConnectionObserver() {
        // A new composite and subject are built on each call, and subscribers to any earlier
        // subject get no more updates.
        mNoConnectionDisposable = new CompositeDisposable();
        isConnectedToInternet = BehaviorSubject.create();
        // Seeds the subject with true, so subscribers treat the device as connected until the
        // first check reports.
        isConnectedToInternet.onNext(true);

        // Checks first after 1000 ms and then every 7000 ms, each check timing out after 3000 ms.
        // Results are delivered on the main thread, and errors are swallowed, so the subject keeps
        // its last value.
        Disposable disposable1 = ReactiveNetwork
                .observeInternetConnectivity(InternetObservingSettings.builder()
                        .timeout(3000)
                        .interval(7000)
                        .initialInterval(1000)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnected -> isConnectedToInternet.onNext(isConnected),
                        throwable -> {
                        });

        // Held in the composite so the connectivity subscription can be disposed with one call.
        mNoConnectionDisposable.add(disposable1);
    }

    /**
     * type: Function getters
     */
    public ArrayList<String> getCommentsIdsList() {
        // Returns the live list, not a copy, so changes made by callers are seen everywhere.
        return mCommentsIds;
    }

    /**
     * app -> firebase: Set Writer Logic
     */
    public Writer getWriter(){
        return ModuleExtentionsKt.getPrefManager().getWriter();
    }

    /**
     * Optionally pushes the writer to Firebase, then saves it in preferences, then tags
     * Crashlytics reports with its uid. The writer must not be null, because getUid is called on
     * it.
     */
    public void setWriter(Writer writer, boolean isUpdateFirebase) {
        // Android -> Firebase
        if (isUpdateFirebase){
            FirebaseDataBaseManager.getInstance().updateWriter(writer);
        }

        // Save Writer in the Preferences
        ModuleExtentionsKt.getPrefManager().saveWriter(writer);

        // Crashlytics
        FirebaseCrashlytics.getInstance().setUserId(writer.getUid());

    }

    /*
     * Pikud
     */
    private void initPikudModule(){
        // Only logs whether the Pikud module reports itself initialized.
        Log.d("WallaHamal", "initPikudModule -> Initialized: " + ModuleExtentionsKt.getPikudAorefModule().isInitialized());
    }

}
