/*
 * Sets the row title and, on click, shows the dialog from createDisconnectWriterDialog through the
 * given fragment manager. The dialog's callback posts a DisconnectEvent on the default event bus,
 * so whichever subscriber receives it does the actual disconnect.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;

import org.greenrobot.eventbus.EventBus;

public class ProfileDisconnectHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    public ProfileDisconnectHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(FragmentManager supportFragmentManager, String titleText) {
        title.setText(titleText);
        itemView.setOnClickListener(view -> DialogFactory.getInstance().createDisconnectWriterDialog(view.getContext(), () -> EventBus.getDefault().post(new DisconnectEvent())).show(supportFragmentManager));
    }
}
