/*
 * Wraps ValueAnimator factories for Java callers; the caller sets the duration and starts the
 * animator.
 */
package com.solledex.core.utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator

/**
 * Builds (does not start) value animators that hand each frame to the update listener.
 */
class AnimationsUtil {

    companion object {

        @JvmStatic
        fun animateAlphaUpdate(fromAlpha: Float, toAlpha: Float, updateListener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
            return ValueAnimator.ofFloat(fromAlpha, toAlpha).apply { addUpdateListener(updateListener) }
        }

        @JvmStatic
        fun animateColorUpdate(fromColor: Int, toColor: Int, updateListener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
            // ArgbEvaluator blends each ARGB channel separately, so every frame's animatedValue is
            // an Int color rather than a number interpolated across the packed int.
            return ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply { addUpdateListener(updateListener) }
        }
    }
}
