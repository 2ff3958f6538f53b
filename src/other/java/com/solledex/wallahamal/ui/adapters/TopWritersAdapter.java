/*
 * Lists writers in a RecyclerView with one TopWriterViewHolder per writer, passing each holder its
 * position along with the writer.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.view_holders.TopWriterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopWritersAdapter extends RecyclerView.Adapter {

    private List<Writer> mWriterList = new ArrayList<>();

    /**
     * Appends to the current list instead of replacing it, then redraws every row because no finer
     * change is reported.
     */
    public void setWritersData(final List<Writer> data) {
        mWriterList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TopWriterViewHolder(inflater.inflate(R.layout.top_writer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TopWriterViewHolder) holder).bind(position, mWriterList.get(position));
    }

    @Override
    public int getItemCount() {
        return mWriterList.size();
    }
}
