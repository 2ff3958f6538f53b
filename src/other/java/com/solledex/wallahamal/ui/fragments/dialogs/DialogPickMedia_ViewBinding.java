/*
 * ButterKnife binding for DialogPickMedia: the gallery and camera containers each get a debouncing
 * click listener that forwards the clicked view to onClick, which tells them apart by id. unbind
 * detaches both listeners and can run only once.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class DialogPickMedia_ViewBinding implements Unbinder {

    private DialogPickMedia target;

    /**
     * Kept only so unbind can detach the listeners; the dialog class holds no fields for these
     * views.
     */
    private View galleryContainerView;
    private View camContainerView;

    public DialogPickMedia_ViewBinding(DialogPickMedia target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.gallery_container, "method 'onClick'");
        galleryContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cam_container, "method 'onClick'");
        camContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call sees target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        galleryContainerView.setOnClickListener(null);
        galleryContainerView = null;
        camContainerView.setOnClickListener(null);
        camContainerView = null;

    }

}
