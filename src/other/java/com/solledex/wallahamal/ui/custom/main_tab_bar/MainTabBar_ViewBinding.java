/*
 * Butter Knife binding for MainTabBar. The constructor finds each required view by id in the
 * source view and assigns it to the target's matching field; unbind clears those fields and drops
 * the target. The one-argument constructor uses the tab bar itself as the source, which suits a
 * view that inflates its own layout into itself.
 */
package com.solledex.wallahamal.ui.custom.main_tab_bar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("NonConstantResourceId")
public class MainTabBar_ViewBinding implements Unbinder {
    private MainTabBar target;

    @UiThread
    public MainTabBar_ViewBinding(MainTabBar target) {
        this(target, target);
    }

    @UiThread
    public MainTabBar_ViewBinding(MainTabBar target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted field name is used to describe that failure.
        target.homeBtn = Utils.findRequiredViewAsType(source, R.id.homeBtn, "field 'homeBtn'", ImageButton.class);
        target.addPostBtn = Utils.findRequiredViewAsType(source, R.id.addPostBtn, "field 'addPostBtn'", ImageButton.class);
        target.videoFeedBtn = Utils.findRequiredViewAsType(source, R.id.videoFeedBtn, "field 'videoFeedBtn'", ImageButton.class);
        target.weatherBtn = Utils.findRequiredViewAsType(source, R.id.weatherBtn, "field 'weatherBtn'", ImageButton.class);
        target.loggedOutProfileBtn = Utils.findRequiredViewAsType(source, R.id.loggedOutProfileBtn, "field 'loggedOutProfileBtn'", ImageButton.class);
        target.loggedInProfileBtn = Utils.findRequiredViewAsType(source, R.id.loggedInProfileBtn, "field 'loggedInProfileBtn'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabBar target = this.target;
        // The target is cleared on the first unbind, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeBtn = null;
        target.addPostBtn = null;
        target.videoFeedBtn = null;
        target.weatherBtn = null;
        target.loggedOutProfileBtn = null;
        target.loggedInProfileBtn = null;
    }
}
