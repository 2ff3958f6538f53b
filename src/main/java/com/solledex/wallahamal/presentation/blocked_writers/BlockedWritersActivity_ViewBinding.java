/*
 * Binds the activity's recycler view and toolbar title to their fields and routes clicks on the
 * close button to onCloseClicked; unbind undoes both, once.
 */
package com.solledex.wallahamal.presentation.blocked_writers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class BlockedWritersActivity_ViewBinding implements Unbinder {
    private BlockedWritersActivity target;

    private View view2131362734;

    public BlockedWritersActivity_ViewBinding(BlockedWritersActivity target) {
        // Without an explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BlockedWritersActivity_ViewBinding(final BlockedWritersActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_close_button, "method 'onCloseClicked'");
        // Kept so unbind can remove the listener.
        view2131362734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BlockedWritersActivity target = this.target;
        // A second unbind fails here instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.toolbarText = null;

        view2131362734.setOnClickListener(null);
        view2131362734 = null;
    }
}
