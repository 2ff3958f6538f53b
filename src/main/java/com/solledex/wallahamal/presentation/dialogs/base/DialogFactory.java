/*
 * Builds ready-to-show dialog fragments for the app's messages. Each method creates a new dialog
 * through newInstance, sets its title and body from string resources or arguments, attaches the
 * caller's listeners and returns it without showing it. The factory has no fields apart from the
 * shared instance, so getInstance and the public constructor give equivalent objects. In overloads
 * without a cancel or no listener, that listener is simply never set.
 */
package com.solledex.wallahamal.presentation.dialogs.base;

import android.content.Context;

import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.dialogs.general_close.GeneralCloseDialog;
import com.solledex.wallahamal.presentation.dialogs.general_confirmation.GeneralConfirmationDialog;
import com.solledex.wallahamal.presentation.dialogs.general_try_again.GeneralTryAgainDialog;
import com.solledex.wallahamal.presentation.dialogs.rate_us.RateUsDialog;
import com.solledex.wallahamal.presentation.dialogs.send_post_successful.SendPostSuccessfulDialog;

public class DialogFactory {

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly built instance.
     */
    private static volatile DialogFactory instance = null;

    public DialogFactory() {
    }

    public static DialogFactory getInstance() {

        // The outer check avoids taking the lock once the instance exists, and the inner check
        // stops a second construction when two threads both pass the outer check.
        if (instance == null) {
            synchronized (DialogFactory.class) {
                if (instance == null) {
                    instance = new DialogFactory();
                }
            }
        }

        return instance;
    }

    public GeneralCloseDialog createMaxFileSizeExceeded(Context context) {
        GeneralCloseDialog generalCloseDialog = GeneralCloseDialog.newInstance();
        // Read from the stored settings at call time, so the message shows the current limit.
        int maxSize = ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize();
        // The resource is used as a format string with maxSize as its argument, formatted in the
        // default locale.
        String message = String.format(context.getString(R.string.max_media_size_exceeded), maxSize);
        generalCloseDialog.withBodyMessage(message);

        return generalCloseDialog;
    }

    public GeneralCloseDialog createUploadingFilesDialog(Context context) {
        GeneralCloseDialog generalCloseDialog = GeneralCloseDialog.newInstance();
        String bodyMessage = context.getString(R.string.leave_post_while_uploading);
        generalCloseDialog.withBodyMessage(bodyMessage);

        return generalCloseDialog;
    }

    public GeneralCloseDialog createSendEmptyPost(Context context) {
        GeneralCloseDialog closeDialog = GeneralCloseDialog.newInstance();
        closeDialog.withBodyMessage(context.getString(R.string.empty_text_error));
        return closeDialog;
    }

    public GeneralCloseDialog createGeneralMessageDialog(String title, String message) {
        GeneralCloseDialog dialog = GeneralCloseDialog.newInstance();
        dialog.withTitle(title);
        dialog.withBodyMessage(message);

        return dialog;
    }

    public GeneralTryAgainDialog createGeneralErrorDialog(Context context, String errorMessage,
                                                          DialogBuilder.OnClickListener tryAgainListener) {
        // The error title and message become one body text split by a newline; a title "Error" and
        // message "Timeout" give "Error\nTimeout".
        String errorWithTitle = context.getString(R.string.error_title) + "\n" + errorMessage;
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(errorWithTitle);
        dialog.addTryAgainClickListener(tryAgainListener);

        return dialog;
    }

    /**
     * Same as the overload above, plus a cancel listener.
     */
    public GeneralTryAgainDialog createGeneralErrorDialog(Context context, String errorMessage,
                                                          DialogBuilder.OnClickListener tryAgainListener, DialogBuilder.OnClickListener cancelListener) {
        String errorWithTitle = context.getString(R.string.error_title) + "\n" + errorMessage;
        GeneralTryAgainDialog dialog = GeneralTryAgainDialog.newInstance();
        dialog.withBodyMessage(errorWithTitle);
        dialog.addTryAgainClickListener(tryAgainListener);
        dialog.addCancelClickListener(cancelListener);

        return dialog;
    }

    /**
     * The body is always the fixed no-connection text, and only the listener varies.
     */
    public GeneralTryAgainDialog createNetworkErrorDialog(Context context, DialogBuilder.OnClickListener tyAgainListener) {
        GeneralTryAgainDialog networkTryAgainDialog = GeneralTryAgainDialog.newInstance();
        networkTryAgainDialog.withBodyMessage(context.getString(R.string.no_internet_connection));
        networkTryAgainDialog.addTryAgainClickListener(tyAgainListener);

        return networkTryAgainDialog;
    }

    public GeneralTryAgainDialog createNetworkErrorDialog(Context context, DialogBuilder.OnClickListener tyAgainListener, DialogBuilder.OnClickListener cancelListener) {
        GeneralTryAgainDialog networkTryAgainDialog = GeneralTryAgainDialog.newInstance();
        networkTryAgainDialog.withBodyMessage(context.getString(R.string.no_internet_connection));
        networkTryAgainDialog.addTryAgainClickListener(tyAgainListener);
        networkTryAgainDialog.addCancelClickListener(cancelListener);

        return networkTryAgainDialog;
    }

    public SendPostSuccessfulDialog createSendPostSuccessfulDialog(DialogBuilder.OnClickListener listener) {
        SendPostSuccessfulDialog successfulDialog = SendPostSuccessfulDialog.newInstance();
        successfulDialog.addOnClickListener(listener);

        return successfulDialog;
    }

    /**
     * Unlike the notification dialogs below, this one also sets the attention title.
     */
    public GeneralConfirmationDialog createLeaveUnfinishedPostDialog(Context context, DialogBuilder.OnClickListener yesListener) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withTitle(context.getString(R.string.attention));
        dialog.withBodyMessage(context.getString(R.string.leave_unfinished_post));
        dialog.addConfirmClickListener(yesListener);

        return dialog;
    }

    public GeneralConfirmationDialog createDisconnectWriterDialog(Context context, DialogBuilder.OnClickListener yesListener) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withTitle(context.getString(R.string.attention));
        dialog.withBodyMessage(context.getString(R.string.writer_disconnect));
        dialog.addConfirmClickListener(yesListener);

        return dialog;
    }

    /**
     * No title is set, only the body and both listeners.
     */
    public GeneralConfirmationDialog createOsNotificationsAreOffDialog(Context context, DialogBuilder.OnClickListener yesListener, DialogBuilder.OnClickListener noListener) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.addConfirmClickListener(yesListener);
        dialog.addCancelClickListener(noListener);
        dialog.withBodyMessage(context.getString(R.string.general_notifications_off_from_os));
        return dialog;
    }

    public GeneralConfirmationDialog createNotificationPromptDialog(Context context, BasePromptDialog.PromptDialogType dialogType, DialogBuilder.OnClickListener yesListener, DialogBuilder.OnClickListener noListener) {
        GeneralConfirmationDialog notificationPromptDialog = GeneralConfirmationDialog.newInstance();
        notificationPromptDialog.addConfirmClickListener(yesListener);
        notificationPromptDialog.addCancelClickListener(noListener);

        // The prompt type picks the body text. A type matched by neither case leaves the body
        // unset, and a null type throws NullPointerException in the switch.
        switch (dialogType) {
            case HamalNotificationsOnAppLaunch:
                notificationPromptDialog.withBodyMessage(context.getString(R.string.notifications_prompt));
                break;
            case HamalNotificationsOnPostSent:
                notificationPromptDialog.withBodyMessage(context.getString(R.string.notification_off_message));
                break;
        }

        return notificationPromptDialog;
    }

    public GeneralConfirmationDialog createNotificationOffConfirmationDialog(Context context, DialogBuilder.OnClickListener yesListener, DialogBuilder.OnClickListener noListener) {
        GeneralConfirmationDialog dialog = GeneralConfirmationDialog.newInstance();
        dialog.withBodyMessage(context.getString(R.string.turn_off_notifications_confirmation));
        dialog.addConfirmClickListener(yesListener);
        dialog.addCancelClickListener(noListener);

        return dialog;
    }

    public GeneralConfirmationDialog createShowAbusiveContentDialog(Context context, DialogBuilder.OnClickListener onConfirmClickListener, DialogBuilder.OnClickListener cancelClickListener) {
        GeneralConfirmationDialog showAbusiveContentDialog = GeneralConfirmationDialog.newInstance();
        showAbusiveContentDialog.withBodyMessage(context.getString(R.string.show_abusive_content_message));
        showAbusiveContentDialog.addConfirmClickListener(onConfirmClickListener);
        showAbusiveContentDialog.addCancelClickListener(cancelClickListener);

        return showAbusiveContentDialog;
    }
    
    /**
     * Same message as the overload above, but with no cancel listener.
     */
    public GeneralConfirmationDialog createShowAbusiveContentDialog(Context context, DialogBuilder.OnClickListener onConfirmClickListener) {
        GeneralConfirmationDialog showAbusiveContentDialog = GeneralConfirmationDialog.newInstance();
        showAbusiveContentDialog.withBodyMessage(context.getString(R.string.show_abusive_content_message));
        showAbusiveContentDialog.addConfirmClickListener(onConfirmClickListener);

        return showAbusiveContentDialog;
    }

    /**
     * The listener is attached as given, and nothing else is configured.
     */
    public RateUsDialog createRateUsDialog(RateUsDialog.RateUsListener rateUsListener) {
        RateUsDialog rateUsDialog = RateUsDialog.newInstance();
        rateUsDialog.addListener(rateUsListener);
        return rateUsDialog;
    }
}
