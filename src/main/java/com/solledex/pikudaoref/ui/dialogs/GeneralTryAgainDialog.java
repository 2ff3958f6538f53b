/*
 * A bottom-sheet error prompt with an optional image, a body message, and Try again and Cancel
 * footer buttons in the hosting application's primary color. Like the confirmation dialog, it
 * builds its content in setupDialog, so withBodyMessage, withImage and the listeners must be
 * called before it is shown. Each button runs its optional listener and then dismisses the dialog.
 */
package com.solledex.pikudaoref.ui.dialogs;

import android.app.Dialog;

import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;

public class GeneralTryAgainDialog extends BaseDialog {

    protected String mBodyMessage;

    private DialogBuilder.OnClickListener mTryAgainListener;
    private DialogBuilder.OnClickListener mCancelListener;
    /**
     * 0 unless withImage is called. It is passed to setImageResource as is, and the image view is
     * then made visible.
     */
    private int imageRes;

    public static GeneralTryAgainDialog newInstance() {
        return new GeneralTryAgainDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Draggable sheet; the layout comes first because withTwoButtonFooter and setContent look
        // up views inside it.
        setLayout(R.layout.dialog_template, true);
        withTwoButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
        builder.addImage(R.id.dialog_image, imageRes);
        builder.addBody(R.id.dialog_body, mBodyMessage);

        // Try again button
        builder.addButton(
                R.id.dialog_footer_left_button,
                R.string.try_again,
                PikudAorefModule.getInstance().getInternal()
                        .getDependencies().getHostingApplication()
                        .getPrimaryColor())
                .addListener(() -> {
                    if (mTryAgainListener != null) {
                        mTryAgainListener.onClick();
                    }
                    dismiss();
                });

        // Cancel button
        builder.addButton(
                R.id.dialog_footer_right_button,
                R.string.cancel,
                PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor())
                .addListener(() -> {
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

    /**
     * Optional; when unset, as in DialogFactory's network error dialog, Cancel only dismisses.
     */
    void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        mCancelListener = listener;
    }

    void withBodyMessage(String bodyMessage) {
        mBodyMessage = bodyMessage;
    }

    void withImage(int resource) {
        imageRes = resource;
    }
}
