/*
 * Shows the settings screen as a RecyclerView list and routes row taps to a browser, a mail
 * client, the blocked-writers screen or a dialog. onCreateView binds the recycler, and
 * onViewCreated obtains the SettingsViewModel and hands it the view lifecycle owner and this
 * fragment. initSettingsList builds the adapter from a fixed item list. The two update callbacks
 * refresh single rows, but only once that adapter exists.
 */
package com.solledex.wallahamal.ui_new.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.adapters.SettingsAdapter;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui_new.settings.view_model.ISettingsViewModel;
import com.solledex.wallahamal.ui_new.settings.view_model.SettingsViewModel;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements ISettingsView {

    private ISettingsViewModel viewModel;
    private SettingsAdapter adapter;

    /**
     * Assigned by ButterKnife.bind in onCreateView and null before then.
     */
    @BindView(R.id.settingsRecyclerVw) public RecyclerView settingsRecyclerVw;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, null, true);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init viewModel
        viewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        // getViewLifecycleOwner is valid here because onCreateView has already returned a view.
        // onDestroyView detaches the same owner before calling super, while that owner is still
        // available.
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);

    }

    @Override
    public void onDestroyView() {
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void initSettingsList() {
        // Each call creates a new layout manager and adapter, replacing any earlier ones.
        settingsRecyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingsAdapter(getSettingsActionsList(), new SettingsAdapter.SettingsEvent() {
            @Override
            public void actionOpenUrl(String url) {
                Nav.openExternalUrl(getActivity(), url);
            }

            @Override
            public void actionOpenMail() {
                // The callbacks can fire when the fragment has no activity, in which case
                // getActivity returns null and the action is skipped.
                if (getActivity()==null) return;
                // The recipient array holds the single support address from stored settings;
                // device information and the subject string follow it.
                Nav.openEmailClient(getActivity(),
                        new String[]{ModuleExtentionsKt.getPrefManager().getSettings().getSupportMail()},
                        Utils.getDeviceInformation(SettingsFragment.this.getActivity()),
                        getString(R.string.mail_subject));
            }

            @Override
            public void actionOpenBlockedWriters() {
                if (getActivity()==null) return;
                Nav.openBlockedWritersActivity(getActivity());
            }

            @Override
            public void showNoBlockedWritersDialog() {
                if (getActivity()==null) return;
                String title = getResources().getString(R.string.error_no_blocked_writers_title);
                String body = getResources().getString(R.string.error_no_blocked_writers);
                DialogFactory.getInstance().createGeneralMessageDialog(title, body).show(getActivity().getSupportFragmentManager());
            }

        });
        settingsRecyclerVw.setAdapter(adapter);
    }

    @Override
    public void onBlockedWritersUpdate() {
        // The null check covers updates that arrive before initSettingsList has built the adapter.
        if (adapter != null) adapter.refreshBlockedWritersViewHolder();
    }

    @Override
    public void onViolentContentSettingUpdate() {
      if (adapter != null) adapter.refreshViolentContentViewHolder();
    }

    // ****** Private ****** //

    // 99 marks a section separator, the other values are item types
    private List<SettingsItem> getSettingsActionsList() {
        // Yields twelve entries: four separators framing groups of three, two and three rows. For
        // example, index 0 is a separator and index 1 is the notifications row.
        List<SettingsItem> settingsActionsList = new ArrayList<>();
        settingsActionsList.add(new SettingsItem(99,null));
        settingsActionsList.add(new SettingsItem(11,getString(R.string.settings_notifications_label)));
        settingsActionsList.add(new SettingsItem(12,getString(R.string.settings_blocked_writers_label)));
        settingsActionsList.add(new SettingsItem(13,getString(R.string.settings_filter_violent_content_label)));
        settingsActionsList.add(new SettingsItem(99,null));
        settingsActionsList.add(new SettingsItem(17,getString(R.string.settings_theme)));
        settingsActionsList.add(new SettingsItem(18,getString(R.string.settings_font_size)));
        settingsActionsList.add(new SettingsItem(99,null));
        settingsActionsList.add(new SettingsItem(14,getString(R.string.settings_support_label)));
        settingsActionsList.add(new SettingsItem(15,getString(R.string.settings_terms_of_use_label)));
        settingsActionsList.add(new SettingsItem(16,getString(R.string.settings_privacy_policy_label)));
        settingsActionsList.add(new SettingsItem(99,null));
        return settingsActionsList;
    }

}
