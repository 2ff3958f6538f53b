package com.solledex.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class UiUtil {

    companion object {

        @JvmStatic
        fun convertDpToPixels(context: Context, dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }

        @JvmStatic
        fun convertPixelsToDp(context: Context, px: Float): Float {
            return px / context.resources.displayMetrics.density
        }

        /**
         * The screen size in pixels, x the width and y the height.
         */
        @JvmStatic
        fun getDisplayMetrics(context: Context): Point {
            val point = Point()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(point)
            return point
        }

        /**
         * A mutated copy of the drawable tinted with the color, so other users of the resource
         * keep their look.
         */
        @JvmStatic
        fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable? {
            val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
            val tinted = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(tinted, color)
            return tinted
        }

        @JvmStatic
        fun changeStatusBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }

        /**
         * Hides the keyboard from the focused view, or from a new view when nothing has focus.
         */
        @JvmStatic
        fun hideSoftKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: View(activity)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * True when the first strongly directional character is right-to-left (e.g. Hebrew);
         * false for left-to-right text and for text without such a character.
         */
        @JvmStatic
        fun checkRtl(text: String?): Boolean {
            text?.forEach { char ->
                when (Character.getDirectionality(char)) {
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> return true
                    Character.DIRECTIONALITY_LEFT_TO_RIGHT -> return false
                }
            }
            return false
        }
    }
}
