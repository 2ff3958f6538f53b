/*
 * Binds RegistrationActivity's view fields and click handlers. The constructor finds each required
 * view by id in the source hierarchy, casts it, stores it on the activity and attaches debounced
 * click listeners that call onFinishButtonClick and onClick. unbind clears those fields and
 * listeners and works once only.
 */
package com.solledex.wallahamal.presentation.registration;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.flip_layout.FlipLayout;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  /**
   * Kept so unbind can detach the finish button's listener.
   */
  private View view7f0a0181;

  private View view7f0a00bc;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mFakeBG = Utils.findRequiredViewAsType(source, R.id.fake_bg, "field 'mFakeBG'", FrameLayout.class);
    target.flipLayout = Utils.findRequiredViewAsType(source, R.id.flip_container, "field 'flipLayout'", FlipLayout.class);
    target.licenceAgreement = Utils.findRequiredViewAsType(source, R.id.licence, "field 'licenceAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onFinishButtonClick'");
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    view7f0a0181 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not finish registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_image, "field 'closeBtn'", ImageView.class);
    view7f0a00bc = view;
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
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeBG = null;
    target.flipLayout = null;
    target.licenceAgreement = null;
    target.finishBtn = null;
    target.closeBtn = null;

    view7f0a0181.setOnClickListener(null);
    view7f0a0181 = null;
    view7f0a00bc.setOnClickListener(null);
    view7f0a00bc = null;
  }
}
