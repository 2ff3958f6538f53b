/*
 * Shows a one-button confirmation dialog with an image, a title, a body and a close button that
 * dismisses it. Every dismissal, by that button or any other way, ends in onDismiss, which
 * notifies a caller-supplied listener if one was set.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solledex.wallahamal.R;

public class SendPostSuccessfulDialog extends BaseDialog {

    private DialogBuilder.OnClickListener mListener;

    public static SendPostSuccessfulDialog newInstance() {
        return new SendPostSuccessfulDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout and footer are set before setContent, which fills views by ids such as
        // center_button.
        setLayout(R.layout.dialog_template, true);
        withOneButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog)
                .addImage(R.id.dialog_image, R.drawable.post_template);
        builder.addTitle(R.id.dialog_title, R.string.thank_for_the_report);
        builder.addBody(R.id.dialog_body, R.string.successful_post_message);
        builder.addButton(R.id.center_button, R.string.close)
                .addListener(this::dismiss);
        builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; with none set, dismissal
     * notifies nobody.
     */
    void addOnClickListener(DialogBuilder.OnClickListener listener) {
        mListener = listener;
    }
}
