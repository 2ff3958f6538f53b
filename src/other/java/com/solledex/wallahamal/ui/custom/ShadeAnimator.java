/*
 * Fades a shade view in and out and switches the status bar color with it. Both methods share one
 * animator field and cancel a running fade before starting their own, so only one fade drives the
 * alpha at a time.
 */
package com.solledex.wallahamal.ui.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.solledex.core.utils.AnimationsUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.listeners.SimpleAnimatorListener;
import com.solledex.wallahamal.utils.Utils;

public class ShadeAnimator
{
  private View shade;
  private ValueAnimator alphaAnimation;

  public ShadeAnimator(View shade)
  {
    this.shade = shade;
  }

  public void animateVisible(final AppCompatActivity activity)
  {
    // Cancelling also fires the old fade's end callback, so a half-done fade-out still sets the
    // shade gone and restores the bar color before this fade shows it again.
    if ( alphaAnimation != null && alphaAnimation.isRunning() )
      alphaAnimation.cancel();

    ViewCompat.setElevation(shade, UiUtil.convertDpToPixels(activity, 10));
    // Starts from alpha 0, not the current value, so a fade-out interrupted at 0.5 jumps the shade
    // to 0 first.
    alphaAnimation = AnimationsUtil.animateAlphaUpdate(0, 1, (update) -> shade.setAlpha( (Float) update.getAnimatedValue()));
    alphaAnimation.addListener(new SimpleAnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation)
      {
        Utils.changeStatusBarColor(activity, R.color.black);
        shade.setVisibility(View.VISIBLE);
      }
    });
    alphaAnimation.start();
  }

  public void animateGone(final AppCompatActivity activity)
  {
    if ( alphaAnimation != null && alphaAnimation.isRunning() )
      alphaAnimation.cancel();

    alphaAnimation = AnimationsUtil.animateAlphaUpdate(1, 0, (update) -> shade.setAlpha( (Float) update.getAnimatedValue()));
    alphaAnimation.addListener(new SimpleAnimatorListener()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        Utils.changeStatusBarColor(activity, R.color.colorPrimaryDark);
        shade.setVisibility(View.GONE);
      }
    });
    alphaAnimation.setDuration(300);
    alphaAnimation.start();
  }
}
