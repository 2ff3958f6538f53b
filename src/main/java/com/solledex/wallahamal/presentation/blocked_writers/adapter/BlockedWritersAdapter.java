/*
 * Shows blocked writers as rows and handles row removal. It asks the app database to unblock the
 * writer and drops the row at once. When the database call completes, it posts an update event
 * that the blocked-writers screen listens for.
 */
package com.solledex.wallahamal.presentation.blocked_writers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.blocked_writers.adapter.view_holders.BlockedWriterViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockedWritersAdapter extends RecyclerView.Adapter implements BlockedWriterViewHolder.BlockedWriterActions {

    private List<Writer> mWriterList = new ArrayList<>();

    /**
     * Appends rather than replaces, so calling twice with the same list shows every writer twice.
     */
    public void setWritersData(List<Writer> writes) {
        mWriterList.addAll(writes);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.blocked_writer_item, parent, false);
        return new BlockedWriterViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BlockedWriterViewHolder) holder).bind(mWriterList.get(position));
    }

    @Override
    public int getItemCount() {
        return mWriterList.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onRemoveBlockedWriterClicked(Writer writer) {
        ModuleExtentionsKt.getAppDatabase()
                .removeWriterFromBlockedWriters(writer)
                .subscribe(() -> EventBus.getDefault()
                        .post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Removed)));
        // The writer must be in the list by equals; otherwise indexOf gives -1 and remove(-1)
        // throws. The row is removed without waiting for the database call.
        int itemIndex = mWriterList.indexOf(writer);
        mWriterList.remove(itemIndex);
        notifyItemRemoved(itemIndex);

    }
}
