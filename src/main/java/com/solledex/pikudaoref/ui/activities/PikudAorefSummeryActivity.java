/*
 * Shows the summary screen that closes the custom selection flow. onCreate inflates the layout and
 * creates the disposable container. It then binds views, themes them for the hosting application,
 * wires the homepage button to the module listener, and starts an asynchronous database read. That
 * read fills the pick list with up to four city names. The read's subscription is held in
 * mCompositeDisposable and is disposed in onDestroy.
 */
package com.solledex.pikudaoref.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.UiUtil;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

public class PikudAorefSummeryActivity extends AppCompatActivity {

    /**
     * Holds the database subscription started by setListDescription. It is disposed in onDestroy
     * so a late result is not delivered to this screen after it is destroyed.
     */
    private CompositeDisposable mCompositeDisposable;

    private FrameLayout mBackground;
    private TextView mToolbarText;
    private TextView mHeaderText;
    private TextView mUserPickList;
    private TextView mBottomText;
    private TextView mInstructionText1;
    private TextView mInstructionText2;
    private ImageView mInstructionImage;
    private ImageView mInstructionArrow1;
    private ImageView mInstructionArrow2;
    private ImageView mBackButton;
    private TextView mGoToHomepage;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pikud_aoref_summery);

        // This must be created before setListDescription runs, because that method adds to this
        // container and would throw a NullPointerException on a null field.
        mCompositeDisposable = new CompositeDisposable();

        // The view fields are dereferenced by setTheme, bindClickListeners and
        // setUserPickListString, so binding has to happen first.
        bindViews();
        setTheme();
        bindClickListeners();
        setListDescription();

        sendPageViewAnalytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isDisposed check avoids disposing twice.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    private void bindViews() {
        mBackground = findViewById(R.id.background);
        mToolbarText = findViewById(R.id.toolbar_text);
        mUserPickList = findViewById(R.id.pikud_aoref_user_pick_list);
        mBackButton = findViewById(R.id.toolbar_back);
        mGoToHomepage = findViewById(R.id.pikud_aoref_summery_go_to_homepage);
        mToolbar = findViewById(R.id.toolbar);
        mHeaderText = findViewById(R.id.header_text);
        mBottomText = findViewById(R.id.bottom_text);
        mInstructionText1 = findViewById(R.id.instruction_text_1);
        mInstructionText2 = findViewById(R.id.instruction_text_2);
        mInstructionImage = findViewById(R.id.instruction_image);
        mInstructionArrow1 = findViewById(R.id.instruction_arrow_1);
        mInstructionArrow2 = findViewById(R.id.instruction_arrow_2);
    }

    /**
     * When the module has no listener registered, no click listener is set, so tapping the
     * homepage button does nothing.
     */
    private void bindClickListeners() {
        PikudAorefModule.PikudAorefModuleActions pikudAorefModuleActions = PikudAorefModule.getInstance().getInternal().getPikudAorefModuleListener();

        if (pikudAorefModuleActions != null) {
            mGoToHomepage.setOnClickListener(v -> pikudAorefModuleActions.onCustomSelectionFlowFinished());
        }
    }

    /**
     * Function is responsible for setting the theme of the screen
     */
    private void setTheme() {
        // Change status bar color.
        UiUtil.changeStatusBarColor(this, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getStatusBarColor());

        // Change toolbar colors.
        mToolbar.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getToolbarColor());

        // The toolbar reuses the chooser activity's title string.
        mToolbarText.setText(R.string.pikud_aoref_chooser_activity_title);

        mBackButton.setOnClickListener(v -> finish());

        // Text colors come from the hosting application. The pick list uses its own summary color,
        // while the header, bottom and instruction texts share the general text color.
        mHeaderText.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        mUserPickList.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getSummaryItemsTextColor());
        mBottomText.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        mInstructionText1.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        mInstructionText2.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());

        // Change fonts.
        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                mToolbarText.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_bold));
                mHeaderText.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));
                mBottomText.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));
                mUserPickList.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_bold));
                mUserPickList.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_bold));
                mInstructionText1.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));
                mInstructionText2.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));
                mGoToHomepage.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));
                break;
        }

        // Both arrows use the same left-arrow drawable, tinted with the hosting application's
        // primary color.
        mInstructionArrow1.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.svg_red_left_arrow, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor()));
        mInstructionArrow2.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.svg_red_left_arrow, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor()));

        // Only NEWS and HAMAL have an instruction image. Any other hosting application reaches the
        // default branch, and the IllegalStateException makes onCreate fail.
        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                mInstructionImage.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.svg_android_menu, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor()));
                break;
            case HAMAL:
                mInstructionImage.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.svg_settings_grey, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor()));
                break;
            default:
                throw new IllegalStateException();
        }

        // The cast requires the button's parent to be a ConstraintLayout, otherwise a
        // ClassCastException is thrown. The params object is changed in place, and requestLayout
        // then applies the new width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGoToHomepage.getLayoutParams();

        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                mGoToHomepage.setBackgroundColor(Color.parseColor("#808080"));
                // In ConstraintLayout a width of 0 means match constraints, so the button
                // stretches across the span between its horizontal constraints.
                layoutParams.width = 0;
                mGoToHomepage.requestLayout();
                break;
            case HAMAL:
                mGoToHomepage.setBackgroundResource(R.drawable.ellipse_red_filled_shape);
                // A wrap-content width sizes the button to its text, so the ellipse background
                // wraps just the label.
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                mGoToHomepage.requestLayout();
                break;
            default:
                throw new IllegalStateException();
        }

        // Change layout background color.
        mBackground.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getBackgroundColor());
    }

    /**
     * Function is responsible for creating the description of the stored user picks by retrieving the objects from the DB.
     */
    private void setListDescription() {
        // The Single emits the stored picks once, and the list is then built from them. The error
        // consumer is empty, so a failed read leaves the pick list text as it was in the layout.
        mCompositeDisposable.add(
                AppDatabase.getInstance().getPikudAorefPicksAsSingle()
                        .subscribe(this::setUserPickListString, throwable -> {})
        );
    }

    /**
     * Function is responsible for parsing the stored user picks and building their names into a string
     * to be set in the relevant view. The string is built to contain a maximum of 4 selections, if the user picked more than that,
     * the text will conclude with a list description of the amount e.g. " + 5" for more 5 selections.
     *
     * @param pikudAorefSearchItems The objects retrieved from the pikud aoref DB.
     */
    private void setUserPickListString(List<PikudAorefSearchItem> pikudAorefSearchItems) {
        // For example, six picks give the first four city names, each followed by a newline, and
        // then " + 2" (6 - 4). Exactly four picks give four names and no suffix, and an empty list
        // gives an empty string.
        StringBuilder sb = new StringBuilder();

        // The counter i counts the names already appended. Names are added in the order the
        // database returned them.
        int i = 0;
        for (PikudAorefSearchItem pikudAorefSearchItem : pikudAorefSearchItems) {
            // The check runs at the top of each iteration, so the suffix is appended only when a
            // fifth item actually exists. The break stops the loop after it.
            if (i == 4) {
                sb.append(String.format(Locale.getDefault(), " + %d", pikudAorefSearchItems.size() - 4));
                break;
            }

            // Every name, including the last one shown, is followed by a newline. With four or
            // fewer picks the text therefore ends with a line break.
            sb.append(pikudAorefSearchItem.getCityName()).append("\n");
            i++;
        }

        // The whole string is assigned in one call, replacing whatever text the view showed
        // before.
        mUserPickList.setText(sb.toString());
    }

    /**
     * Function is responsible for sending the necessary analytics events for the screen view.
     */
    public void sendPageViewAnalytics() {
        // The screen view is reported under the name "pikud_summary" through the analytics core
        // supplied by the module's dependencies.
        PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("pikud_summary"));
    }
}
