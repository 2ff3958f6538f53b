/*
 * Feeds the send-post screen's RecyclerView a single row: it inflates one SendPostViewHolder,
 * passes it the shared action listener, and on each bind hands it the current Writer. Replacing
 * the writer through setWriter rebinds that row, so the holder refreshes its writer header in
 * place.
 */
package com.solledex.wallahamal.presentation.send_post.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.send_post.adapter.view_holders.SendPostViewHolder;

public class SendPostAdapter extends RecyclerView.Adapter<SendPostViewHolder> {

    private Writer mWriter;
    private SendPostViewHolder.SendPostActions mListener;

    public SendPostAdapter(SendPostViewHolder.SendPostActions listener, Writer writer) {
        this.mWriter = writer;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SendPostViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SendPostViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.send_post_item, viewGroup, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SendPostViewHolder viewHolder, int i) {
        viewHolder.init(mWriter);
    }

    /**
     * Position 0 is the only row, so notifying it triggers onBindViewHolder, whose init call
     * refreshes the existing writer view rather than rebuilding the form.
     */
    public void setWriter(Writer writer) {
        this.mWriter = writer;
        notifyItemChanged(0);
    }


    @Override
    public int getItemCount() {
        // since we have single item in the adapter at any time
        return 1;
    }
}
