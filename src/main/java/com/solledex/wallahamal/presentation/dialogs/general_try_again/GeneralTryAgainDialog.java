/*
 * Shows a two-button error dialog with an image and a body message, with try again on the left
 * footer button and cancel on the right. setupDialog picks the template layout and footer, and
 * setContent reads the image and message fields once. Each button runs its optional listener and
 * then dismisses. Closing the dialog in any other way runs neither listener.
 */
package com.solledex.wallahamal.presentation.dialogs.general_try_again;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

public class GeneralTryAgainDialog extends BaseDialog {
    /**
     * If withImage is never called, this stays 0 and is passed to addImage unchanged.
     */
    private int imageRes;
    protected String mBodyMessage;

    private DialogBuilder.OnClickListener mCancelListener;
    private DialogBuilder.OnClickListener mTryAgainListener;


    public static GeneralTryAgainDialog newInstance() {
        return new GeneralTryAgainDialog();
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
        b.addImage(R.id.dialog_image, imageRes);
        b.addBody(R.id.dialog_body, mBodyMessage);

        // The listener is looked up when the button is clicked, so it may be set after setup. A
        // null listener only dismisses.
        b.addButton(R.id.dialog_footer_left_button, R.string.try_again).addListener(() -> {
            if (mTryAgainListener != null)
                mTryAgainListener.onClick();
            dismiss();
        });

        b.addButton(R.id.dialog_footer_right_button, R.string.cancel).addListener(() -> {
            if (mCancelListener != null)
                mCancelListener.onClick();
            dismiss();
        });
        b.create();
    }

    public void addTryAgainClickListener(DialogBuilder.OnClickListener listener) {
        mTryAgainListener = listener;
    }

    public void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public void withBodyMessage(String mBodyMessage) {
        this.mBodyMessage = mBodyMessage;
    }

    /**
     * Only fields read in setContent depend on timing. This must be called before setupDialog to
     * show the image.
     */
    public void withImage(int imageRes) {
        this.imageRes = imageRes;
    }
}
