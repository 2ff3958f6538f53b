package com.solledex.core.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Typed access to one SharedPreferences file. Objects are stored as their Gson JSON string.
 */
class SharedPrefCore(context: Context, prefsName: PrefsNames) {

    enum class PrefsNames(val fileName: String) {
        HAMAL("hamal_prefs")
    }

    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(prefsName.fileName, Context.MODE_PRIVATE)

    private val gson = Gson()

    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    fun setString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun setInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun setLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun setBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Stores the object as JSON; a null object is stored as "null" and read back as null.
     */
    fun <T> setT(key: String, value: T?) {
        setString(key, gson.toJson(value))
    }

    /**
     * defaultJson is parsed when the key is absent; a null or empty JSON gives null.
     */
    fun <T> getObjectByClass(key: String, clazz: Class<T>, defaultJson: String?): T? {
        val json = getString(key, defaultJson) ?: return null
        return gson.fromJson(json, clazz)
    }
}
