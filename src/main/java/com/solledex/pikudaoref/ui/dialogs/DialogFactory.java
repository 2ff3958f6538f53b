/*
 * A lazily created singleton that builds this module's dialogs. Each dialog is given its body text
 * from a string resource and the caller's click listeners, then returned without being shown.
 * Setting these before show matters, because the dialogs read them while they set themselves up.
 */
package com.solledex.pikudaoref.ui.dialogs;

import android.content.Context;

import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.ui.onboarding.PikudAorefOnBoardingDialog;

public class DialogFactory {

    private static volatile DialogFactory instance = null;

    /**
     * Double-checked locking: the inner null check stops two threads from both creating an
     * instance, and volatile makes a thread that sees a non-null value also see a fully built
     * object.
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

    public PikudAorefOnBoardingDialog createPikudAorefOnBoardingDialog() {
        return PikudAorefOnBoardingDialog.newInstance();
    }

    /**
     * Only the try-again listener is set and withImage is not called, so Cancel just dismisses and
     * the image resource stays 0.
     */
    public GeneralTryAgainDialog createNetworkErrorDialog(Context context, DialogBuilder.OnClickListener tryAgainListener) {
        GeneralTryAgainDialog tryAgainDialog = GeneralTryAgainDialog.newInstance();
        tryAgainDialog.withBodyMessage(context.getString(R.string.no_internet_connection));
        tryAgainDialog.addTryAgainClickListener(tryAgainListener);
        return tryAgainDialog;
    }

    public GeneralConfirmationDialog createOsNotificationsAreOffDialog(Context context, DialogBuilder.OnClickListener confirmListener, DialogBuilder.OnClickListener cancelListener) {
        GeneralConfirmationDialog confirmationDialog = GeneralConfirmationDialog.newInstance();
        confirmationDialog.addConfirmClickListener(confirmListener);
        confirmationDialog.addCancelClickListener(cancelListener);
        confirmationDialog.withBodyMessage(context.getString(R.string.pikud_notifications_off_from_os));
        return confirmationDialog;
    }

}
