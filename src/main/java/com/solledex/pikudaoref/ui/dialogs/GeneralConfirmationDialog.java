/*
 * A bottom-sheet confirmation with a body message and OK and Cancel footer buttons, both tinted
 * with the hosting application's primary color. The content is built in setupDialog, so the
 * message and listeners must be set through the package-private setters before the dialog is
 * shown. Each button runs its listener, if one was set, and then dismisses the dialog.
 */
package com.solledex.pikudaoref.ui.dialogs;

import android.app.Dialog;

import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;

public class GeneralConfirmationDialog extends BaseDialog {

    /**
     * Never assigned here, so it stays null and DialogBuilder hides the title view.
     */
    private String mTitle;
    protected String mBodyMessage;

    private DialogBuilder.OnClickListener mConfirmListener;
    private DialogBuilder.OnClickListener mCancelListener;

    public static GeneralConfirmationDialog newInstance() {
        return new GeneralConfirmationDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout must be set before the footer and the content, because both look up views
        // inside it.
        setLayout(R.layout.dialog_template, true);
        withTwoButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
        builder.addTitle(R.id.dialog_title, mTitle);
        builder.addBody(R.id.dialog_body, mBodyMessage);

        builder.addButton(
            R.id.dialog_footer_left_button,
            R.string.ok,
                PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor())
                .addListener(() -> {
                    // The listener runs before dismiss, so it still runs while the dialog is
                    // attached.
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                    dismiss();
                });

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

    void addConfirmClickListener(DialogBuilder.OnClickListener listener) {
        mConfirmListener = listener;
    }

    void addCancelClickListener(DialogBuilder.OnClickListener listener) {
        mCancelListener = listener;
    }

    void withBodyMessage(String bodyMessage) {
        mBodyMessage = bodyMessage;
    }

}
