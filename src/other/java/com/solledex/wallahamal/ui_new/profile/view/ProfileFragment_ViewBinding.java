/*
 * Wires ProfileFragment's view fields to the views found under an inflated layout, and releases
 * them again. The constructor looks up each id under source and assigns it to the matching field
 * on target. unbind nulls the same eight fields and drops its own target reference, so it can
 * succeed only once per binding object.
 */
package com.solledex.wallahamal.ui_new.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view is not of the given class, so a layout that loses one of these ids fails here at
    // construction.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.avatarImgVw = Utils.findRequiredViewAsType(source, R.id.avatarImgVw, "field 'avatarImgVw'", CircleImageView.class);
    target.editAvatarImgVw = Utils.findRequiredViewAsType(source, R.id.editAvatarImgVw, "field 'editAvatarImgVw'", ImageView.class);
    target.usernameTxtVw = Utils.findRequiredViewAsType(source, R.id.usernameTxtVw, "field 'usernameTxtVw'", TextView.class);
    target.editProfileLabelTxtVw = Utils.findRequiredViewAsType(source, R.id.editProfileLabelTxtVw, "field 'editProfileLabelTxtVw'", TextView.class);
    target.editUsernameImgVw = Utils.findRequiredViewAsType(source, R.id.editUsernameImgVw, "field 'editUsernameImgVw'", ImageView.class);
    target.profileRecyclerVw = Utils.findRequiredViewAsType(source, R.id.profileRecyclerVw, "field 'profileRecyclerVw'", RecyclerView.class);
    // expandBtn is looked up as a plain View with no type check, so a view of any type with this
    // id is accepted.
    target.expandBtn = Utils.findRequiredView(source, R.id.expandBtn, "field 'expandBtn'");
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.avatarImgVw = null;
    target.editAvatarImgVw = null;
    target.usernameTxtVw = null;
    target.editProfileLabelTxtVw = null;
    target.editUsernameImgVw = null;
    target.profileRecyclerVw = null;
    target.expandBtn = null;
  }
}
