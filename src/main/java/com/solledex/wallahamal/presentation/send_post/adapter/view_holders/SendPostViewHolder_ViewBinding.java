/*
 * Connects SendPostViewHolder to its layout. The constructor looks up six views by id and stores
 * them in the holder's fields. It attaches click listeners that call onAddMediaClicked for both
 * the add-media text and icon, and onAddLocationClicked for the location icon. It keeps its own
 * references to the three clickable views so unbind can detach their listeners; unbind may run
 * only once and clears the holder's fields as well.
 */
package com.solledex.wallahamal.presentation.send_post.adapter.view_holders;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SendPostViewHolder_ViewBinding implements Unbinder {
  private SendPostViewHolder target;

  private View mAddMediaButtonTextView;

  private View mAddMediaButtonView;

  private View mAddLocationButtonView;

  @UiThread
  public SendPostViewHolder_ViewBinding(final SendPostViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.send_post_text_input, "field 'mTextInput'", EditText.class);
    target.mTextCounter = Utils.findRequiredViewAsType(source, R.id.send_post_text_counter, "field 'mTextCounter'", TextView.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.send_post_post_container, "field 'mPostContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_post_add_media_button_text, "field 'mAddMediaButtonText' and method 'onAddMediaClicked'");
    target.mAddMediaButtonText = Utils.castView(view, R.id.send_post_add_media_button_text, "field 'mAddMediaButtonText'", TextView.class);
    // Kept so unbind can remove this listener later.
    mAddMediaButtonTextView = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_post_add_media_button, "field 'mAddMediaButton' and method 'onAddMediaClicked'");
    target.mAddMediaButton = Utils.castView(view, R.id.send_post_add_media_button, "field 'mAddMediaButton'", ImageView.class);
    mAddMediaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMediaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_post_add_location_button, "field 'mAddLocationButton' and method 'onAddLocationClicked'");
    target.mAddLocationButton = Utils.castView(view, R.id.send_post_add_location_button, "field 'mAddLocationButton'", ImageView.class);
    mAddLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPostViewHolder target = this.target;
    // A second unbind throws here instead of reaching the already-cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInput = null;
    target.mTextCounter = null;
    target.mPostContainer = null;
    target.mAddMediaButtonText = null;
    target.mAddMediaButton = null;
    target.mAddLocationButton = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the released holder.
    mAddMediaButtonTextView.setOnClickListener(null);
    mAddMediaButtonTextView = null;
    mAddMediaButtonView.setOnClickListener(null);
    mAddMediaButtonView = null;
    mAddLocationButtonView.setOnClickListener(null);
    mAddLocationButtonView = null;
  }
}
