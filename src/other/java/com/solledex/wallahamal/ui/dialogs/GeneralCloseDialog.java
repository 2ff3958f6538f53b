/*
 * Bottom-sheet dialog showing a title, a body message and a single Close button that dismisses it.
 * Callers set the texts and the listener before it is shown, because setupDialog reads them while
 * it builds the layout, adds the one-button footer and binds the content.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solledex.wallahamal.R;

public class GeneralCloseDialog extends BaseDialog {

    private String mTitle;
    private String mBodyMessage;
    private DialogBuilder.OnClickListener mListener;

    public GeneralCloseDialog() {
    }

    public static GeneralCloseDialog newInstance() {
        return new GeneralCloseDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        setLayout(R.layout.dialog_template, true);
        withOneButtonFooter();
        setContent();
    }

    @Override
    protected void setContent() {
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);

        // With no title given, the attention string is shown instead.
        if (mTitle != null) {
            builder.addTitle(R.id.dialog_title, mTitle);
        } else {
            builder.addTitle(R.id.dialog_title, R.string.attention);
        }

        builder.addBody(R.id.dialog_body, mBodyMessage);
        builder.addButton(R.id.center_button, R.string.close).addListener(this::dismiss);
        builder.create();

    }

    /**
     * The listener runs after the superclass handling on every dismissal, whether it comes from
     * the Close button or from any other way the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onClick();
        }
    }

    void withTitle(String title) {
        mTitle = title;
    }

    void withBodyMessage(String message) {
        mBodyMessage = message;
    }

    void addOnClickListener(DialogBuilder.OnClickListener listener) {
        mListener = listener;
    }
}
