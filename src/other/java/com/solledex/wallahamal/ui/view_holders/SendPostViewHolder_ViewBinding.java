/*
 * Wires SendPostViewHolder to its layout by looking up each annotated id under the source view and
 * assigning it to the holder's fields. Utils.findRequiredView throws when an id is missing. Both
 * add-media views and the location button get debounced click listeners that forward to the
 * holder's click methods. The clickable views are kept so unbind can detach their listeners.
 * Unbinding nulls the holder's fields and listeners and may run only once.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SendPostViewHolder_ViewBinding implements Unbinder {
  private SendPostViewHolder target;

  private View mAddMediaTextView;

  private View mAddMediaView;

  private View mAddLocationView;

  public SendPostViewHolder_ViewBinding(final SendPostViewHolder target, View source) {
    this.target = target;

    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.send_post_text_input, "field 'mTextInput'", EditText.class);
    target.mTextCounter = Utils.findRequiredViewAsType(source, R.id.send_post_text_counter, "field 'mTextCounter'", TextView.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.send_post_post_container, "field 'mPostContainer'", LinearLayout.class);
    View view;
    // Finds the view once and then casts it, so one lookup serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.send_post_add_media_button_text, "field 'mAddMediaButtonText' and method 'onAddMediaClicked'");
    target.mAddMediaButtonText = Utils.castView(view, R.id.send_post_add_media_button_text, "field 'mAddMediaButtonText'", TextView.class);
    mAddMediaTextView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_post_add_media_button, "field 'mAddMediaButton' and method 'onAddMediaClicked'");
    target.mAddMediaButton = Utils.castView(view, R.id.send_post_add_media_button, "field 'mAddMediaButton'", ImageView.class);
    mAddMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_post_add_location_button, "field 'mAddLocationButton' and method 'onAddLocationClicked'");
    target.mAddLocationButton = Utils.castView(view, R.id.send_post_add_location_button, "field 'mAddLocationButton'", ImageView.class);
    mAddLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SendPostViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInput = null;
    target.mTextCounter = null;
    target.mPostContainer = null;
    target.mAddMediaButtonText = null;
    target.mAddMediaButton = null;
    target.mAddLocationButton = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // holder.
    mAddMediaTextView.setOnClickListener(null);
    mAddMediaTextView = null;
    mAddMediaView.setOnClickListener(null);
    mAddMediaView = null;
    mAddLocationView.setOnClickListener(null);
    mAddLocationView = null;
  }
}
