package com.solledex.core.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import java.io.Serializable

class ApplicationUtil {
    companion object {

        /**
         * Returns the current installed version of the application referred to by this
         * context's package name.
         *
         * @param context The context referring to this application
         * @return The version number of the application as an integer, or -1 if the
         * version number could not be determined.
         */
        fun getAppVersionCode(context: Context): Int {
            // Any exception, including the package not being found, leaves this -1 in place as the
            // "unknown" result.
            var versionCode = -1
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionCode = packageInfo.versionCode
            } catch (ignored: Exception) {}

            return versionCode
        }

        /**
         * Returns the current installed version name of the application referred to by this
         * context's package name.
         *
         * @param context The context referring to this application
         * @return The version name of the application, or an empty string if
         * the version name could not be determined.
         */
        fun getAppVersionName(context: Context): String {
            // Any exception leaves this empty string as the "unknown" result.
            var versionName = ""
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName
            } catch (ignored: Exception) {}

            return versionName
        }

        /**
         * Method that is using to adjust font size
         * @param activity - current activity
         * @param fontSize - FontSize
         * @return true if updated successfully, false otherwise
         */
        fun adjustFontSize(activity: Activity, fontSize: FontSize): Boolean {
            return adjustFontSize(activity, fontSize.getDefaultScale())
        }

        /**
         * Method that is using to adjust font size
         * @param activity - current activity
         * @param scale - float scale for adjusting the font
         * @return true if updated successfully, false otherwise
         */
        fun adjustFontSize(activity: Activity, scale: Float): Boolean {
            val configuration = activity.resources.configuration

            // An exact float comparison: only a scale equal to the current fontScale skips the
            // update and returns false.
            if (configuration.fontScale == scale) return false
            // The configuration returned by resources is modified directly here before being
            // passed to updateConfiguration.
            configuration.fontScale = scale

            val metrics = activity.resources.displayMetrics
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            // For example, a density of 2.0 and a scale of 1.33 give a scaledDensity of 2.66.
            metrics.scaledDensity = configuration.fontScale * metrics.density

            // The update is applied to the base context's resources with the metrics refreshed
            // from the default display above.
            activity.baseContext.resources.updateConfiguration(configuration, metrics)
            return true
        }

        /**
         * Method that using to know is dark theme on or not
         * @return boolean
         */
        fun isDarkTheme(context: Context): Boolean {
            // Only an explicit YES or NO decides here; FOLLOW_SYSTEM, AUTO_BATTERY and any other
            // mode fall back to the system uiMode.
            return when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_YES -> true
                AppCompatDelegate.MODE_NIGHT_NO -> false
                else -> when (getSystemTheme(context)) {
                    Theme.DARK -> true
                    else -> false
                }
            }
        }

        /**
         * Method for returning System Theme
         * @return SystemTheme
         */
        fun getSystemTheme(applicationContext: Context): Theme {
            // UI_MODE_NIGHT_UNDEFINED, or any other value under the mask, is treated as light.
            return when (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    Theme.DARK
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    Theme.LIGHT
                }
                else -> Theme.LIGHT
            }
        }


        /**
         * Method that is using to change the app theme
         * @param theme - requested theme
         * @return true if theme was changed successfully, false otherwise
         */
        @Synchronized
        fun setAppTheme(theme: Theme): Boolean {
            // Both AUTO_BATTERY and FOLLOW_SYSTEM read as SYSTEM, so requesting SYSTEM while
            // AUTO_BATTERY is active returns false and keeps AUTO_BATTERY. This method, its
            // private overload and getAppTheme share the companion's lock, so the check and the
            // set happen together for callers of these methods.
            if (theme == getAppTheme()) return false

            when (theme) {
                Theme.SYSTEM -> setAppTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                Theme.LIGHT -> setAppTheme(AppCompatDelegate.MODE_NIGHT_NO)
                Theme.DARK -> setAppTheme(AppCompatDelegate.MODE_NIGHT_YES)
            }

            return true
        }

        /**
         * Method that is using to change the app theme
         * @param nightMode - desired night mode, see AppCompatDelegate values
         */
        @Synchronized
        private fun setAppTheme(nightMode: Int) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }

        /**
         * Method that is using to get the app theme
         * @return Current app theme
         */
        @Synchronized
        fun getAppTheme(): Theme {
            return when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> Theme.SYSTEM
                AppCompatDelegate.MODE_NIGHT_NO -> Theme.LIGHT
                AppCompatDelegate.MODE_NIGHT_YES -> Theme.DARK
                else -> Theme.SYSTEM
            }
        }

        /**
         * Method that is using to set StatusBar color for specific activity
         * @param activity - activity that changes status bar color
         * @param color    - desired statusBarColor
         * @param darker   - if color should be darken
         */
        fun setStatusBarColor(activity: AppCompatActivity, @ColorRes color: Int, darker: Boolean) {
            val intColor = ContextCompat.getColor(activity, color)
            updateStatusBarColor(activity, if (darker) getDarkerShade(intColor) else intColor)
        }

        /**
         * Method that is using to set StatusBar color for specific activity
         * @param activity - activity that changes status bar color
         * @param color    - desired statusBarColor
         * @param darker   - if color should be darken
         */
        fun setStatusBarColor(activity: AppCompatActivity, color: String?, darker: Boolean) {
            // Opaque black (0xFF000000) is used whenever parseColor throws.
            var intColor = -0x1000000
            try {
                intColor = Color.parseColor(color)
            } catch (ignored: Exception) {}
            updateStatusBarColor(activity, if (darker) getDarkerShade(intColor) else intColor)
        }

        private fun updateStatusBarColor(activity: AppCompatActivity, statusBarColor: Int) {

            // Below API 23 the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity.window.statusBarColor = statusBarColor
                // change to dark icons when needed
                val opaqueColor = ColorUtils.setAlphaComponent(statusBarColor, 0xFF)
                activity.window.decorView.systemUiVisibility =
                    if (ColorUtils.calculateContrast(Color.BLACK, opaqueColor) >=
                            ColorUtils.calculateContrast(Color.WHITE, opaqueColor))
                        // The comparison is on the contrast of black and white icons against the
                        // colour's luminance. A colour on which black contrasts at least as much
                        // as white gets dark status bar icons.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    else
                        0
            }
        }

        /**
         * Method that using to return darker color
         * @param color - desired color
         * @return darker color
         */
        private fun getDarkerShade(@ColorInt color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Scales brightness by 0.9, so a V of 1.0 becomes 0.9. HSVToColor with no alpha
            // argument returns an opaque colour, so any input alpha is lost.
            hsv[2] *= 0.9f // value component
            return Color.HSVToColor(hsv)
        }

        /**
         * Method used to show keyboard. Should be on UI thread only. For running on non UI thread use {@link #showSoftKeyboardAsync(View)}
         * @param view - view that is requesting focus
         * @return true on success, false otherwise
         */
        fun showSoftKeyboard(view: View): Boolean {
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Method used to show keyboard from any thread. The request is posted to the view with a 100 ms delay.
         * @param view - view that is requesting focus
         */
        fun showSoftKeyboardAsync(view: View) {
            // The 100 ms delay runs the request on the view's UI thread after any pending layout
            // or focus changes have been posted. The result of showSoftInput is not reported.
            view.postDelayed({
                view.requestFocus()
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        }

        /**
         * Method used to hide keyboard. Should be on UI thread only. For running on non UI thread use {@link #hideSoftKeyboardAsync(View)}
         * @param view - view that is losing focus
         * @return true on success, false otherwise
         */
        fun hideSoftKeyboard(view: View): Boolean {
            view.clearFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Method used to hide keyboard from any thread. The request is posted to the view.
         * @param view - view that is losing focus
         */
        fun hideSoftKeyboardAsync(view: View) {
            // Posted without delay. The result of hideSoftInputFromWindow is not reported.
            view.post {
                view.clearFocus()
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        /**
         * SystemTheme enum. Represents the possible Themes
         */
        enum class Theme {
            SYSTEM, LIGHT, DARK;

            /**
             * Keys come from string resources, so stored values match only while those resources
             * stay unchanged.
             */
            fun getKey(context: Context): String {
                return when (this) {
                    SYSTEM -> context.resources.getString(R.string.key_theme_system)
                    LIGHT -> context.resources.getString(R.string.key_theme_light)
                    DARK -> context.resources.getString(R.string.key_theme_dark)
                }
            }

            fun getStringResId(): Int {
                return when (this) {
                    SYSTEM -> R.string.theme_system
                    LIGHT -> R.string.theme_light
                    DARK -> R.string.theme_dark
                }
            }

            companion object {
                fun fromKey(context: Context, key: String): Theme {
                    return when (key) {
                        // Any key that matches none of the three maps to SYSTEM.
                        SYSTEM.getKey(context) -> SYSTEM
                        LIGHT.getKey(context) -> LIGHT
                        DARK.getKey(context) -> DARK
                        else -> SYSTEM
                    }
                }
            }
        }

        /**
         * FontSize enum. Represents the possible FontSizes for the settings
         * every value in the enum symbolize the default scale the font size should be adjusted
         */
        enum class FontSize {
            NORMAL, LARGE, EXTRA_LARGE;

            fun getKey(context: Context): String {
                return when (this) {
                    NORMAL -> context.resources.getString(R.string.key_font_size_normal)
                    LARGE -> context.resources.getString(R.string.key_font_size_large)
                    EXTRA_LARGE -> context.resources.getString(R.string.key_font_size_extra_large)
                }
            }

            fun getStringResId(): Int {
                return when (this) {
                    NORMAL -> R.string.font_size_normal
                    LARGE -> R.string.font_size_large
                    EXTRA_LARGE -> R.string.font_size_extra_large
                }
            }

            fun getDefaultScale(): Float {
                return when (this) {
                    NORMAL -> 1f
                    // These are font scale multipliers: 1.33 and 1.66 enlarge text by about a
                    // third and about two thirds.
                    LARGE -> 1.33f
                    EXTRA_LARGE -> 1.66f
                }
            }

            companion object {
                fun fromKey(context: Context, key: String): FontSize {
                    return when (key) {
                        // Any key that matches none of the three maps to NORMAL.
                        NORMAL.getKey(context) -> NORMAL
                        LARGE.getKey(context) -> LARGE
                        EXTRA_LARGE.getKey(context) -> EXTRA_LARGE
                        else -> NORMAL
                    }
                }
            }
        }

        enum class ItemFontSize(
                val progress: Int,
                val jsSize: Int
        ) : Serializable {

            /**
             * progress is the zero-based position and jsSize is always progress + 1.
             */
            X_SMALL(0, 1),
            SMALL(1, 2),
            NORMAL(2, 3),
            LARGE(3, 4),
            X_LARGE(4, 5);

            companion object {
                fun getDefault(): ItemFontSize {
                    // The default is the smallest size, X_SMALL, not NORMAL.
                    return X_SMALL
                }
            }
        }
    }
}
