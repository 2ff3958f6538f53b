/*
 * Stores app preferences through SharedPrefCore. Typed getters and setters pass keys straight
 * through, and settings, ad settings and the writer are saved as whole objects under fixed keys.
 * An RxSharedPreferences view over the same SharedPreferences exposes the notification and theme
 * keys as observable preferences, so values written by the setters here show up in those streams.
 * checkPrefSettingsVersion drops the cached settings when the installed version code is higher
 * than the stored one.
 */
package com.solledex.wallahamal.managers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.solledex.core.ads.data.model.ads_settings.AdSettingsModel;
import com.solledex.core.prefs.SharedPrefCore;
import com.solledex.wallahamal.app.utils.ApplicationUtil.Companion.Theme;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class PrefManager {

    private final SharedPrefCore sharedPrefCore;
    private final RxSharedPreferences rxSharedPreferences;

    public PrefManager(SharedPrefCore sharedPrefCore) {
        this.sharedPrefCore = sharedPrefCore;
        // Built on the same SharedPreferences as sharedPrefCore, so both read and write one store.
        rxSharedPreferences = RxSharedPreferences.create(sharedPrefCore.getSharedPreferences());
    }

    public SharedPrefCore getSharedPrefCore() {
        return sharedPrefCore;
    }

    public void setString(String key, String value){
        sharedPrefCore.setString(key, value);
    }

    public void setInt(String key, Integer value){
        sharedPrefCore.setInt(key, value);
    }

    public Integer getInt(String key, Integer defaultValue){
        return sharedPrefCore.getInt(key, defaultValue);
    }

    public void setLong(String key, Long value){
        sharedPrefCore.setLong(key, value);
    }

    public Long getLong(String key, long defaultValue){
        return sharedPrefCore.getLong(key, defaultValue);
    }

    public String getString(String key, String defValue){
        return sharedPrefCore.getString(key, defValue);
    }

    public void setBoolean(String key, boolean value){
        sharedPrefCore.setBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue){
        return sharedPrefCore.getBoolean(key, defValue);
    }

    public void remove(String key){
        sharedPrefCore.remove(key);
    }

    public void clear(){
        sharedPrefCore.clear();
    }

    public void logoutCleanup() {
        // Blanks only the writer_name string; every other key is kept.
        setString("writer_name", "");
    }

    public void saveSettings(Settings settings){
        // The key literal settigns_key is shared with getSettings and checkPrefSettingsVersion,
        // and all three must match.
        sharedPrefCore.setT("settigns_key", settings);
    }

    public Settings getSettings(){
        // Passes null as the fallback for a missing entry.
        return sharedPrefCore.getObjectByClass("settigns_key", Settings.class, null);
    }

    public void saveAdsSettings(AdSettingsModel adSettingsModel){
        sharedPrefCore.setT("ads_settings_key", adSettingsModel);
    }

    public AdSettingsModel getAdsSettings(){
        return sharedPrefCore.getObjectByClass("ads_settings_key", AdSettingsModel.class, null);
    }

    public void saveWriter(Writer writer){
        sharedPrefCore.setT("writer_key", writer);
    }

    public Writer getWriter(){
        return sharedPrefCore.getObjectByClass("writer_key", Writer.class, "");
    }

    // Clears the cached settings whenever the app version code increases
    public void checkPrefSettingsVersion(Context context) {
        // -9999 is below any real version code, so the first run stores the version and clears the
        // settings. Example: with 12 stored and 13 installed, it stores 13 and clears; with 12
        // installed again, or a downgrade to 11, the cache is kept.
        int oldAppVersion = getInt("appVersion", -9999);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int newAppVersion = pInfo.versionCode;
            if (oldAppVersion < newAppVersion) {
                setInt("appVersion", newAppVersion);
                // Overwrites the cached settings entry with a null string.
                setString("settigns_key", null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, neither the stored version nor the settings change.
            e.printStackTrace();
        }
    }

    public GeneralNotificationSelection.Selection getSavedGeneralNotificationSelection() {
        int prior = getInt("notification_new",
                GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.On));
        // The stored int is used as an index into Selection.values(), so getSelectionAsInt must
        // yield ordinal positions; a stored value outside that range throws.
        return GeneralNotificationSelection.Selection.values()[prior];
    }

    public Preference<Integer> getSavedGeneralNotificationSelectionObservable(){
        // Uses the same key and default as the getter, so it carries the same int that the getter
        // indexes.
        return rxSharedPreferences.getInteger("notification_new",
                GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.On));
    }

    public void setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection gns) {
        setInt("notification_new", GeneralNotificationSelection.getSelectionAsInt(gns));
    }

    public void saveTheme(Context context, Theme theme) {
        // A null theme is ignored, so the stored theme stays unchanged.
        if (theme == null) {
            return;
        }

        setString("pref_key_theme", theme.getKey(context));
    }

    public Theme getSavedTheme(Context context) {
        // Falls back to the SYSTEM key when nothing is stored, then maps the key back to a Theme.
        String themeKey = getString("pref_key_theme", Theme.SYSTEM.getKey(context));
        return Theme.Companion.fromKey(context, themeKey);
    }

    public Preference<String> getSavedThemeStringObservable(Context context){
        // Emits the raw key string with the same SYSTEM default, not a Theme.
        return rxSharedPreferences.getString("pref_key_theme", Theme.SYSTEM.getKey(context));
    }
}
