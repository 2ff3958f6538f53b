/*
 * Wires DialogPickMedia's two container views to its onClick method and removes that wiring on
 * unbind. Both views are kept in fields so that unbind can clear their listeners. A null target
 * marks bindings already cleared, which makes a second unbind throw.
 */
package com.solledex.wallahamal.presentation.z_unused.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class DialogPickMedia_ViewBinding implements Unbinder {
  private DialogPickMedia target;

  private View galleryContainerView;

  private View camContainerView;

  @UiThread
  public DialogPickMedia_ViewBinding(final DialogPickMedia target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the gallery container id.
    view = Utils.findRequiredView(source, R.id.gallery_container, "method 'onClick'");
    galleryContainerView = view;
    // The debouncing listener suppresses a repeat click that arrives before the previous one has
    // been handled, so a quick double tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cam_container, "method 'onClick'");
    camContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // released dialog.
    galleryContainerView.setOnClickListener(null);
    galleryContainerView = null;
    camContainerView.setOnClickListener(null);
    camContainerView = null;
  }
}
