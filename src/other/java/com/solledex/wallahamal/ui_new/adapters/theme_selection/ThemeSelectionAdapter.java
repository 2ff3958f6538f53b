/*
 * Shows a fixed list of themes as rows, inflating a radio-button row layout for each. The list and
 * listener are given once at construction and kept. Each bind hands the row's theme and the shared
 * listener to the holder, which reports taps through onThemeSelected.
 */
package com.solledex.wallahamal.ui_new.adapters.theme_selection;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.utils.ApplicationUtil;

import java.util.List;

public class ThemeSelectionAdapter extends RecyclerView.Adapter<ThemeSelectionHolder> {

    private final List<ApplicationUtil.Companion.Theme> items;
    private final ThemeSelectionListener listener;

    public ThemeSelectionAdapter(List<ApplicationUtil.Companion.Theme> items, ThemeSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThemeSelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ThemeSelectionHolder(inflater.inflate(R.layout.view_holder_profile_radio_button, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeSelectionHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // items must not be null, and its size is the row count.
        return items.size();
    }

    /**
     * Called with the theme of the row the user tapped.
     */
    public interface ThemeSelectionListener {
        void onThemeSelected(ApplicationUtil.Companion.Theme theme);
    }
}
