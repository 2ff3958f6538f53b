/*
 * Fades a shade view in and out over the screen and switches the status bar colour to match: black
 * while the shade is shown, colorPrimaryDark once it is gone. Both methods share one animator
 * field and cancel any running fade before starting a new one, so two fades never overlap.
 */
package com.solledex.wallahamal.presentation.z_unused.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.solledex.core.utils.AnimationsUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.listeners.SimpleAnimatorListener;

public class ShadeAnimator {
    private View shade;
    private ValueAnimator alphaAnimation;

    public ShadeAnimator(View shade) {
        this.shade = shade;
    }

    public void animateVisible(final AppCompatActivity activity) {
        // Cancelling a running fade-out fires its end listener, which hides the shade. The new
        // animation's start listener then makes the shade visible again, so the cancel must stay
        // before the start.
        if (alphaAnimation != null && alphaAnimation.isRunning()) {
            alphaAnimation.cancel();
        }
        // The 10dp elevation is set before the fade, so the shade draws above sibling views with
        // lower elevation.
        ViewCompat.setElevation(shade, UiUtil.convertDpToPixels(activity, 10.0F));

        // The fade always starts from fully transparent, not from the current alpha. No duration
        // is set here, so AnimationsUtil's setting applies.
        alphaAnimation = AnimationsUtil.animateAlphaUpdate(0, 1, animation -> shade.setAlpha((float) animation.getAnimatedValue()));
        alphaAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Utils.changeStatusBarColorByColorRes(activity, R.color.black);
                shade.setVisibility(View.VISIBLE);
            }
        });

        alphaAnimation.start();
    }

    public void animateGone(final AppCompatActivity activity) {
        if (alphaAnimation != null && alphaAnimation.isRunning()) {
            alphaAnimation.cancel();
        }

        alphaAnimation = AnimationsUtil.animateAlphaUpdate(1, 0, animation -> shade.setAlpha((float) animation.getAnimatedValue()));
        alphaAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Utils.changeStatusBarColorByColorRes(activity, R.color.colorPrimaryDark);
                shade.setVisibility(View.GONE);
            }
        });

        // The fade-out is fixed at 300 ms.
        alphaAnimation.setDuration(300);
        alphaAnimation.start();
    }
}
