/*
 * Builds and configures the app's dialogs from one lazily created shared instance. Each method
 * makes a fresh dialog through its newInstance, copies into its fields the texts from string
 * resources or arguments and the given click listeners, and returns it without showing it. The
 * dialog reads those fields only when its setupDialog runs during show. Close dialogs have one
 * button, while try-again and confirmation dialogs have two. A cancel button with no listener only
 * dismisses.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.content.Context;

import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;

public class DialogFactory {

    private static DialogFactory instance;

    /**
     * The null test outside the lock skips synchronization once the instance exists. The test
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static DialogFactory getInstance() {
        if (instance == null) {
            synchronized (DialogFactory.class) {
                if (instance == null) {
                    instance = new DialogFactory();
                }
            }
        }
        return instance;
    }

    /**
     * String.format puts the max media size from the preference settings into the resource
     * string's placeholder. No title is set, so the attention string is shown.
     */
    public GeneralCloseDialog createMaxFileSizeExceeded(Context ctx) {
        GeneralCloseDialog dialog = GeneralCloseDialog.newInstance();
        int maxSize = ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize();
        dialog.withBodyMessage(String.format(ctx.getString(R.string.max_media_size_exceeded), maxSize));
        return dialog;
    }

    public GeneralCloseDialog createUploadingFilesDialog(Context ctx) {
        GeneralCloseDialog dialog = GeneralCloseDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.leave_post_while_uploading));
        return dialog;
    }

    public GeneralCloseDialog createSendEmptyPost(Context ctx) {
        GeneralCloseDialog dialog = GeneralCloseDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.empty_text_error));
        return dialog;
    }

    /**
     * Unlike the other close dialogs, this one sets a caller-supplied title; a null title falls
     * back to the attention string in GeneralCloseDialog.
     */
    public GeneralCloseDialog createGeneralMessageDialog(String title, String message) {
        GeneralCloseDialog dialog = GeneralCloseDialog.newInstance();
        dialog.withTitle(title);
        dialog.withBodyMessage(message);
        return dialog;
    }

    /**
     * The body is the error title resource, a newline and the message, so the message "Timeout"
     * shows as the error title on one line and Timeout on the next. Cancel has no listener here,
     * so it only dismisses.
     */
    public GeneralTryAgainDialog createGeneralErrorDialog(Context ctx, String message, DialogBuilder.OnClickListener onTryAgain) {
        String body = ctx.getString(R.string.error_title) + "\n" + message;
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(body);
        dialog.addTryAgainClickListener(onTryAgain);
        return dialog;
    }

    /**
     * Same body as the overload above, plus a cancel listener that runs before the dialog
     * dismisses.
     */
    public GeneralTryAgainDialog createGeneralErrorDialog(Context ctx, String message, DialogBuilder.OnClickListener onTryAgainListener, DialogBuilder.OnClickListener onCancelListener) {
        String body = ctx.getString(R.string.error_title) + "\n" + message;
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(body);
        dialog.addTryAgainClickListener(onTryAgainListener);
        dialog.addCancelClickListener(onCancelListener);
        return dialog;
    }

    /**
     * In this overload Cancel only dismisses; the overload below also runs onCancel first.
     */
    public GeneralTryAgainDialog createNetworkErrorDialog(Context ctx, DialogBuilder.OnClickListener onTryAgain) {
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.no_internet_connection));
        dialog.addTryAgainClickListener(onTryAgain);
        return dialog;
    }

    public GeneralTryAgainDialog createNetworkErrorDialog(Context ctx, DialogBuilder.OnClickListener onTryAgain, DialogBuilder.OnClickListener onCancel) {
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.no_internet_connection));
        dialog.addTryAgainClickListener(onTryAgain);
        dialog.addCancelClickListener(onCancel);
        return dialog;
    }

    /**
     * Passes only the listener; no text is set here.
     */
    public SendPostSuccessfulDialog createSendPostSuccessfulDialog(DialogBuilder.OnClickListener onClickListener) {
        SendPostSuccessfulDialog dialog = SendPostSuccessfulDialog.newInstance();
        dialog.addOnClickListener(onClickListener);
        return dialog;
    }

    /**
     * Confirmation dialogs given the attention title show it. Those created without withTitle hide
     * their title view, because DialogBuilder hides a TextView whose text is null.
     */
    public GeneralConfirmationDialog createLeaveUnfinishedPostDialog(Context ctx, DialogBuilder.OnClickListener onConfirmLeavingEditor) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withTitle(ctx.getString(R.string.attention));
        dialog.withBodyMessage(ctx.getString(R.string.leave_unfinished_post));
        dialog.addConfirmClickListener(onConfirmLeavingEditor);
        return dialog;
    }

    public GeneralConfirmationDialog createDisconnectWriterDialog(Context ctx, DialogBuilder.OnClickListener onConfirmDisconnectWriter) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withTitle(ctx.getString(R.string.attention));
        dialog.withBodyMessage(ctx.getString(R.string.writer_disconnect));
        dialog.addConfirmClickListener(onConfirmDisconnectWriter);
        return dialog;
    }

    public GeneralConfirmationDialog createOsNotificationsAreOffDialog(Context ctx, DialogBuilder.OnClickListener onConfirmClick, DialogBuilder.OnClickListener onCancel) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.addConfirmClickListener(onConfirmClick);
        dialog.addCancelClickListener(onCancel);
        dialog.withBodyMessage(ctx.getString(R.string.general_notifications_off_from_os));
        return dialog;
    }

    /**
     * The body depends on the prompt type; a type matched by neither case leaves the body null,
     * which hides the body view. Both buttons take the same listeners whatever the type.
     */
    public GeneralConfirmationDialog createNotificationPromptDialog(Context ctx, BasePromptDialog.PromptDialogType type,
                                                                    DialogBuilder.OnClickListener onConfirmClick, DialogBuilder.OnClickListener onCancel) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.addConfirmClickListener(onConfirmClick);
        dialog.addCancelClickListener(onCancel);

        switch (type) {

            case HamalNotificationsOnAppLaunch:
                dialog.withBodyMessage(ctx.getString(R.string.notifications_prompt));
                break;
            case HamalNotificationsOnPostSent:
                dialog.withBodyMessage(ctx.getString(R.string.notification_off_message));
                break;
        }
        return dialog;
    }

    public GeneralConfirmationDialog createNotificationOffConfirmationDialog(Context ctx, DialogBuilder.OnClickListener onConfirmClick, DialogBuilder.OnClickListener onCancelClick) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.turn_off_notifications_confirmation));
        dialog.addConfirmClickListener(onConfirmClick);
        dialog.addCancelClickListener(onCancelClick);
        return dialog;
    }

    /**
     * The two overloads differ only in the cancel listener; without it, Cancel just dismisses.
     */
    public GeneralConfirmationDialog createShowAbusiveContentDialog(Context ctx,DialogBuilder.OnClickListener onConfirmClick,DialogBuilder.OnClickListener onCancel){
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.show_abusive_content_message));
        dialog.addConfirmClickListener(onConfirmClick);
        dialog.addCancelClickListener(onCancel);
        return dialog;
    }
    public GeneralConfirmationDialog createShowAbusiveContentDialog(Context ctx,DialogBuilder.OnClickListener onConfirmClick){
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withBodyMessage(ctx.getString(R.string.show_abusive_content_message));
        dialog.addConfirmClickListener(onConfirmClick);
        return dialog;
    }
  /**
   * Registers the listener through addListener before the dialog is returned.
   */
  public RateUsDialog createRateUsDialog( RateUsDialog.RateUsListener  listener){
        RateUsDialog dialog= RateUsDialog.newInstance();
        dialog.addListener(listener);
        return dialog;
    }

}
