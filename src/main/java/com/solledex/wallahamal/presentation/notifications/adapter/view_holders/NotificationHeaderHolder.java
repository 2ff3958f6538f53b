/*
 * Holds a header row whose single text view ButterKnife binds by id in the constructor. bind only
 * sets that view's text to the given title.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

public class NotificationHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.notification_header_text)
    TextView headerTextView;

    public NotificationHeaderHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String headerTitle) {
        headerTextView.setText(headerTitle);
    }
}
