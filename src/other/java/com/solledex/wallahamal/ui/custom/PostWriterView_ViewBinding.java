/*
 * Binds five child views of a PostWriterView to its fields, and clears them again. The constructor
 * finds each view by id under a root view and casts it to the field's type. unbind nulls the same
 * fields and the binding's own reference, after which a second unbind throws.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostWriterView_ViewBinding implements Unbinder {
  private PostWriterView target;

  @UiThread
  public PostWriterView_ViewBinding(PostWriterView target) {
    // Uses the target itself as the root, for a view whose children were inflated into it.
    this(target, target);
  }

  @UiThread
  public PostWriterView_ViewBinding(PostWriterView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, and the message names the
    // field.
    target.mWriterImage = Utils.findRequiredViewAsType(source, R.id.writer_image, "field 'mWriterImage'", CircleImageView.class);
    target.verifiedImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiedImage'", CircleImageView.class);
    target.mPostTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'mPostTime'", TextView.class);
    target.mWriterDetails = Utils.findRequiredViewAsType(source, R.id.writer_details, "field 'mWriterDetails'", TextView.class);
    target.mDropdownMenuButton = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_button, "field 'mDropdownMenuButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostWriterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWriterImage = null;
    target.verifiedImage = null;
    target.mPostTime = null;
    target.mWriterDetails = null;
    target.mDropdownMenuButton = null;
  }
}
