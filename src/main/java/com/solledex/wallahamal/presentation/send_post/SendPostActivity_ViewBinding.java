/*
 * Connects SendPostActivity's views and click handlers for ButterKnife: the constructor fills
 * three required view fields and attaches listeners that call the close and send handlers, keeping
 * those two views so unbind can detach the listeners and clear every reference.
 */
package com.solledex.wallahamal.presentation.send_post;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SendPostActivity_ViewBinding implements Unbinder {
    private SendPostActivity target;

    private View view7f0a0333;

    private View view7f0a0338;

    public SendPostActivity_ViewBinding(SendPostActivity target) {
        // Uses the window's decor view so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SendPostActivity_ViewBinding(final SendPostActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised if the view cannot be found.
        target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.send_post_container, "field 'mPostContainer'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.send_post_root, "field 'mRootView'", ConstraintLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.send_post_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.send_post_close_button, "method 'onCloseButtonClicked'");
        view7f0a0333 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers one close or
        // send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_post_send_button, "method 'onSendButtonClicked'");
        view7f0a0338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SendPostActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the bindings count as released before the fields and listeners are
        // reset.
        this.target = null;

        target.mPostContainer = null;
        target.mRootView = null;
        target.mProgressBar = null;

        view7f0a0333.setOnClickListener(null);
        view7f0a0333 = null;
        view7f0a0338.setOnClickListener(null);
        view7f0a0338 = null;
    }
}
