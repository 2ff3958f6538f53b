package com.solledex.wallahamal.presentation.settings.view_model;

import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.ViolentContentSettingChangeEvent;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseViewModel;
import com.solledex.wallahamal.presentation.settings.view.ISettingsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds the settings list once the view is ready and relays blocked-writer and violent-content
 * changes from the bus to the view, so the matching rows refresh.
 */
public class SettingsViewModel extends BaseViewModel implements ISettingsViewModel
{
    private ISettingsView view;

    @Override
    public void viewReady(IBaseView baseView)
    {
        // Throws ClassCastException if the view does not implement ISettingsView.
        view = (ISettingsView) baseView;
        view.initSettingsList();
    }

    @Override
    protected void onStartView()
    {
        super.onStartView();

        // ON_START can fire many times, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event)
    {
        view.onBlockedWritersUpdate();
    }

    @Subscribe
    public void onViolentContentSettingChange(ViolentContentSettingChangeEvent event)
    {
        view.onViolentContentSettingUpdate();
    }
}
