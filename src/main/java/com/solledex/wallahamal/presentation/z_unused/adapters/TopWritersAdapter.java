/*
 * Shows a list of writers, each bound by a TopWriterViewHolder with its position and its Writer.
 * Rows come only from setWritersData.
 */
package com.solledex.wallahamal.presentation.z_unused.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.z_unused.view_holders.TopWriterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopWritersAdapter extends RecyclerView.Adapter {
    /**
     * This field is set once here and never reassigned, so it is never null.
     */
    private  List<Writer> mWriterList = new ArrayList<>();

    public void setWritersData(List<Writer> writes) {
        // The new writers are appended instead of replacing the old ones. Passing the same list
        // twice shows each writer twice.
        mWriterList.addAll(writes);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TopWriterViewHolder(inflater.inflate(R.layout.top_writer_item, parent, false));
    }

    /**
     * The adapter uses the raw Adapter type and so receives a plain ViewHolder, which is cast
     * before binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TopWriterViewHolder)holder).bind(position, mWriterList.get(position));
    }

    @Override
    public int getItemCount() {
        return mWriterList.size();
    }
}
