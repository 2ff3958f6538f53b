/*
 * Lists the writers the user has blocked and lets each row unblock its writer. setWritersData
 * appends the writers to the current list. An unblock click starts the database removal, posts a
 * BlockedWriterUpdateEvent on the default EventBus once that completes, and removes the row at
 * once without waiting for the database.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.view_holders.BlockedWriterViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockedWritersAdapter extends RecyclerView.Adapter implements BlockedWriterViewHolder.BlockedWriterActions {

    private List<Writer> mWriterList;

    public BlockedWritersAdapter() {
        mWriterList = new ArrayList<>();
    }

    public void setWritersData(List<Writer> writers) {
        // Appends rather than replaces, so calling this twice with the same writers lists them
        // twice.
        mWriterList.addAll(writers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.blocked_writer_item, parent, false);
        return new BlockedWriterViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlockedWriterViewHolder viewHolder = (BlockedWriterViewHolder) holder;
        viewHolder.bind(mWriterList.get(position));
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
        ModuleExtentionsKt.getAppDatabase().removeWriterFromBlockedWriters(writer).subscribe(() ->
            EventBus.getDefault().post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Removed)));
        // indexOf relies on Writer.equals. The row is removed before the database removal has
        // completed.
        int removeItemPosition = mWriterList.indexOf(writer);
        mWriterList.remove(removeItemPosition);
        notifyItemRemoved(removeItemPosition);
    }
}
