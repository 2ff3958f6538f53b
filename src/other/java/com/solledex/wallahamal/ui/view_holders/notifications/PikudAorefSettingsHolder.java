/*
 * Shows the Pikud Aoref settings row. It has a fixed upper label and a bottom line that follows
 * the saved selection text from the Pikud Aoref module. A tap only forwards to the listener, and
 * the subscription is kept in the base holder's compositeDisposable.
 */
package com.solledex.wallahamal.ui.view_holders.notifications;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.ui.adapters.NotificationsAdapter;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;

public class PikudAorefSettingsHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView upperText;
    @BindView(R.id.double_line_description_bottom_text)
    TextView bottomText;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public PikudAorefSettingsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String upperTextStr, NotificationsAdapter.NotificationSelectionListener notificationSelectionListener) {
        upperText.setText(upperTextStr);

        // Each emission rewrites the bottom line. Errors are swallowed, so after a failure the row
        // keeps whatever text it had before.
        compositeDisposable.add(ModuleExtentionsKt.getPikudAorefModule().getSavedPikudAorefNotificationSelectionText()
                .subscribe(o -> bottomText.setText(o), throwable -> {
                    // Do Nothing
                }));

        // No analytics or state check here, so every tap reaches onPikedSelection().
        itemView.setOnClickListener(v -> notificationSelectionListener.onPikedSelection());
    }
}
