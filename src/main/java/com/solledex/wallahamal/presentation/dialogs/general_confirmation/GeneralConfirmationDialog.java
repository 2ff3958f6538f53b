/*
 * Shows a two-button dialog with OK on the left footer button and cancel on the right, plus a
 * title and body. setupDialog picks the template layout and a two-button footer, then setContent
 * fills them from fields set beforehand. Each button runs its own optional listener and then
 * dismisses. Closing the dialog in any other way runs neither listener.
 */
package com.solledex.wallahamal.presentation.dialogs.general_confirmation;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

public class GeneralConfirmationDialog extends BaseDialog {

    private String mTitle;
    protected String mBodyMessage;

    private DialogBuilder.OnClickListener mCancelListener;
    private DialogBuilder.OnClickListener mConfirmListener;


    public static GeneralConfirmationDialog newInstance() {
        return new GeneralConfirmationDialog();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        setLayout(R.layout.dialog_template, true);
        withTwoButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder b = DialogBuilder.with(getContext(), mDialog);

        // The title is passed on as it is, with no fallback, so a missing title reaches the
        // builder as null.
        b.addTitle(R.id.dialog_title, mTitle);

        b.addBody(R.id.dialog_body, mBodyMessage);

        // The listener field is read when the button is clicked, not when the button is built, so
        // a confirm listener set after setup still runs.
        b.addButton(R.id.dialog_footer_left_button, R.string.ok).addListener(() -> {
            if (mConfirmListener != null)
                mConfirmListener.onClick();
            // The listener runs before dismiss, so the dialog is still showing while the listener
            // runs.
            dismiss();
        });

        b.addButton(R.id.dialog_footer_right_button, R.string.cancel).addListener(() -> {
            if (mCancelListener != null)
                mCancelListener.onClick();
            dismiss();
        });
        b.create();
    }

    /**
     * Each setter keeps one listener, and a later call replaces the earlier one.
     */
    public void addConfirmClickListener(DialogBuilder.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public void withBodyMessage(String mBodyMessage) {
        this.mBodyMessage = mBodyMessage;
    }

    public void withTitle(String mTitle) {
        this.mTitle = mTitle;
    }

}
