/*
 * Connects an ImageViewerOverlayView to its layout. The constructor looks up the description,
 * share and close views by ID, stores them in the target's fields, and attaches debounced click
 * listeners that call onShareClicked and onClosedClicked. unbind reverses this by nulling the
 * fields and removing the listeners; it may run only once.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ImageViewerOverlayView_ViewBinding implements Unbinder {
  private ImageViewerOverlayView target;

  /**
   * Kept so unbind can remove the share button's click listener.
   */
  private View view7f0a01bb;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View view7f0a01b9;

  public ImageViewerOverlayView_ViewBinding(ImageViewerOverlayView target) {
    // Uses the target view itself as the root to search for the views.
    this(target, target);
  }

  public ImageViewerOverlayView_ViewBinding(final ImageViewerOverlayView target, View source) {
    this.target = target;

    View view;
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.image_viewer_overlay_layout_description, "field 'mDescription'", TextView.class);
    // A required lookup fails with an exception when the ID is missing or the view has the wrong
    // type, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.image_viewer_overlay_layout_share_button, "field 'mShareButton' and method 'onShareClicked'");
    target.mShareButton = Utils.castView(view, R.id.image_viewer_overlay_layout_share_button, "field 'mShareButton'", ImageView.class);
    view7f0a01bb = view;
    // Debounced listener, so a burst of taps does not run the handler several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_viewer_overlay_layout_cancel_button, "field 'mCloseButton' and method 'onClosedClicked'");
    target.mCloseButton = Utils.castView(view, R.id.image_viewer_overlay_layout_cancel_button, "field 'mCloseButton'", ImageView.class);
    view7f0a01b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosedClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewerOverlayView target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mShareButton = null;
    target.mCloseButton = null;

    view7f0a01bb.setOnClickListener(null);
    view7f0a01bb = null;
    view7f0a01b9.setOnClickListener(null);
    view7f0a01b9 = null;
  }
}
