/*
 * Wires RegistrationActivity's five view fields and two click handlers to a view tree, and undoes
 * both in unbind. The constructor finds each id, casts it and assigns it. It keeps the finish and
 * close views so unbind can detach their listeners. Clicks reach onFinishButtonClick and onClick
 * through DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.solledex.wallahamal.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.FlipLayout;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  /**
   * Holds the finish button view only so unbind can remove its click listener.
   */
  private View view7f0a0174;

  /**
   * Holds the close image view for the same listener removal in unbind.
   */
  private View view7f0a00b5;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeBG = Utils.findRequiredViewAsType(source, R.id.fake_bg, "field 'mFakeBG'", FrameLayout.class);
    target.flipLayout = Utils.findRequiredViewAsType(source, R.id.flip_container, "field 'flipLayout'", FlipLayout.class);
    target.licenceAgreement = Utils.findRequiredViewAsType(source, R.id.licence, "field 'licenceAgreement'", TextView.class);
    // The view is found once and then cast, because the same view feeds both the field and the
    // click listener. The error text names both uses.
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onFinishButtonClick'");
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    view7f0a0174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_image, "field 'closeBtn'", ImageView.class);
    view7f0a00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeBG = null;
    target.flipLayout = null;
    target.licenceAgreement = null;
    target.finishBtn = null;
    target.closeBtn = null;

    // Removing the listeners stops the views from calling into the activity after the fields are
    // cleared.
    view7f0a0174.setOnClickListener(null);
    view7f0a0174 = null;
    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
  }
}
