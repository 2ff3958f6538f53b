/*
 * Shows the sign-in choice screen: Facebook and Google buttons under a toolbar whose back button
 * closes the screen. Tapping either button disables both, opens the registration activity for that
 * sign-in type and sends an analytics click event. onResume enables the buttons again, so a user
 * who comes back without finishing can retry. The activity listens on EventBus from onCreate to
 * onDestroy and closes itself when a registration event with mode 1 arrives.
 */
package com.solledex.wallahamal.presentation.registration;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.listeners.bus.RegistrationEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreRegistrationActivity extends AppCompatActivity {

    @BindView(R.id.hamalToolbar) public HamalToolbar toolbar;
    @BindView(R.id.facebookBtn) public ImageButton facebookBtn;
    @BindView(R.id.googleBtn) public ImageButton googleBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_registration);
        // Binding must come before init, because init uses the bound toolbar and buttons.
        ButterKnife.bind(this);
        // Registering in onCreate and unregistering in onDestroy means registration events are
        // received even while this screen is in the background.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the disabling done on click, so the buttons work again after returning from the
        // registration screen.
        setSignInButtonsEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        handleToolbar();
        handleButtons();
    }

    private void handleToolbar() {
            toolbar.setTitle(1,R.string.pre_registration_toolbar_title).setBackButton(R.drawable.svg_back_arrow).setFeedButton(0).setCallback(new HamalToolbarCallback() {
                @Override
                public void onTitleClick() { }

                @Override
                public void onFeedBtnClick() { }

                @Override
                public void onBackBtnClick() { finish(); }
            });
    }

    private void handleButtons() {
        facebookBtn.setOnClickListener(v -> {
            // Disabling at once keeps a second tap from opening another registration screen.
            setSignInButtonsEnabled(false);
            startRegistration(HamalAuthManager.SignInType.TYPE_FACEBOOK);
        });
        googleBtn.setOnClickListener(v -> {
            setSignInButtonsEnabled(false);
            startRegistration(HamalAuthManager.SignInType.TYPE_GOOGLE);
        });
    }

    private void setSignInButtonsEnabled(boolean enabled) {
        facebookBtn.setEnabled(enabled);
        googleBtn.setEnabled(enabled);
    }

    private void startRegistration(HamalAuthManager.SignInType signInType) {
        Nav.openRegistrationActivity(this,signInType);
        // The sign-in type's label is the last field of the analytics event, so Facebook and
        // Google clicks are told apart.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events","click","registration", signInType.label));
        setSignInButtonsEnabled(false);
    }

    @Subscribe
    public void onRegistrationEvent(RegistrationEvent regEvent) {
        // Other registration modes leave this screen open.
        if (regEvent.getRegMode() == 1) {
            finish();
        }
    }


}
