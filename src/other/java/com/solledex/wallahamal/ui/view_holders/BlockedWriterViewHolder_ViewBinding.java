/*
 * Wires up the blocked writer row. It finds the remove button, name and avatar views, assigns them
 * to the holder, and attaches a debouncing click listener to the button that calls
 * onRemoveClicked. The button view is kept in a field so that unbind can remove that listener
 * after clearing the holder's fields.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedWriterViewHolder_ViewBinding implements Unbinder {
  private BlockedWriterViewHolder target;

  /**
   * Remove button view, kept only so that unbind can detach its click listener.
   */
  private View view7f0a0084;

  public BlockedWriterViewHolder_ViewBinding(final BlockedWriterViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.blocked_writer_remove_button, "field 'mRemoveWriterFromBlockedButton' and method 'onRemoveClicked'");
    target.mRemoveWriterFromBlockedButton = Utils.castView(view, R.id.blocked_writer_remove_button, "field 'mRemoveWriterFromBlockedButton'", ImageView.class);
    view7f0a0084 = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so
    // onRemoveClicked is not triggered many times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClicked();
      }
    });
    target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.blocked_writer_name, "field 'mDisplayName'", TextView.class);
    target.mWriterAvatar = Utils.findRequiredViewAsType(source, R.id.blocked_writer_image, "field 'mWriterAvatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    BlockedWriterViewHolder target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemoveWriterFromBlockedButton = null;
    target.mDisplayName = null;
    target.mWriterAvatar = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    view7f0a0084.setOnClickListener(null);
    view7f0a0084 = null;
  }
}
