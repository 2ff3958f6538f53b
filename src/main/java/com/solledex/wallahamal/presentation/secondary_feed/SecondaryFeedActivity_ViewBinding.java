/*
 * Connects the activity's logo and header image fields, plus the back button's click, to views in
 * a given root, and clears them again on unbind.
 */
package com.solledex.wallahamal.presentation.secondary_feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity_ViewBinding;

public class SecondaryFeedActivity_ViewBinding extends BasePostActivity_ViewBinding {
  private SecondaryFeedActivity target;

  private View backBtnView;

  public SecondaryFeedActivity_ViewBinding(SecondaryFeedActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SecondaryFeedActivity_ViewBinding(final SecondaryFeedActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or one of the wrong type throws an exception that names the field.
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
    target.secondaryFeedImage = Utils.findRequiredViewAsType(source, R.id.secondary_feed_image, "field 'secondaryFeedImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
    backBtnView = view;
    // The debouncing listener drops rapid repeat taps, so the back action fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SecondaryFeedActivity target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbarLogo = null;
    target.secondaryFeedImage = null;

    // Removing the listener stops the button from holding a reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    super.unbind();
  }
}
