/*
 * Holds a single TextView for a section title in the notifications list, and bind() replaces its
 * text.
 */
package com.solledex.wallahamal.ui.view_holders.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

public class NotificationHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.notification_header_text)
    TextView headerTextView;

    public NotificationHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String headerText) {
        headerTextView.setText(headerText);
    }
}
