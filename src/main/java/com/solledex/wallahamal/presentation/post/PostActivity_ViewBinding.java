/*
 * Wires PostActivity's bound fields to views found in a source view and attaches click listeners
 * to back_btn and back_btn_title, both of which call onBackClicked. The base binding runs first
 * and handles the base class's fields. unbind reverses this by clearing the activity's fields and
 * both listeners, and it may run only once.
 */
package com.solledex.wallahamal.presentation.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity_ViewBinding;
import com.solledex.wallahamal.presentation.custom.widgets.add_new_comment_button.AddNewCommentsButton;
import com.solledex.wallahamal.presentation.custom.widgets.comment_input_view.CommentInputView;

public class PostActivity_ViewBinding extends BasePostActivity_ViewBinding {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private PostActivity target;

  /**
   * The two view fields are kept only so unbind can detach the click listeners.
   */
  private View view7f0a0073;

  private View view7f0a0072;

  public PostActivity_ViewBinding(PostActivity target) {
    // With no source view given, the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PostActivity_ViewBinding(final PostActivity target, View source) {
    // The base binding runs first so the fields inherited from BasePostActivity are set before
    // this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.mCommentInputView = Utils.findRequiredViewAsType(source, R.id.comment_input_view, "field 'mCommentInputView'", CommentInputView.class);
    target.mAddNewCommentBtn = Utils.findRequiredViewAsType(source, R.id.comments_add_new_btn, "field 'mAddNewCommentBtn'", AddNewCommentsButton.class);
    // One lookup of back_btn_title serves as both the field value and the click target, so it is
    // cast to TextView separately.
    view = Utils.findRequiredView(source, R.id.back_btn_title, "field 'mBackButtonTitle' and method 'onBackClicked'");
    target.mBackButtonTitle = Utils.castView(view, R.id.back_btn_title, "field 'mBackButtonTitle'", TextView.class);
    view7f0a0073 = view;
    // The debouncing listener drops rapid repeat clicks before they call onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.mGeneralShareToolbarButton = Utils.findRequiredViewAsType(source, R.id.general_share_button, "field 'mGeneralShareToolbarButton'", ImageView.class);
    target.mWhatsappShareToolbarButton = Utils.findRequiredViewAsType(source, R.id.whatsapp_share_button, "field 'mWhatsappShareToolbarButton'", ImageView.class);
    target.mFacebookShareToolbarButton = Utils.findRequiredViewAsType(source, R.id.facebook_share_button, "field 'mFacebookShareToolbarButton'", ImageView.class);
    target.postProgressBar = Utils.findRequiredViewAsType(source, R.id.postProgressBar, "field 'postProgressBar'", ProgressBar.class);
    // back_btn has no field in the activity; it is kept only here so its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
    view7f0a0072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PostActivity target = this.target;
    // Rejects a second unbind instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentInputView = null;
    target.mAddNewCommentBtn = null;
    target.mBackButtonTitle = null;
    target.mGeneralShareToolbarButton = null;
    target.mWhatsappShareToolbarButton = null;
    target.mFacebookShareToolbarButton = null;
    target.postProgressBar = null;

    view7f0a0073.setOnClickListener(null);
    view7f0a0073 = null;
    view7f0a0072.setOnClickListener(null);
    view7f0a0072 = null;

    super.unbind();
  }
}
