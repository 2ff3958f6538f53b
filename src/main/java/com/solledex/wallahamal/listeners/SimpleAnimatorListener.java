package com.solledex.wallahamal.listeners;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose callbacks do nothing, so users override only the ones they
 * need.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
