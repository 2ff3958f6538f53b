/*
 * Base class for bottom-sheet dialog fragments. setupDialog keeps the framework dialog, and
 * setLayout inflates a subclass layout into it, sizes the sheet to the display height and can
 * block dragging. The footer methods then add a one- or two-button row into the
 * dialog_button_container view of that layout. setLayout needs mDialog, so it must run after
 * setupDialog, and the footer methods need a layout that has that container. show wraps the
 * fragment show call with a fixed tag.
 */
package com.solledex.wallahamal.presentation.dialogs.base;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;

public abstract class BaseDialog extends BottomSheetDialogFragment {

    /**
     * Null until setupDialog runs, and every helper below uses it.
     */
    protected Dialog mDialog;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Only keeps the dialog, and content is left for subclasses to set through setLayout.
        mDialog = dialog;
    }

    protected abstract void setContent();

    protected View setLayout(int layoutResource, boolean isDraggingEnabled) {
        // Inflated with no root, so the XML root's layout params take effect only once
        // setContentView attaches the view.
        View contentView = View.inflate(getContext(), layoutResource, null);

        mDialog.setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundColor(
                ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The cast requires the container to sit directly in a CoordinatorLayout; any other parent
        // throws ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        View view = ((View) contentView.getParent());
        view.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        // The same y value is used for the peek height and the sheet height, so the sheet opens at
        // its full height and has nothing left to expand to.
        int displayHeightFixed = UiUtil.getDisplayMetrics(getActivity()).y;
        bottomSheetBehavior.setPeekHeight(displayHeightFixed);
        layoutParams.height = displayHeightFixed;
        view.setLayoutParams(layoutParams);

        // When dragging is off, each move into STATE_DRAGGING is switched straight back to
        // STATE_EXPANDED, so the user cannot pull the sheet down; this callback replaces any set
        // earlier on the behavior.
        if(!isDraggingEnabled) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }
        return contentView;
    }

    protected void withOneButtonFooter() {
        // If the layout has no such container this is null and addView throws; each call adds one
        // more footer.
        FrameLayout buttonsContainer = mDialog.findViewById(R.id.dialog_button_container);
        RelativeLayout buttonsFooter = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_one_button_footer,
                        buttonsContainer,
                        false);
        buttonsContainer.addView(buttonsFooter);
    }

    protected void withTwoButtonFooter() {
        FrameLayout buttonsContainer = mDialog.findViewById(R.id.dialog_button_container);
        RelativeLayout buttonsFooter = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_two_buttons_footer,
                        buttonsContainer,
                        false);
        buttonsContainer.addView(buttonsFooter);
    }

    /**
     * Every subclass shows under the same tag, the base class name. An IllegalStateException from
     * showing, for example after the host's state is saved, is printed instead of thrown, and the
     * dialog is simply not shown.
     */
    public void show(FragmentManager fragmentManager){
        try {
            show(fragmentManager, BaseDialog.class.getName());
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
}
