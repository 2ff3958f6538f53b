/*
 * Hosts the settings list beside a child profile fragment and switches between them: when the
 * profile expands, the list, the version texts and the settings title give way to a profile title
 * and a back button. A view model obtained in onViewCreated receives this fragment through
 * viewReady. The profile callback onUiStateChange records the state and forwards it to the view
 * model, which calls hideSettingsList or showSettingsList back. Scheme requests are stored in
 * schemeUIAction and applied at once only while the fragment is added and resumed, otherwise on
 * the next onResume. Back presses, the toolbar back button and tab reselection all collapse an
 * expanded profile.
 */
package com.solledex.wallahamal.presentation.settings_container.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.presentation.profile.ProfileFragmentCallback;
import com.solledex.wallahamal.presentation.profile.view.ProfileFragment;
import com.solledex.wallahamal.presentation.settings_container.ISettingsContainerMainViewListener;
import com.solledex.wallahamal.presentation.settings_container.view_model.ISettingsContainerViewModel;
import com.solledex.wallahamal.presentation.settings_container.view_model.SettingsContainerViewModel;

public class SettingsContainerFragment extends Fragment implements ISettingsContainerFragment, ProfileFragmentCallback, ISettingsContainerMainViewListener {

    @BindView(R.id.hamal_toolbar)
    public HamalToolbar toolbar;

    @BindView(R.id.settingsContainerLayout)
    public ConstraintLayout rootLayout;

    @BindView(R.id.settingsContainer)
    public FrameLayout settingsContainer;


    @BindView(R.id.versionTxtVw)
    public TextView versionTxtVw;

    @BindView(R.id.versionLabelTxtVw)
    public TextView versionLabelTxtVw;

    public final static int ANIMATION_DURATION = 200;

    private ISettingsContainerViewModel viewModel;
    private Unbinder unbinder;

    /**
     * Mirrors the profile's last reported state; it is set only in onUiStateChange and read by the
     * back handlers and the expand and collapse guards.
     */
    private boolean isProfileExpended;

    /**
     * Pending scheme request; DEFAULT means nothing to apply, and handleSchemeUIAction resets it
     * to DEFAULT after acting.
     */
    private SettingsContainerSchemeUIAction schemeUIAction = SettingsContainerSchemeUIAction.DEFAULT;

    public SettingsContainerFragment() {
    }

    public static SettingsContainerFragment newInstance() {
        return new SettingsContainerFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_container, null, true);
        // The returned unbinder is kept so onDestroyView can clear the bound views again.
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding because it writes to toolbar and versionTxtVw.
        init();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider scopes the view model to this fragment, so it outlives a recreated view;
        // viewReady then hands it this fragment for its callbacks.
        viewModel = ViewModelProviders.of(this).get(SettingsContainerViewModel.class);
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the same view lifecycle owner that onViewCreated attached, before the views are
        // cleared.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a second onDestroyView does not unbind again, which would throw because
            // the bindings are already cleared.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a scheme request that arrived while the fragment was not resumed.
        handleSchemeUIAction();
    }

    @MainThread
    private void init() {
        handleToolbar();
        handleVersion();
    }

    @MainThread
    private void handleToolbar() {
        // Title slot 1 gets the settings title and the back and feed buttons get 0; of the
        // callbacks only the back click acts, collapsing the profile when it is expanded.
        toolbar
                .setTitle(1, R.string.settings_title)
                .setBackButton(0)
                .setFeedButton(0)
                .setCallback(new HamalToolbarCallback() {
                    @MainThread
                    @Override
                    public void onFeedBtnClick() {

                    }

                    @MainThread
                    @Override
                    public void onTitleClick() {

                    }

                    @MainThread
                    @Override
                    public void onBackBtnClick() {
                        if (isProfileExpended) {
                            collapseUiState();
                        }
                    }
                });
    }

    @MainThread
    private void handleVersion() {
        versionTxtVw.setText(Utils.getAppVersionName(getContext()));
    }

    @MainThread
    private synchronized void handleSchemeUIAction() {
        switch (schemeUIAction ) {
            case DEFAULT: {
                break;
            }
            case PROFILE: {
                // PROFILE expands and SETTINGS collapses; both are no-ops when the profile is
                // already in that state.
                expandUiState();
                break;
            }
            case SETTINGS: {
                collapseUiState();
                break;
            }
            default: {
                collapseUiState();
            }
        }

        schemeUIAction = SettingsContainerSchemeUIAction.DEFAULT;
    }

    @Override
    public void handleSettingsScheme() {
        // Stored first so that, if the fragment is not resumed yet, onResume picks it up.
        schemeUIAction = SettingsContainerSchemeUIAction.SETTINGS;
        if (isAdded() && isResumed()) {
            handleSchemeUIAction();
        }
    }

    @Override
    public void handleSettingsProfileScheme() {

        // A profile request from a signed-out user becomes a settings request, which collapses the
        // profile instead of expanding it.
        if (HamalAuthManager.isUserConnected()) {
            schemeUIAction = SettingsContainerSchemeUIAction.PROFILE;
        } else {
            schemeUIAction = SettingsContainerSchemeUIAction.SETTINGS;
        }

        if (isAdded() && isResumed()) {
            handleSchemeUIAction();
        }

    }

    @MainThread
    @Override
    public void onUiStateChange(boolean isExpended) {

        // After onDestroyView the bound fields are null, so a late callback is ignored and neither
        // the flag nor the view model changes.
        if (settingsContainer == null) {
            return;
        }

        isProfileExpended = isExpended;
        // The view model answers by calling hideSettingsList for true and showSettingsList for
        // false.
        viewModel.onUiStateChange(isExpended);

    }

    @MainThread
    @Override
    public boolean handleBackPressed() {
        // Returns true only when it used the back press to collapse the profile; false leaves the
        // press to the caller.
        if (isProfileExpended) {
            collapseUiState();
            return true;
        }
        return false;
    }

    @Override
    public void onTabReselected() {
        // collapseUiState does nothing when the profile is already collapsed.
        collapseUiState();
    }

    @Override
    public void hideSettingsList() {

        // With a duration of 0 the alpha drops at once, and the end action then hides the list and
        // version texts and switches the toolbar to the profile title with a back button.
        settingsContainer.animate()
                .alpha(0f)
                .setDuration(0)
                .withEndAction(() -> {

                    toolbar.setBackButtonVisibility(View.VISIBLE);
                    toolbar.setTitle(1, R.string.profile_title);
                    settingsContainer.setVisibility(View.GONE);
                    versionLabelTxtVw.setVisibility(View.GONE);
                    versionTxtVw.setVisibility(View.GONE);

                })
                .start();

    }

    @Override
    public void showSettingsList() {

        // The start action makes the views visible first; alpha then rises from the 0 that hiding
        // left to 1 over 100 ms, so the list fades back in.
        settingsContainer.animate()
                .alpha(1f)
                .setDuration(100)
                .withStartAction(() -> {

                    toolbar.setBackButtonVisibility(View.GONE);
                    toolbar.setTitle(1, R.string.settings_title);
                    settingsContainer.setVisibility(View.VISIBLE);
                    versionLabelTxtVw.setVisibility(View.VISIBLE);
                    versionTxtVw.setVisibility(View.VISIBLE);

                })
                .start();

    }

    private void expandUiState() {
        // No-op when already expanded; otherwise the profile child is looked up in the child
        // fragment manager and, if found, asked to expand.
        if (isProfileExpended) {
            return;
        }
        ProfileFragment profileFragment = (ProfileFragment)getChildFragmentManager().findFragmentById(R.id.profileFragment);
        if (profileFragment != null) {
            profileFragment.expendUiState();
        }
    }

    private void collapseUiState() {
        // Same guard, inverted: collapsing is asked of the profile child only while it is recorded
        // as expanded.
        if (!isProfileExpended) {
            return;
        }
        ProfileFragment profileFragment = (ProfileFragment)getChildFragmentManager().findFragmentById(R.id.profileFragment);
        if (profileFragment != null) {
            profileFragment.collapseUiState();
        }
    }
}
