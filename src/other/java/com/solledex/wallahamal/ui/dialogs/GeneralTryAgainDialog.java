/*
 * Two-button bottom-sheet dialog for retryable errors, showing an image and a body with Try again
 * on the left and Cancel on the right. Each button calls its listener when one is set and then
 * dismisses.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;

import com.solledex.wallahamal.R;

public class GeneralTryAgainDialog extends BaseDialog {
    private DialogBuilder.OnClickListener mTryAgainListener, mCancelListener;
    /**
     * Image resource for the dialog's image view; it is set only through withImage, and setContent
     * reads it during setupDialog, so withImage has to be called before the dialog is shown.
     */
    private int imageRes;
    protected String mBodyMessage;

    public static GeneralTryAgainDialog newInstance() {
        return new GeneralTryAgainDialog();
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
        // No title is added here, so the title view keeps whatever the layout defines instead of
        // being hidden.
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
        builder.addImage(R.id.dialog_image, imageRes);
        builder.addBody(R.id.dialog_body, mBodyMessage);
        builder.addButton(R.id.dialog_footer_left_button, R.string.try_again).addListener(() -> {
            if (mTryAgainListener != null) {
                mTryAgainListener.onClick();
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

    void addTryAgainClickListener(DialogBuilder.OnClickListener listener) {
        mTryAgainListener = listener;
    }

    void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        mCancelListener = listener;
    }

    void withBodyMessage(String message) {
        mBodyMessage = message;
    }

    void withImage(int image) {
        imageRes = image;
    }

}
