/*
 * Binds the five views of a top-writer row onto a TopWriterViewHolder and later clears them. The
 * constructor fills the holder's fields from the row view, and unbind sets them back to null,
 * which may happen only once.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopWriterViewHolder_ViewBinding implements Unbinder {
  private TopWriterViewHolder target;

  /**
   * Each lookup finds the view by id inside source and casts it to the field's type. The required
   * lookup throws if the id is absent, so a layout missing any of these ids fails here, not on
   * first use.
   */
  public TopWriterViewHolder_ViewBinding(TopWriterViewHolder target, View source) {
    this.target = target;

    target.mMedalImage = Utils.findRequiredViewAsType(source, R.id.top_writer_medal, "field 'mMedalImage'", ImageView.class);
    target.mWriterScore = Utils.findRequiredViewAsType(source, R.id.top_writer_score, "field 'mWriterScore'", TextView.class);
    target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.top_writer_name, "field 'mDisplayName'", TextView.class);
    target.mWriterAvatar = Utils.findRequiredViewAsType(source, R.id.top_writer_image, "field 'mWriterAvatar'", CircleImageView.class);
    target.mWriterIndex = Utils.findRequiredViewAsType(source, R.id.top_writer_index, "field 'mWriterIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    TopWriterViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw instead of silently
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedalImage = null;
    target.mWriterScore = null;
    target.mDisplayName = null;
    target.mWriterAvatar = null;
    target.mWriterIndex = null;
  }
}
