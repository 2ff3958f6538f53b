/*
 * Shows a confirmation dialog built on the shared base dialog. When the base sets the dialog up,
 * it picks the template layout with a one-button footer and fills it with an image, a title, a
 * body and a Close button that dismisses it. Any dismissal then calls the single optional listener
 * registered through addOnClickListener.
 */
package com.solledex.wallahamal.presentation.dialogs.send_post_successful;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

public class SendPostSuccessfulDialog extends BaseDialog {

    private DialogBuilder.OnClickListener mListener;

    public static SendPostSuccessfulDialog newInstance(){
        return new SendPostSuccessfulDialog();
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
        DialogBuilder innerDialog = DialogBuilder.with(getContext(), mDialog)
                .addImage(R.id.dialog_image, R.drawable.post_template);

        innerDialog.addTitle(R.id.dialog_title,R.string.thank_for_the_report);
        innerDialog.addBody(R.id.dialog_body,R.string.successful_post_message);
        innerDialog.addButton(R.id.center_button,R.string.close).addListener(this::dismiss);

        innerDialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mListener != null){
            mListener.onClick();
        }
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null turns the callback off.
     */
    public void addOnClickListener (DialogBuilder.OnClickListener listener){
        mListener = listener;
    }

}
