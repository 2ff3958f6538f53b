/*
 * Binds the profile screen's views from a root view onto fields of a ProfileFragment, and clears
 * those fields again through ButterKnife's Unbinder. The constructor looks up each view by id with
 * ButterKnife's Utils, which fails if the id is missing or the view has the wrong type. unbind may
 * run only once. After it runs, every bound field on the fragment is null, so fragment code must
 * not touch them after that.
 */
package com.solledex.wallahamal.presentation.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.avatarImgVw = Utils.findRequiredViewAsType(source, R.id.avatarImgVw, "field 'avatarImgVw'", CircleImageView.class);
    target.editAvatarImgVw = Utils.findRequiredViewAsType(source, R.id.editAvatarImgVw, "field 'editAvatarImgVw'", ImageView.class);
    target.editAvatarProgressBar = Utils.findRequiredViewAsType(source, R.id.editAvatarProgressBar, "field 'editAvatarProgressBar'", ProgressBar.class);
    target.usernameTxtVw = Utils.findRequiredViewAsType(source, R.id.usernameTxtVw, "field 'usernameTxtVw'", TextView.class);
    target.editProfileLabelTxtVw = Utils.findRequiredViewAsType(source, R.id.editProfileLabelTxtVw, "field 'editProfileLabelTxtVw'", TextView.class);
    target.editUsernameImgVw = Utils.findRequiredViewAsType(source, R.id.editUsernameImgVw, "field 'editUsernameImgVw'", ImageView.class);
    target.profileRecyclerVw = Utils.findRequiredViewAsType(source, R.id.profileRecyclerVw, "field 'profileRecyclerVw'", RecyclerView.class);
    // expandBtn is looked up as a plain View with no type check, so a view of any class with this
    // id is accepted.
    target.expandBtn = Utils.findRequiredView(source, R.id.expandBtn, "field 'expandBtn'");
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields marks this binding as used, so the
    // check above rejects a second call.
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to the torn-down views.
    target.rootLayout = null;
    target.avatarImgVw = null;
    target.editAvatarImgVw = null;
    target.editAvatarProgressBar = null;
    target.usernameTxtVw = null;
    target.editProfileLabelTxtVw = null;
    target.editUsernameImgVw = null;
    target.profileRecyclerVw = null;
    target.expandBtn = null;
  }
}
