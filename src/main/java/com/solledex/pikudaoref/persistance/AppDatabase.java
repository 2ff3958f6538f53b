/*
 * Provides a lazily built Room database that stores the chosen towns, plus wrappers that run its
 * DAO calls as RxJava streams on IO schedulers. init must be called with a context before
 * getInstance, which otherwise throws IllegalStateException.
 */
package com.solledex.pikudaoref.persistance;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.solledex.core.rx.RxUtils;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Database(entities = {
        PikudAorefSearchItem.class
}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    // init only records the context; the database itself is built on the first getInstance call.
    private static boolean initialized;
    private static volatile AppDatabase instance;
    private static Context context;

    public static void init(Context context) {
        AppDatabase.context = context;
        AppDatabase.initialized = true;
    }

    public static AppDatabase getInstance() {
        if (!initialized)
            throw new IllegalStateException("must call init before using the instance");

        // Double-checked locking on the volatile field ensures that concurrent first calls build
        // only one database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // With destructive fallback, a version change that has no migration drops the
                    // stored picks instead of failing to open.
                    instance = Room
                            .databaseBuilder(context, AppDatabase.class, "pikud_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract PikudAorefPickDao pikudAorefDao();

    public Completable addPikudAorefPick(PikudAorefSearchItem pick) {
        // fromAction defers the insert until subscription, so nothing is written unless the caller
        // subscribes. An existing pick with the same city name is replaced.
        return Completable.fromAction(() -> pikudAorefDao().insert(pick)).compose(RxUtils.applyCompletableIOSchedulers());
    }

    public Completable deletePikudAorefPick(PikudAorefSearchItem pick) {
        return Completable.fromAction(() -> pikudAorefDao().delete(pick)).compose(RxUtils.applyCompletableIOSchedulers());
    }

    // The flowable emits again whenever the picks table changes, while the single variants emit
    // the current list once.
    public Flowable<List<PikudAorefSearchItem>> getPikudAorefPicksAsFlowable() {
        return pikudAorefDao().getPikudAorefPicksAsFlowable().compose(RxUtils.applyFlowableIOSchedulers());
    }

    public Single<List<PikudAorefSearchItem>> getPikudAorefPicksAsSingle() {
        return pikudAorefDao().getPikudAorefPicksAsSingle().compose(RxUtils.applySingleIOSchedulers());
    }

    @SuppressWarnings("unused")
    public Single<List<PikudAorefSearchItem>> getPikudAorefPicksByTopicName(String topicName) {
        return pikudAorefDao().getPikudAorefPicksByTopicName(topicName).compose(RxUtils.applySingleIOSchedulers());
    }
}
