/*
 * Binds the row's remove button, name and avatar to the holder's fields and routes remove clicks
 * to onRemoveClicked. Unbind clears the fields and the listener, and can run only once.
 */
package com.solledex.wallahamal.presentation.blocked_writers.adapter.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedWriterViewHolder_ViewBinding implements Unbinder {
    private BlockedWriterViewHolder target;

    private View view2131361930;

    public BlockedWriterViewHolder_ViewBinding(final BlockedWriterViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.blocked_writer_remove_button, "field 'mRemoveWriterFromBlockedButton' and method 'onRemoveClicked'");
        // castView throws if the view with this id is not an ImageView.
        target.mRemoveWriterFromBlockedButton = Utils.castView(view, R.id.blocked_writer_remove_button, "field 'mRemoveWriterFromBlockedButton'", ImageView.class);
        view2131361930 = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // fast double tap calls onRemoveClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveClicked();
            }
        });
        target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.blocked_writer_name, "field 'mDisplayName'", TextView.class);
        target.mWriterAvatar = Utils.findRequiredViewAsType(source, R.id.blocked_writer_image, "field 'mWriterAvatar'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        BlockedWriterViewHolder target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRemoveWriterFromBlockedButton = null;
        target.mDisplayName = null;
        target.mWriterAvatar = null;

        view2131361930.setOnClickListener(null);
        view2131361930 = null;
    }
}
