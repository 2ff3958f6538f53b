/*
 * Extends the base post activity's binding. After super binds the inherited views, it binds
 * toolbarLogo and secondaryFeedImage and routes back_btn clicks to onBackClicked. unbind clears
 * these, detaches that listener, then lets super clear the base bindings.
 */
package com.solledex.wallahamal.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SecondaryFeedActivity_ViewBinding extends BasePostActivity_ViewBinding {
  private SecondaryFeedActivity target;

  /**
   * Kept only so unbind can remove the back button's listener; no field of the activity holds this
   * view.
   */
  private View view7f0a006c;

  public SecondaryFeedActivity_ViewBinding(SecondaryFeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecondaryFeedActivity_ViewBinding(final SecondaryFeedActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'toolbarLogo'", ImageView.class);
    target.secondaryFeedImage = Utils.findRequiredViewAsType(source, R.id.secondary_feed_image, "field 'secondaryFeedImage'", ImageView.class);
    // Only the method is bound here, so a missing back_btn fails with an error naming
    // onBackClicked.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
    view7f0a006c = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLogo = null;
    target.secondaryFeedImage = null;

    view7f0a006c.setOnClickListener(null);
    view7f0a006c = null;

    // The base bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
