/*
 * Binds a settings row that, when tapped, shows a disconnect confirmation dialog built by
 * DialogFactory through the supplied FragmentManager. Confirming posts a DisconnectEvent on the
 * default EventBus for whatever subscriber handles it.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;

import org.greenrobot.eventbus.EventBus;

public class ProfileDisconnectHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    public ProfileDisconnectHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(FragmentManager fragmentManager, String text) {
        title.setText(text);
        // A new listener replaces any previous one on each bind, so the dialog always uses the
        // FragmentManager from the latest bind.
        itemView.setOnClickListener(view -> DialogFactory
                .getInstance()
                .createDisconnectWriterDialog(
                        view.getContext(),
                        () -> EventBus.getDefault().post(new DisconnectEvent())
                ).show(fragmentManager));
    }

}
