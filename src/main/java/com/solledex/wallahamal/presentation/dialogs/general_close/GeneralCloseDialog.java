/*
 * Shows a one-button dialog with a title, a body message and a close button on the shared template
 * layout. Callers set the title, message and listener before the dialog is set up, because
 * setupDialog reads those fields once through setContent. Every dismissal goes through onDismiss,
 * which then runs the stored listener.
 */
package com.solledex.wallahamal.presentation.dialogs.general_close;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

public class GeneralCloseDialog extends BaseDialog {
    private String mTitle;
    private String mBodyMessage;
    private DialogBuilder.OnClickListener mListener;

    public static GeneralCloseDialog newInstance() {
        return new GeneralCloseDialog();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        setLayout(R.layout.dialog_template, true);
        withOneButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder b = DialogBuilder.with(getContext(), mDialog);
        // With no title set, the title falls back to the attention string resource.
        if (mTitle != null)
            b.addTitle(R.id.dialog_title, mTitle);
        else
            b.addTitle(R.id.dialog_title, R.string.attention);
        b.addBody(R.id.dialog_body, mBodyMessage);
        // The button only dismisses; the listener runs from onDismiss, so it also fires when the
        // dialog closes in any other way.
        b.addButton(R.id.center_button, R.string.close).addListener(() -> dismiss());
        b.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null)
            mListener.onClick();
    }

    public void withTitle(String body) {
        mTitle = body;
    }

    public void withBodyMessage(String body) {
        this.mBodyMessage = body;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void addOnClickListener(DialogBuilder.OnClickListener l) {
        this.mListener = l;
    }
}
