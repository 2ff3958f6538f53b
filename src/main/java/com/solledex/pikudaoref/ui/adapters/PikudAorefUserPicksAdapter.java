/*
 * Keeps an ordered list of search items the user has picked and shows each one in a
 * PikudAorefUserPickHolder that shares a single actions callback. Callers can replace the whole
 * list, append one pick, or remove one, and each operation sends the matching RecyclerView
 * notification. addPick appends without checking for duplicates, so callers use isItemExists,
 * which compares by city name, to check first.
 */
package com.solledex.pikudaoref.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.ui.holders.PikudAorefUserPickHolder;

import java.util.ArrayList;
import java.util.List;

public class PikudAorefUserPicksAdapter extends RecyclerView.Adapter {

    private List<PikudAorefSearchItem> mUserPicksList = new ArrayList<>();
    private PikudAorefUserPickHolder.PikudAorefUserPickActions mListener;

    public PikudAorefUserPicksAdapter(PikudAorefUserPickHolder.PikudAorefUserPickActions actions) {
        mListener = actions;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PikudAorefUserPickHolder(
            layoutInflater.inflate(R.layout.view_holder_pikud_user_pick, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PikudAorefUserPickHolder pikudAorefUserPickHolder = (PikudAorefUserPickHolder) holder;
        pikudAorefUserPickHolder.bind(mUserPicksList.get(position));
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach it, then refreshes every row.
     */
    public void setDate(List<PikudAorefSearchItem> userPicks) {
        mUserPicksList.clear();
        mUserPicksList.addAll(userPicks);
        notifyDataSetChanged();
    }

    public void addPick(PikudAorefSearchItem pick) {
        mUserPicksList.add(pick);
        // After the add, the new item's index is size - 1; a list of 3 grows to 4, and position 3
        // is reported as inserted.
        notifyItemInserted(mUserPicksList.size() - 1);
    }

    @Override public int getItemCount() {
        return mUserPicksList.size();
    }

    /**
     * Matches by reference (==), not by city name, so a different object with the same city is not
     * removed, and only the first match is removed. The index is counted by hand. The break ends
     * the loop right after the removal; without it, the next iteration would throw
     * ConcurrentModificationException.
     */
    public void removePick(PikudAorefSearchItem pickToRemove) {
        int index = 0;
        for (PikudAorefSearchItem item : mUserPicksList) {
            if (item == pickToRemove) {
                mUserPicksList.remove(index);
                notifyItemRemoved(index);
                break;
            }
            index++;
        }
    }

    public boolean isEmpty() {
        return mUserPicksList.isEmpty();
    }

    public boolean isItemExists(PikudAorefSearchItem pikudAorefSearchItem) {
        for (PikudAorefSearchItem item : mUserPicksList) {
            // A null city name on either side throws NullPointerException here.
            if (item.getCityName().equals(pikudAorefSearchItem.getCityName())) {
                return true;
            }
        }
        return false;
    }

}
