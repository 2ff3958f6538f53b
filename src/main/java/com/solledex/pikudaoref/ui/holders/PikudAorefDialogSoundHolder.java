/*
 * Sound row for the on-boarding dialog: it passes the on-boarding flag up to the base holder and
 * supplies its own colors through the overridden getters.
 */
package com.solledex.pikudaoref.ui.holders;

import android.view.View;

import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;

public class PikudAorefDialogSoundHolder extends PikudAorefSoundHolder {
    public PikudAorefDialogSoundHolder(View view) {
        super(view, true);
    }

    @Override
    protected int getCheckedColor() {
        // The play and pause icons are tinted with this color, so in the dialog they take the
        // app's primary color resource instead of the hosting app's.
        return itemView.getContext().getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected int getUncheckColor() {
        return itemView.getContext().getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected int getBackgroundColor() {
        return PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPikudOnBoardingBackgroundColor();
    }

    @Override
    protected int getTextColor() {
        return PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPikudOnBoardingButtonsTextColor();
    }
}
