/*
 * Keeps one process-wide preference facade that must be initialized before use. init stores the
 * given SharedPrefCore and builds an RxSharedPreferences over that core's SharedPreferences, then
 * marks the class initialized. getInstance throws until init has run, and the instance methods
 * pass each call straight to the stored core. The Pikud HaOref notification and sound choices are
 * stored as ints under fixed keys and turned back into enum values by index. The observable
 * variants read the same keys and defaults through the Rx wrapper.
 */
package com.solledex.pikudaoref.utils;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.solledex.core.prefs.SharedPrefCore;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;

public class PrefManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile PrefManager instance;
    private static SharedPrefCore sharedPrefCore;
    private static RxSharedPreferences rxSharedPreferences;

    /**
     * Set only by init, and getInstance checks it, so any instance call made earlier throws
     * IllegalStateException.
     */
    private static boolean initialized = false;

    private PrefManager(){

    }

    /**
     * The flag must be set before the last line, because that line calls getInstance, which would
     * otherwise throw. Each call replaces the stored core and the Rx wrapper.
     */
    public static void init(Context context, SharedPrefCore iSharedPrefCore){
        sharedPrefCore = iSharedPrefCore;
        rxSharedPreferences = RxSharedPreferences.create(sharedPrefCore.getSharedPreferences());
        initialized = true;
        getInstance().setBoolean("is_walla_news_app", isWallaNewsApp(context));
    }

    /**
     * Runs init only on the first call, so a second caller doesn't rebuild the core and wrapper or
     * rewrite the flag.
     */
    public static void checkInitializationAndInit(Context context, SharedPrefCore iSharedPrefCore){
        if(!initialized){
            init(context, iSharedPrefCore);
        }
    }

    /**
     * Lazy double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check stops two threads that both passed the first check from each
     * creating one.
     */
    public static PrefManager getInstance() {
        if (!initialized){
            throw new IllegalStateException("must call init before using the instance");
        }
        if (instance == null) {
            synchronized (PrefManager.class) {
                if (instance == null)
                    instance = new PrefManager();
            }
        }

        return instance;
    }



    /**
     * Returns true only for the two exact package names; a null context or package name raises
     * NullPointerException, which is caught, so the result is then false.
     */
    private static boolean isWallaNewsApp(Context context){
        boolean isWallaNews = false;
        try {
            String packageName = context.getPackageName();
            if (packageName.equals("com.solledex")  || packageName.equals("com.solledex.debug")){
                isWallaNews = true;
            }
        } catch (NullPointerException ignored){

        }

        return isWallaNews;
    }


    public void setString(String key, String value){
        sharedPrefCore.setString(key, value);
    }

    public void setInt(String key, Integer value) {
        sharedPrefCore.setInt(key, value);
    }

    public Integer getInt(String key, Integer defValue){
        return sharedPrefCore.getInt(key, defValue);
    }

    public void setLong(String key, Long value){
        sharedPrefCore.setLong(key, value);
    }

    public Long getLong(String key, long defValue){
        return sharedPrefCore.getLong(key, defValue);
    }

    public String getString(String key, String defaultVal){
        return sharedPrefCore.getString(key, defaultVal);
    }

    public void setBoolean(String key, boolean value) {
        sharedPrefCore.setBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defaultVal){
        return sharedPrefCore.getBoolean(key, defaultVal);
    }

    public void remove(String key){
        sharedPrefCore.remove(key);
    }

    public void clear(){
        sharedPrefCore.clear();
    }



    /**
     * Pikud HaOref
     */
    public PikudAorefNotificationSelection.Selection getSavedPikudAorefNotificationSelection(){
        // Defaults to the int for Off when the key was never written.
        Integer selection = getInt("notification_pikud_aoref_v2",
                PikudAorefNotificationSelection.
                        getSelectionAsInt(PikudAorefNotificationSelection.Selection.Off));

        // The stored int is used directly as an index into values(), so it must lie between 0 and
        // values().length - 1, or an ArrayIndexOutOfBoundsException is thrown.
        return PikudAorefNotificationSelection.Selection.values()[selection];
    }

    /**
     * Same key and default as the plain getter, but returned as a Preference that can be read or
     * observed through the Rx wrapper.
     */
    public Preference<Integer> getSavedPikudAorefNotificationSelectionObservable(){
        return rxSharedPreferences.getInteger("notification_pikud_aoref_v2",
                PikudAorefNotificationSelection.
                        getSelectionAsInt(PikudAorefNotificationSelection.Selection.Off));
    }

    public void setSavedPikudAorefNotificationSelection(PikudAorefNotificationSelection.Selection selection){
        setInt("notification_pikud_aoref_v2", PikudAorefNotificationSelection.getSelectionAsInt(selection));
    }

    public PikudAorefSoundSelection.Selection getSavedPikudAorefSoundSelection(){
        Integer notificationSelection = getInt("sound_pikud_aoref",
                PikudAorefSoundSelection.
                        getSelectionAsInt(PikudAorefSoundSelection.Selection.Basic));

        // Same index rule as the notification getter: the default is Basic's int, and an
        // out-of-range stored value throws.
        return PikudAorefSoundSelection.Selection.values()[notificationSelection];
    }

    public Preference<Integer> getSavedPikudAorefSoundSelectionObservable(){
        return rxSharedPreferences.getInteger("sound_pikud_aoref",
                PikudAorefSoundSelection.
                        getSelectionAsInt(PikudAorefSoundSelection.Selection.Basic));
    }

    public void setSavedPikudAorefSoundSelection(PikudAorefSoundSelection.Selection selection){
        setInt("sound_pikud_aoref", PikudAorefSoundSelection.getSelectionAsInt(selection));
    }


    /**
     * Returns "9999" when no channel id has been saved.
     */
    public String getPikudDefaultChannelId(){
        return sharedPrefCore.getString("pikud_channel_id", "9999");
    }

}
