/*
 * Presents a single send-post row for the current Writer. The row is created with the action
 * listener and filled from the writer at bind time, and setWriter swaps the writer and rebinds
 * that row.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.view_holders.SendPostViewHolder;

public class SendPostAdapter extends RecyclerView.Adapter<SendPostViewHolder> {

    private Writer mWriter;
    private SendPostViewHolder.SendPostActions mListener;

    public SendPostAdapter(SendPostViewHolder.SendPostActions listener, Writer writer) {
        this.mWriter = writer;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SendPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SendPostViewHolder(inflater.inflate(R.layout.send_post_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SendPostViewHolder holder, int position) {
        // Reads mWriter on each bind, so the rebind that setWriter requests picks up the new
        // writer.
        holder.init(mWriter);
    }

    @Override
    public int getItemCount() {
        // The list always has exactly one row, at position 0.
        return 1;
    }

    /**
     * Replaces the writer and refreshes the single item.
     * @param writer the writer to show
     */
    public void setWriter(Writer writer) {
        mWriter = writer;
        notifyItemChanged(0);
    }
}
