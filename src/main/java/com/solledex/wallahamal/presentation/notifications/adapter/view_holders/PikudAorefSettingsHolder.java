/*
 * Binds the row that opens the PikudAoref settings. The upper text shows the title, the lower text
 * follows the saved selection text from the PikudAoref module, and a click calls onPikedSelection.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.notifications.adapter.NotificationsAdapter;

public class PikudAorefSettingsHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView upperText;

    @BindView(R.id.double_line_description_bottom_text)
    TextView bottomText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public PikudAorefSettingsHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String title, NotificationsAdapter.NotificationSelectionListener listener) {
        upperText.setText(title);
        // The empty error handler swallows stream failures, which leaves the bottom text as it
        // was.
        compositeDisposable.add(ModuleExtentionsKt.getPikudAorefModule()
                .getSavedPikudAorefNotificationSelectionText()
                .subscribe(string -> bottomText.setText(string), err -> {})
        );
        // The listener gets no argument, because this row carries no selection of its own.
        itemView.setOnClickListener(v -> listener.onPikedSelection());
    }
}
