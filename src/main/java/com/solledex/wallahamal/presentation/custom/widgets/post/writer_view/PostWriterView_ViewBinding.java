/*
 * Fills PostWriterView's five view fields by looking up their ids in a source view, and clears
 * them again when unbind is called.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.writer_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostWriterView_ViewBinding implements Unbinder {
  private PostWriterView target;

  public PostWriterView_ViewBinding(PostWriterView target) {
    // With no separate source view, the target itself is searched for the ids.
    this(target, target);
  }

  public PostWriterView_ViewBinding(PostWriterView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is what appears in that error.
    target.mWriterImage = Utils.findRequiredViewAsType(source, R.id.writer_image, "field 'mWriterImage'", CircleImageView.class);
    target.verifiedImage = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verifiedImage'", CircleImageView.class);
    target.mPostTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'mPostTime'", TextView.class);
    target.mWriterDetails = Utils.findRequiredViewAsType(source, R.id.writer_details, "field 'mWriterDetails'", TextView.class);
    target.mDropdownMenuButton = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_button, "field 'mDropdownMenuButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostWriterView target = this.target;
    // A second unbind throws. The target reference is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWriterImage = null;
    target.verifiedImage = null;
    target.mPostTime = null;
    target.mWriterDetails = null;
    target.mDropdownMenuButton = null;
  }
}
