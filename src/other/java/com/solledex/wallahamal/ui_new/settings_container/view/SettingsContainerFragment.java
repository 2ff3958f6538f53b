/*
 * Runs the settings screen, which hosts a profile panel that can expand over the settings list.
 * Scheme requests arrive through handleSettingsScheme or handleSettingsProfileScheme and are
 * stored in schemeUIAction. They are applied at once if the fragment is resumed, otherwise on the
 * next onResume. The profile child reports expansion through onUiStateChange, which records the
 * flag and hands it to the view model; the view model then calls hideSettingsList or
 * showSettingsList back on this fragment. Views are bound in onCreateView before init uses them,
 * the view model is obtained in onViewCreated, and both are released in onDestroyView.
 */
package com.solledex.wallahamal.ui_new.settings_container.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.ui_new.profile.ProfileFragmentCallback;
import com.solledex.wallahamal.ui_new.profile.view.ProfileFragment;
import com.solledex.wallahamal.ui_new.settings_container.ISettingsContainerMainViewListener;
import com.solledex.wallahamal.ui_new.settings_container.view_model.ISettingsContainerViewModel;
import com.solledex.wallahamal.ui_new.settings_container.view_model.SettingsContainerViewModel;

public class SettingsContainerFragment extends Fragment implements ISettingsContainerFragment, ProfileFragmentCallback, ISettingsContainerMainViewListener {

    @BindView(R.id.hamal_toolbar)
    public HamalToolbar toolbar;
    @BindView(R.id.settingsContainerLayout)
    public ConstraintLayout rootLayout;
    @BindView(R.id.settingsContainer)
    public FrameLayout settingsContainer;
    @BindView(R.id.versionLabelTxtVw)
    public TextView versionLabelTxtVw;
    @BindView(R.id.versionTxtVw)
    public TextView versionTxtVw;

    private ISettingsContainerViewModel viewModel;
    private Unbinder unbinder;
    /**
     * Last expansion state reported by the profile child through onUiStateChange. The expand and
     * collapse helpers skip work based on it, and back handling uses it to decide whether to
     * consume the press.
     */
    private boolean isProfileExpended;
    /**
     * Pending scheme request. It is reset to DEFAULT after every handleSchemeUIAction run, so each
     * request is applied at most once.
     */
    private SettingsContainerSchemeUIAction schemeUIAction = SettingsContainerSchemeUIAction.DEFAULT;

    public static final int ANIMATION_DURATION = 200;


    public static SettingsContainerFragment newInstance() {
        return new SettingsContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is the layout's own root.
        View root = inflater.inflate(R.layout.fragment_settings_container, null, true);
        // Binding must come before init, because handleToolbar and handleVersion write to the
        // bound toolbar and version text view.
        unbinder = ButterKnife.bind(this, root);
        init();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment through ViewModelProviders. viewReady hands over this fragment
        // so the view model can call hideSettingsList and showSettingsList on it.
        viewModel = ViewModelProviders.of(this).get(SettingsContainerViewModel.class);
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches with the same view lifecycle owner used on attach. Unbinding then nulls the
        // bound fields, so later onUiStateChange calls return early.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies any scheme request that arrived while the fragment was not resumed.
        handleSchemeUIAction();
    }


    // region ***************************************************** init methods ****************************************************

    private void init() {
        handleToolbar();
        handleVersion();
    }

    private void handleToolbar() {
        // Back button click collapses the profile only when it is expanded; title and feed clicks
        // do nothing.
        toolbar.setTitle(1, R.string.settings_title)
                .setBackButton(View.VISIBLE)
                .setFeedButton(View.VISIBLE)
                .setCallback(new HamalToolbarCallback() {
                    @Override
                    public void onTitleClick() {
                        // Do nothing
                    }

                    @Override
                    public void onBackBtnClick() {
                        if (isProfileExpended) {
                            collapseUiState();
                        }
                    }


                    @Override
                    public void onFeedBtnClick() {
                    }
                });
    }

    private void handleVersion() {
        versionTxtVw.setText("2.3.1");
    }

    // endregion

    // region *************************************** Scheme resolving ***************************************

    private synchronized void handleSchemeUIAction() {
        // DEFAULT leaves the UI alone, SETTINGS collapses the profile, PROFILE expands it.
        // Example: a profile request for a connected user while paused stores PROFILE; the next
        // onResume expands the panel and resets to DEFAULT.
        switch (schemeUIAction) {
            case DEFAULT:
                break;
            case SETTINGS:
                collapseUiState();
                break;
            case PROFILE:
                expandUiState();
                break;
            default:
                collapseUiState();
        }

        schemeUIAction = SettingsContainerSchemeUIAction.DEFAULT;
    }

    @Override
    public void handleSettingsScheme() {
        schemeUIAction = SettingsContainerSchemeUIAction.SETTINGS;
        // When not both added and resumed, the request stays stored until onResume.
        if (isAdded() && isResumed()) {
            handleSchemeUIAction();
        }
    }

    @Override
    public void handleSettingsProfileScheme() {
        // The profile view is only offered to a connected user; otherwise the request falls back
        // to SETTINGS, which collapses the panel.
        if (HamalAuthManager.isUserConnected()) {
            schemeUIAction = SettingsContainerSchemeUIAction.PROFILE;
        } else {
            schemeUIAction = SettingsContainerSchemeUIAction.SETTINGS;
        }

        if (isAdded() && isResumed()) {
            handleSchemeUIAction();
        }
    }

    // endregion

    // region ******************************** ProfileFragmentCallback section ********************************

    @Override
    public void onUiStateChange(boolean isProfileExpended) {
        // Ignores reports when the views are not bound, such as after onDestroyView has unbound
        // them.
        if (settingsContainer == null) {
            return;
        }
        this.isProfileExpended = isProfileExpended;

        viewModel.onUiStateChange(isProfileExpended);
    }

    // endregion

    // region ******************************** ISettingsContainerMainViewListener section ********************************

    @Override
    public boolean handleBackPressed() {
        // Consumes back only to collapse an expanded profile. Returning false lets the caller
        // handle back normally.
        if (isProfileExpended) {
            collapseUiState();
            return true;
        }

        return false;
    }

    @Override
    public void onTabReselected() {
        // Collapses on reselect; if the panel is already collapsed, collapseUiState returns
        // without doing anything.
        collapseUiState();
    }

    // endregion

    // region *************************************** animation section ***************************************

    @Override
    public void hideSettingsList() {
        // Zero-length fade to alpha 0. The end action switches the toolbar to the profile title
        // with a back button, then hides the list and version labels.
        settingsContainer.animate().alpha(0f).setDuration(0).withEndAction(() -> {
            toolbar.setBackButtonVisibility(View.VISIBLE);
            toolbar.setTitle(1, R.string.profile_title);

            settingsContainer.setVisibility(View.GONE);
            versionLabelTxtVw.setVisibility(View.GONE);
            versionTxtVw.setVisibility(View.GONE);
        }).start();
    }

    @Override
    public void showSettingsList() {
        // The start action makes the list and labels visible before the 100 ms fade to alpha 1, so
        // the fade can be seen. It also restores the settings title and hides the back button.
        settingsContainer.animate().alpha(1f).setDuration(100).withStartAction(() -> {
            toolbar.setBackButtonVisibility(View.GONE);
            toolbar.setTitle(1, R.string.settings_title);

            settingsContainer.setVisibility(View.VISIBLE);
            versionLabelTxtVw.setVisibility(View.VISIBLE);
            versionTxtVw.setVisibility(View.VISIBLE);
        }).start();
    }

    // endregion

    // region *************************************** Fragment helper methods ***************************************

    private void expandUiState() {
        if (isProfileExpended) {
            return;
        }

        // The profile child is looked up by its container id in the child fragment manager. If it
        // is absent, nothing happens. isProfileExpended changes only when the child reports back
        // through onUiStateChange.
        ProfileFragment fragment = (ProfileFragment) getChildFragmentManager().findFragmentById(R.id.profileFragment);

        if (fragment != null) {
            fragment.expendUiState();
        }
    }

    private void collapseUiState() {
        if (!isProfileExpended) {
            return;
        }

        // Same lookup as expandUiState; the child's collapse is expected to report back through
        // onUiStateChange, which then shows the settings list.
        ProfileFragment fragment = (ProfileFragment) getChildFragmentManager().findFragmentById(R.id.profileFragment);

        if (fragment != null) {
            fragment.collapseUiState();
        }
    }

    // endregion
}
