package com.solledex.wallahamal.app.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import com.solledex.wallahamal.R

class ApplicationUtil {
    companion object {
        /**
         * Returns -1 when the package lookup throws, so callers can't mistake a failure for a real
         * version code.
         */
        fun getAppVersionCode(context: Context): Int {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                pInfo.versionCode
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * Returns an empty name when the package lookup throws.
         */
        fun getAppVersionName(context: Context): String {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                pInfo.versionName
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Checks if the app is currently using a dark theme or not
         *
         * @return True if the app is currently using a dark theme, false otherwise.
         */
        fun isDarkTheme(context: Context): Boolean {
            // An explicit app-wide mode wins; every other mode, including follow-system, falls
            // back to the current configuration.
            return when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_NO -> false
                AppCompatDelegate.MODE_NIGHT_YES -> true
                else -> ApplicationUtil.getSystemTheme(context) == Companion.Theme.DARK
            }
        }

        fun getSystemTheme(applicationContext: Context): Theme {
            val currentNightMode = applicationContext.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            // An undefined night mode is treated as light.
            return when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_YES -> Theme.DARK
                Configuration.UI_MODE_NIGHT_NO -> Theme.LIGHT
                else -> Theme.LIGHT
            }
        }

        /**
         * Returns false without touching AppCompatDelegate when the requested theme already
         * matches. Since getAppTheme maps every mode other than yes/no to SYSTEM, asking for
         * SYSTEM while another non-yes/no mode is set is also a no-op. Synchronized on the
         * companion, so the check and the set can't interleave with other calls here.
         */
        @Synchronized
        fun setAppTheme(theme: Theme): Boolean {
            if (theme == getAppTheme()) return false
            when (theme) {
                Theme.LIGHT -> setAppTheme(AppCompatDelegate.MODE_NIGHT_NO)
                Theme.DARK -> setAppTheme(AppCompatDelegate.MODE_NIGHT_YES)
                Theme.SYSTEM -> setAppTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }

            return true
        }

        @Synchronized
        private fun setAppTheme(theme: Int) {
            AppCompatDelegate.setDefaultNightMode(theme)
        }

        @Synchronized
        fun getAppTheme(): Theme {
            return when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_NO -> Theme.LIGHT
                AppCompatDelegate.MODE_NIGHT_YES -> Theme.DARK
                else -> Theme.SYSTEM
            }
        }

        /**
         * Show the soft keyboard synchronously
         *
         * @param view A view that will request focus, should be the target view where the user could type in.
         * @return True if the request to show soft input was handled, false otherwise.
         */
        fun showSoftKeyboard(view: View): Boolean {
            view.requestFocus()
            val inputMgr = view.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Show the soft keyboard asynchronously
         *
         * @param view A view that will request focus, should be the target view where the user could type in.
         */
        fun showSoftKeyboardAsync(view: View) {
            // Runs 100 ms later on the view's queue, so the show result is discarded and focus is
            // requested only then.
            view.postDelayed({
                view.requestFocus()
                val inputMgr = view.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        }

        /**
         * Hide the soft keyboard synchronously
         *
         * @param view The view which is used to request hiding keyboard, could be the currently focused view.
         * @return true if the soft input is hidden, false otherwise.
         */
        fun hideSoftKeyboard(view: View): Boolean {
            view.clearFocus()
            val inputMethodManager = view.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Hide the soft keyboard asynchronously
         *
         * @param view The view which is used to request hiding keyboard, could be the currently focused view.
         */
        fun hideSoftKeyboardAsync(view: View) {
            // Posted without delay; unlike the show variant the hide happens on the next queue
            // pass.
            view.post {
                view.clearFocus()
                val inputMethodManager = view.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        enum class Theme {
            SYSTEM, LIGHT, DARK;

            fun getKey(context: Context): String {
                return when(this) {
                    SYSTEM -> context.resources.getString(R.string.key_theme_system)
                    LIGHT -> context.resources.getString(R.string.key_theme_light)
                    DARK -> context.resources.getString(R.string.key_theme_dark)
                }
            }

            companion object {
                /**
                 * Keys are compared against the string resources; any unmatched key falls back to
                 * SYSTEM.
                 */
                fun fromKey(context: Context, key: String): Theme {
                    return when(key) {
                        SYSTEM.getKey(context) -> SYSTEM
                        LIGHT.getKey(context) -> LIGHT
                        DARK.getKey(context) -> DARK
                        else -> SYSTEM
                    }
                }
            }

            fun getStringResId(): Int {
                return when(this) {
                    SYSTEM -> R.string.theme_system
                    LIGHT -> R.string.theme_light
                    DARK -> R.string.theme_dark
                }
            }
        }
    }
}
