/*
 * Binds the dialog's recycler view and title fields to their views by id, and clears them again on
 * unbind.
 */
package com.solledex.wallahamal.presentation.dialogs.media_pick;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class MediaPickDialog_ViewBinding implements Unbinder {
    private MediaPickDialog target;

    public MediaPickDialog_ViewBinding(MediaPickDialog target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type; the quoted field name appears in
        // that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MediaPickDialog target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTitle = null;
    }
}
