/*
 * Decides which prompt dialogs appear at app launch and after a post is sent, and how each one is
 * displayed. On launch it passes an ordered pair of candidate dialogs to the base class.
 * dequeueAppLaunch takes the next stored type ordinal, rebuilds the matching dialog, shows it if
 * that dialog's own check allows, and then persists whatever remains in the queue. showDialog
 * sends the onboarding prompt to its own screen through Nav rather than showing a fragment dialog,
 * then records analytics and state for either kind. mCurrentShownDialog connects showDialog to
 * onSelectorResult, which can mark the last shown prompt as never to be shown again.
 */
package com.solledex.wallahamal.managers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.pikudaoref.promp.PromptDialogsCore;
import com.solledex.pikudaoref.ui.onboarding.PikudAorefOnBoardingPromptDialog;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.presentation.dialogs.prompt_notifications_on_app_launch.NotificationsOnAppLaunchPromptDialog;
import com.solledex.wallahamal.presentation.dialogs.prompt_notifications_on_post_sent.NotificationsOnPostSentPromptDialog;

public class PromptManager extends PromptDialogsCore {

    public PromptManager(AppCompatActivity activity, FragmentManager fragmentManager) {
        super(activity, fragmentManager);
    }

    @Override
    public void onAppLaunch() {
        NotificationsOnAppLaunchPromptDialog notificationsOnAppLaunchPromptDialog = new NotificationsOnAppLaunchPromptDialog();
        // The array order puts onboarding first and notifications second. No shouldShowDialog
        // check happens here before the dialogs are handed to the base class.
        handleAppLaunch(new BasePromptDialog[]{new PikudAorefOnBoardingPromptDialog(), notificationsOnAppLaunchPromptDialog});
    }

    public void onSendPostSuccessful() {
        NotificationsOnPostSentPromptDialog notificationsOnPostSentPromptDialog = new NotificationsOnPostSentPromptDialog();
        // The dialog is shown only when its own check against the activity agrees, and nothing is
        // queued for this case.
        if (notificationsOnPostSentPromptDialog.shouldShowDialog(mActivity)) {
            showDialog(notificationsOnPostSentPromptDialog);
        }
    }

    @Override
    protected void dequeueAppLaunch() {
        // An empty queue leaves everything untouched, including the persisted copy.
        if (!(mAppLaunchQueue.peek() == null)) {
            // Each queue entry is an ordinal of PromptDialogType, so the stored value 0 maps to
            // values()[0]. Reordering that enum changes which dialog an already stored value
            // refers to.
            BasePromptDialog.PromptDialogType promptDialogType = BasePromptDialog.PromptDialogType.values()[mAppLaunchQueue.remove()];
            // Any type without a case below leaves this null, so it is removed from the queue
            // without being shown.
            BasePromptDialog promptDialog = null;
            switch (promptDialogType) {
                case PikudAorefOnBoarding:
                    promptDialog = new PikudAorefOnBoardingPromptDialog();
                    break;
                case HamalNotificationsOnAppLaunch:
                    promptDialog = new NotificationsOnAppLaunchPromptDialog();
                    break;
            }
            // A dialog that declines to show has still been consumed from the queue.
            if (promptDialog != null && promptDialog.shouldShowDialog(mActivity)) {
                showDialog(promptDialog);
            }
            // Persist the remaining queue
            storeQueueToSharedPrefs();
        }
    }

    @Override
    protected void showDialog(BasePromptDialog promptDialog) {
        // The dialog is stored before display so that onSelectorResult later updates the prompt
        // that was actually shown.
        this.mCurrentShownDialog = promptDialog;
        if (this.mCurrentShownDialog instanceof PikudAorefOnBoardingPromptDialog) {
            Nav.openPikudAorefOnBoarding(mActivity);
        } else {
            this.mCurrentShownDialog.showDialog(this.mActivity, this.mFragmentManager);
        }
        // Analytics and the state update run after the display call in both branches.
        this.mCurrentShownDialog.sendPageViewAnalytics();
        this.mCurrentShownDialog.updateDialogState();
    }

    public void onSelectorResult(boolean userMadeAnyChanges) {
        // Without an earlier showDialog there is no prompt to update.
        if (this.mCurrentShownDialog == null) {
            return;
        }

        // When the user made no changes, the state left by updateDialogState stays as it is.
        if (userMadeAnyChanges) {
            mCurrentShownDialog.setState(BasePromptDialog.PrompterState.NeverShowAgain);
        }
    }
}
