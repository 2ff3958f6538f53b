/*
 * Two-button bottom-sheet dialog with OK on the left and Cancel on the right, below an optional
 * title and a body. Each button runs its listener if one was set and then dismisses, so the
 * listener runs while the dialog is still open. A button with no listener only dismisses.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;

import com.solledex.wallahamal.R;

public class GeneralConfirmationDialog extends BaseDialog {
    private DialogBuilder.OnClickListener mConfirmListener, mCancelListener;
    /**
     * Protected, so subclasses can read or replace the body before setContent binds it.
     */
    protected String mBodyMessage;
    private String mTitle;

    public static GeneralConfirmationDialog newInstance() {
        return new GeneralConfirmationDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        setLayout(R.layout.dialog_template, true);
        withTwoButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
        // mTitle may be null, which DialogBuilder turns into a hidden title view instead of a
        // default title.
        builder.addTitle(R.id.dialog_title, mTitle);
        builder.addBody(R.id.dialog_body, mBodyMessage);
        builder.addButton(R.id.dialog_footer_left_button, R.string.ok).addListener(() -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick();
            }
            dismiss();
        });


        builder.addButton(R.id.dialog_footer_right_button, R.string.cancel).addListener(() -> {
            if (mCancelListener != null) {
                mCancelListener.onClick();
            }
            dismiss();
        });

        builder.create();
    }

    void addConfirmClickListener(DialogBuilder.OnClickListener listener) {
        mConfirmListener = listener;
    }

    void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        mCancelListener = listener;
    }

    void withBodyMessage(String message) {
        mBodyMessage = message;
    }

    void withTitle(String title) {
        mTitle = title;
    }


}
