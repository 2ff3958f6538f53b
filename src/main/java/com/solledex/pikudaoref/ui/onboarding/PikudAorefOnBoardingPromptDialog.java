/*
 * Decides whether the alerts onboarding prompt should appear, based on the prompter state stored
 * under the v2 name, the app launch count, and the last nudge time. If alerts are already enabled,
 * it never prompts. In the NeverShown state it waits for the second launch, and in the ShownOnce
 * state it waits ten days after the timestamp that PikudAorefOnBoardingDialog saves when OK is
 * pressed. updateDialogState moves NeverShown to ShownOnce after the first showing.
 */
package com.solledex.pikudaoref.ui.onboarding;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefOnBoardingMetadata;
import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.pikudaoref.utils.PrefManager;

import java.util.Calendar;

public class PikudAorefOnBoardingPromptDialog extends BasePromptDialog {

    /**
     * Passed to the base class as the name under which the prompter state is kept.
     */
    private static final String PIKUD_ONBOARDING_PROMPTER_NAME_V2 = "prompt_pikud_aoref_on_boarding_state_key_v2";

    public PikudAorefOnBoardingPromptDialog() {
        super(PIKUD_ONBOARDING_PROMPTER_NAME_V2);
    }

    @Override
    public boolean shouldShowDialog(Activity activity) {

        boolean isShouldShow = false;

        if (PikudAorefModule.getInstance().isPikudNotificationEnabled()) {
            return false;
        }

        // A missing count reads as 1, which is treated as the first launch, so NeverShown does not
        // prompt.
        int appLaunchCount = PrefManager.getInstance().getInt("app_launch_count_v2", 1);

        switch (getState()) {
            case NeverShown:
                if (appLaunchCount >= 2) {
                    isShouldShow = true;
                }
                break;

            case ShownOnce:
                Calendar lastLaunchCal = Calendar.getInstance();
                // A missing timestamp reads as 0, the epoch, so the ten-day wait has long passed
                // and the prompt shows.
                lastLaunchCal.setTimeInMillis(PrefManager.getInstance().getLong("pikud_onboarding_last_nudge_timestamp_v2", 0L));
                // 24 * 10 = 240 hours, which is ten days.
                lastLaunchCal.add(Calendar.HOUR, 24 * 10);
                Calendar currentDateCalendar = Calendar.getInstance();
                if (currentDateCalendar.after(lastLaunchCal)) {
                    isShouldShow = true;
                }
                break;

            // Any other state never prompts.
            default:
                break;
        }

        return isShouldShow;
    }

    @Override
    public void updateDialogState() {
        switch (getState()) {
            // The first showing moves the state to ShownOnce, which waits 10 days after the last
            // nudge. All other states are left as they are.
            case NeverShown:
                setState(PrompterState.ShownOnce);
                break;

            default:
                break;
        }
    }

    @Override
    public void showDialog(Activity activity, FragmentManager manager) {
    }

    @Override
    public PromptDialogType getDialogType() {
        return PromptDialogType.PikudAorefOnBoarding;
    }

    @Override
    public BaseMetadataModel getImpressionEvent() {
        return new PikudAorefOnBoardingMetadata();
    }

    @Override
    public String getPageViewAnalytics() {
        // The page-view name used for this prompt in analytics.
        return "pikud_onboarding";
    }
}
