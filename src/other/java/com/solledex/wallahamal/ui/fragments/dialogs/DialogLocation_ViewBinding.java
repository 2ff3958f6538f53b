/*
 * ButterKnife binding for DialogLocation: it assigns the title view and the MapView, throwing if
 * either id is missing from the layout, and routes clicks on the close button to
 * onCloseBtnClicked. unbind clears both fields, detaches the click listener, and can run only
 * once.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.solledex.wallahamal.R;

public class DialogLocation_ViewBinding implements Unbinder {
    private DialogLocation target;

    /**
     * Held so unbind can remove the listener it attached; the dialog has no field for this view.
     */
    private View closeBtnView;

    @UiThread
    public DialogLocation_ViewBinding(final DialogLocation target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_location_title, "field 'mTitleView'", AppCompatTextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.dialog_location_map_view, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.dialog_location_close_btn, "method 'onCloseBtnClicked'");
        closeBtnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap dismisses only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DialogLocation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mMapView = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
