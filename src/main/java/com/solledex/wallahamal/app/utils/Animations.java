/*
 * Builds ValueAnimators that either move a ProgressBar from its current progress to a target
 * value, or tween a float between two values for a caller-supplied update listener.
 */
package com.solledex.wallahamal.app.utils;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import com.solledex.wallahamal.listeners.SimpleAnimatorListener;

public class Animations {

    public static void updateProgressbar(ProgressBar pb, int p) {

        ValueAnimator animator = ValueAnimator.ofInt(pb.getProgress(), p);
        animator.addUpdateListener((ValueAnimator animation) -> pb.setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Works like the two-argument form, but also attaches the listener and returns the animator,
     * which has already been started.
     */
    public static ValueAnimator updateProgressbar(ProgressBar pb, int p, SimpleAnimatorListener listener) {

        ValueAnimator animator = ValueAnimator.ofInt(pb.getProgress(), p);
        animator.addUpdateListener((ValueAnimator animation) -> pb.setProgress((int) animation.getAnimatedValue()));
        animator.addListener(listener);
        animator.start();

        return animator;
    }

    /**
     * Unlike the progress-bar helpers, this returns the animator without starting it, so nothing
     * runs until the caller calls start().
     */
    public static ValueAnimator animateProgressUpdate(float startValue, float value, ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), startValue, value);
        animator.addUpdateListener(updateListener);
        return animator;
    }

}
