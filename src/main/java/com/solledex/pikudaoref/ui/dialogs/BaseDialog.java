/*
 * Base class for bottom-sheet dialogs that build their content inside setupDialog rather than in a
 * fragment view. setupDialog stores the dialog. Subclasses then call setLayout, optionally
 * withTwoButtonFooter, and then setContent, in that order, because each step needs mDialog and the
 * footer needs the button container inside the layout. The sheet is stretched to the full display
 * height and can be locked against dragging. show wraps the fragment show call under one fixed
 * tag.
 */
package com.solledex.pikudaoref.ui.dialogs;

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
import com.solledex.pikudaoref.R;

abstract public class BaseDialog extends BottomSheetDialogFragment {

    protected Dialog mDialog;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // setLayout and withTwoButtonFooter read mDialog, so this must run first; subclasses call
        // super before anything else.
        this.mDialog = dialog;
    }

    protected View setLayout(int resourceLayout, boolean draggable) {
        View view = View.inflate(getContext(), resourceLayout, null);
        // After setContentView, the view's parent is the sheet container inside a
        // CoordinatorLayout, which the cast below relies on. The transparent color leaves only the
        // inflated layout's own background visible.
        mDialog.setContentView(view);

        ((View) view.getParent()).setBackgroundColor(
            ContextCompat.getColor(this.getContext(), android.R.color.transparent));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        View parentView = (View) view.getParent();
        parentView.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parentView);

        // The display height in pixels is used for both the peek height and the sheet height, so
        // the sheet opens at full height; on a 1920-pixel display both values are 1920.
        int displayHeight = UiUtil.getDisplayMetrics(getActivity()).y;
        bottomSheetBehavior.setPeekHeight(displayHeight);
        params.height = displayHeight;
        parentView.setLayoutParams(params);

        // When the sheet is not draggable, any drag that starts sets the state straight back to
        // EXPANDED, so the user cannot pull it down.
        if (!draggable) {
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

    /**
     * The current layout must contain dialog_button_container; otherwise frameLayout is null and
     * addView throws.
     */
    protected void withTwoButtonFooter() {
        FrameLayout frameLayout = mDialog.findViewById(R.id.dialog_button_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        frameLayout.addView(
                (RelativeLayout) inflater.inflate(R.layout.dialog_two_buttons_footer, frameLayout, false));
    }

    /**
     * Every subclass uses the same tag, BaseDialog's class name. An IllegalStateException from the
     * fragment manager, for example after the host's state is saved, is printed, and the dialog is
     * then not shown.
     */
    public void show(FragmentManager manager) {
        try {
            this.show(manager, BaseDialog.class.getName());
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by subclasses after setLayout to fill the views of the inflated layout.
     */
    abstract protected void setContent();
}
