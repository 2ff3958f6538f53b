/*
 * Connects NotificationsActivity's annotated fields and its close button to the views in its
 * layout. The constructor looks up the required views and installs a debouncing click listener
 * that calls onCloseClicked, and unbind undoes all of it. The single-argument constructor searches
 * the activity window's decor view.
 */
package com.solledex.wallahamal.presentation.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  /**
   * Kept so that unbind can remove the click listener from the close button.
   */
  private View view7f0a03ae;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the ID is missing from the
    // layout or its view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_base_list_layout, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_base_text_title, "field 'mToolbarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_base_close_activity, "method 'onCloseClicked'");
    view7f0a03ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    // unbind may run only once: the first call nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarText = null;

    view7f0a03ae.setOnClickListener(null);
    view7f0a03ae = null;
  }
}
