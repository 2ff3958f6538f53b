/*
 * Shows the settings screen as a list and acts on row requests by opening links, the mail client,
 * the blocked-writers screen or a message dialog. On view creation it gets the SettingsViewModel,
 * ties it to the view's lifecycle and hands itself over through viewReady. After that, the
 * ISettingsView callbacks build the adapter and refresh single rows. The same view lifecycle owner
 * is detached in onDestroyView. The row list is fixed here, with type codes that the adapter and
 * the holders switch on.
 */
package com.solledex.wallahamal.presentation.settings.view;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.settings.adapter.SettingsAdapter;
import com.solledex.wallahamal.presentation.settings.view_model.ISettingsViewModel;
import com.solledex.wallahamal.presentation.settings.view_model.SettingsViewModel;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements ISettingsView {

    @BindView(R.id.settingsRecyclerVw)
    public RecyclerView settingsRecyclerVw;
    private SettingsAdapter adapter;
    private ISettingsViewModel viewModel;

    public static SettingsFragment newInstance() { return new SettingsFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, null, true);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to the fragment, so the same instance
        // is returned when the view is recreated. Attach and detach therefore use the view
        // lifecycle owner, not the fragment itself.
        viewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the same view lifecycle owner that was attached in onViewCreated, before the
        // base class tears down the view.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void initSettingsList() {
        // Each call builds a new adapter that replaces any earlier one. Row labels are read from
        // string resources at this point.
        settingsRecyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new SettingsAdapter(getSettingsActionsList(), new SettingsAdapter.SettingsEvent() {
            @Override
            public void actionOpenUrl(String url) {
                Nav.openExternalUrl(getActivity(),url);
            }

            @Override
            public void actionOpenMail() {
                // getActivity() is null once the fragment is detached, so a late click is ignored
                // rather than reaching the Nav or resource calls.
                if (getActivity() == null) { return; }

                // The recipient is read from the stored settings when the click happens. Device
                // information and the mail_subject string are passed along with it.
                Nav.openEmailClient(getActivity(), new String[]{
                                ModuleExtentionsKt.getPrefManager().getSettings().getSupportMail()},
                        Utils.getDeviceInformation(getActivity()),
                        getString(R.string.mail_subject));
            }

            @Override
            public void actionOpenBlockedWriters() {
                if (getActivity() == null) { return; }
                Nav.openBlockedWritersActivity(getActivity());
            }

            @Override
            public void showNoBlockedWritersDialog() {
                if (getActivity() == null) { return; }

                String title = getResources().getString(R.string.error_no_blocked_writers_title);
                String message = getResources().getString(R.string.error_no_blocked_writers);

                // The dialog is shown with the activity's fragment manager, not this fragment's
                // child manager.
                DialogFactory.getInstance().createGeneralMessageDialog(title,message).show(getActivity().getSupportFragmentManager());
            }
        });

        settingsRecyclerVw.setAdapter(adapter);
    }

    @Override
    public void onBlockedWritersUpdate() {
        // An update that arrives before initSettingsList has created the adapter finds it null and
        // is dropped.
        if (adapter != null) {
            adapter.refreshBlockedWritersViewHolder();
        }
    }

    @Override
    public void onViolentContentSettingUpdate() {
        if (adapter != null) {
            adapter.refreshViolentContentViewHolder();
        }
    }

    /**
     * The order fixes positions: dividers at 0, 4, 7 and 11 separate three groups. These are
     * notifications, blocked writers and violent-content filter; then theme and font size; then
     * support, terms and privacy. That makes twelve items, which is what getItemTypeIndex returns
     * for an absent type.
     */
    private List<SettingsItem> getSettingsActionsList() {
        List<SettingsItem> actions = new ArrayList<>();

        // type 99 is a divider row between groups
        actions.add(new SettingsItem(99,null));
        actions.add(new SettingsItem(11,getString(R.string.settings_notifications_label)));
        actions.add(new SettingsItem(12,getString(R.string.settings_blocked_writers_label)));
        actions.add(new SettingsItem(13,getString(R.string.settings_filter_violent_content_label)));
        actions.add(new SettingsItem(99,null));
        actions.add(new SettingsItem(17,getString(R.string.settings_theme)));
        actions.add(new SettingsItem(18,getString(R.string.settings_font_size)));
        actions.add(new SettingsItem(99,null));
        actions.add(new SettingsItem(14,getString(R.string.settings_support_label)));
        actions.add(new SettingsItem(15,getString(R.string.settings_terms_of_use_label)));
        actions.add(new SettingsItem(16,getString(R.string.settings_privacy_policy_label)));
        actions.add(new SettingsItem(99,null));

        return actions;
    }
}
