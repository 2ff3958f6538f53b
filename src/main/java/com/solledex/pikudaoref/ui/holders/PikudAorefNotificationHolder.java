/*
 * Binds one notification option row: its title, a radio button that follows the saved choice, and
 * a click that reports analytics and hands the option to the adapter's listener. Custom options
 * show two lines, and the second line is filled asynchronously from the saved picks in the
 * database; other options show a single line. Every subscription goes into the inherited
 * composite, which each bind clears first, so the preference and database streams update the row
 * only while it shows the same option.
 */
package com.solledex.pikudaoref.ui.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefNotificationMetadata;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;
import com.solledex.pikudaoref.ui.adapters.PikudAorefNotificationsAdapter;
import com.solledex.pikudaoref.utils.PrefManager;

public class PikudAorefNotificationHolder extends BaseRxViewHolder {

    //View items
    private RelativeLayout rootView;
    private LinearLayout doubleLineContainer;
    private TextView upperText;
    private TextView bottomText;
    private TextView singleText;
    private AppCompatRadioButton radioButton;
    private ProgressBar progressBar;

    public PikudAorefNotificationHolder(View view) {
        super(view);

        rootView = (RelativeLayout) view.findViewById(R.id.notification_and_sound_background);
        doubleLineContainer = (LinearLayout) view.findViewById(R.id.double_line_description);
        upperText = (TextView) view.findViewById(R.id.double_line_description_upper_text);
        bottomText = (TextView) view.findViewById(R.id.double_line_description_bottom_text);
        singleText = (TextView) view.findViewById(R.id.single_line_description);
        radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    public void bind(PikudAorefNotificationSelection notificationSelection, PikudAorefNotificationsAdapter.AdapterSelectionListener mAdapterSelectionListener) {
        // A recycled row drops the subscriptions made for its previous option
        compositeDisposable.clear();
        setTheme();

        // Both text areas have their visibility set on every bind because a recycled row may have
        // shown the other layout before.
        if (notificationSelection.getSelection() == PikudAorefNotificationSelection.Selection.Custom) {
            //Configure double line description
            upperText.setText(notificationSelection.getTitle());
            //Set human readable picks description
            setCustomPicksDescription();
            singleText.setVisibility(View.GONE);
            doubleLineContainer.setVisibility(View.VISIBLE);
        } else {
            //Configure single line description
            singleText.setText(notificationSelection.getTitle());
            doubleLineContainer.setVisibility(View.GONE);
            singleText.setVisibility(View.VISIBLE);
        }

        // Init radio button state
        compositeDisposable.add(PrefManager.getInstance().getSavedPikudAorefNotificationSelectionObservable().asObservable()
                .map(integer -> (PikudAorefNotificationSelection.Selection.values()[integer]))
                .subscribe(selection -> {
                    // The saved preference is an index into Selection.values(), so 0 maps to the
                    // first constant; each emission is compared again, and choosing another option
                    // unchecks this row without a rebind.
                    radioButton.setChecked(selection == notificationSelection.getSelection());
                })
        );

        // Notification is clicked - dispatch click event
        itemView.setOnClickListener(view -> {
                    // The click always reaches the listener, even when this option is already the
                    // saved one.
                    PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new PikudAorefNotificationMetadata(notificationSelection.getSelection())));

                    mAdapterSelectionListener.onNotificationSelection(notificationSelection);
                }
        );
    }

    /**
     * Colors are applied again on each bind; only NEWS changes fonts, and other hosting apps keep
     * the layout's typefaces.
     */
    private void setTheme() {
        rootView.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getHoldersBackgroundColor());
        singleText.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        upperText.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                singleText.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_bold));
                upperText.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_regular));
                bottomText.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_regular));
                break;
        }
    }

    /**
     * Get current user's custom search picks and set their description
     */
    private void setCustomPicksDescription() {
        // Get saved picks
        compositeDisposable.add(AppDatabase.getInstance().getPikudAorefPicksAsFlowable()
                .doOnSubscribe(subscription -> progressBar.setVisibility(View.VISIBLE))
                .doOnEach(notification -> progressBar.setVisibility(View.GONE))
                .subscribe(picks -> {
                    // The flowable emits again whenever the picks change, and doOnEach hides the
                    // spinner on every emission, error or completion; an empty list shows a fixed
                    // default prompt instead of city names.
                    if (picks.isEmpty()) {
                        //No user picks - show default description
                        bottomText.setText("הוסף יישוב");
                    } else {
                        // Set human readable string
                        bottomText.setText(PikudAorefSearchItem.getHumanReadablePicks(picks));
                    }
                }, throwable -> {

                })
        );
    }
}
