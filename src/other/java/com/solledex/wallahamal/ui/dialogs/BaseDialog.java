/*
 * Base for bottom-sheet dialogs that inflate a layout into the Dialog the framework supplies and
 * then fill it in. A subclass overrides setupDialog and calls super first so that mDialog is
 * stored, then setLayout, then one of the footer methods, then setContent. The footer must be
 * added before setContent because content binding looks up the footer's buttons by id inside
 * mDialog. show(FragmentManager) tags every instance with this class's name.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;

public abstract class BaseDialog extends BottomSheetDialogFragment {

    /**
     * Set in setupDialog; every other method here reads it, so none of them works before that
     * call.
     */
    protected Dialog mDialog;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        mDialog = dialog;
    }

    protected abstract void setContent();

    /**
     * Sets the sheet's peek height and its container's height to the y value from
     * UiUtil.getDisplayMetrics, so the sheet opens at that full height at once. When fullscreen is
     * false, a callback puts the sheet back to expanded each time the user starts dragging it.
     */
    protected View setLayout(int layout, boolean fullscreen) {

        View view = View.inflate(getContext(), layout, null);
        mDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        final int height = UiUtil.getDisplayMetrics(getActivity()).y;
        bottomSheetBehavior.setPeekHeight(height);
        layoutParams.height = height;
        parent.setLayoutParams(layoutParams);


        if (!fullscreen) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        return view;
    }

    protected void withOneButtonFooter() {
        FrameLayout buttonContainer = mDialog.findViewById(R.id.dialog_button_container);
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_button_footer, buttonContainer, false);
        buttonContainer.addView(footerView);
    }

    protected void withTwoButtonFooter() {
        FrameLayout buttonContainer = mDialog.findViewById(R.id.dialog_button_container);
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_buttons_footer, buttonContainer, false);
        buttonContainer.addView(footerView);
    }

    public void show(FragmentManager manager) {
        // Catches the IllegalStateException that FragmentManager throws when a dialog is shown
        // after the host's state is saved, and logs it instead of crashing.
        try {
            show(manager, BaseDialog.class.getName());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
