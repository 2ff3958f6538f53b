/*
 * Connects an ImageViewerOverlayView to its child views. The constructor finds the description,
 * share and cancel views by id under source and casts them into the target's fields. It also
 * attaches debounced click listeners that call onShareClicked and onClosedClicked. The two
 * clickable views are kept in view7f0a01ca and view7f0a01c8 so that unbind can detach their
 * listeners. unbind clears the target's fields and both listeners; it can succeed only once.
 */
package com.solledex.wallahamal.presentation.custom.widgets.image_viewer_overlay_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ImageViewerOverlayView_ViewBinding implements Unbinder {
  private ImageViewerOverlayView target;

  private View view7f0a01c8;

  private View view7f0a01ca;

  public ImageViewerOverlayView_ViewBinding(ImageViewerOverlayView target) {
    // With no separate source, the target itself is the root searched for the child ids.
    this(target, target);
  }

  public ImageViewerOverlayView_ViewBinding(final ImageViewerOverlayView target, View source) {
    this.target = target;

    View view;
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.image_viewer_overlay_layout_description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_viewer_overlay_layout_share_button, "field 'mShareButton' and method 'onShareClicked'");
    target.mShareButton = Utils.castView(view, R.id.image_viewer_overlay_layout_share_button, "field 'mShareButton'", ImageView.class);
    view7f0a01ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_viewer_overlay_layout_cancel_button, "field 'mCloseButton' and method 'onClosedClicked'");
    target.mCloseButton = Utils.castView(view, R.id.image_viewer_overlay_layout_cancel_button, "field 'mCloseButton'", ImageView.class);
    view7f0a01c8 = view;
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
    // The target field doubles as the bound flag, and nulling it first makes any second unbind
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mShareButton = null;
    target.mCloseButton = null;

    view7f0a01ca.setOnClickListener(null);
    view7f0a01ca = null;
    view7f0a01c8.setOnClickListener(null);
    view7f0a01c8 = null;
  }
}
