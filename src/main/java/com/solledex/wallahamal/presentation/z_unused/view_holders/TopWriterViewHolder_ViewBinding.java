/*
 * Connects a TopWriterViewHolder to its five views and disconnects them. The constructor looks up
 * the medal, score, name, avatar and rank views by id in the source layout and stores them in the
 * holder's fields; each must exist with the stated type. unbind() clears the holder reference
 * first and then nulls every field, so the holder no longer keeps those views.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopWriterViewHolder_ViewBinding implements Unbinder {
  private TopWriterViewHolder target;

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
    // A second call finds the reference already cleared and throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedalImage = null;
    target.mWriterScore = null;
    target.mDisplayName = null;
    target.mWriterAvatar = null;
    target.mWriterIndex = null;
  }
}
