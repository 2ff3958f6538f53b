/*
 * Shows a list of theme choices in a RecyclerView, one row per list entry, each inflated from the
 * radio-button row layout. Rows are filled by ThemeSelectionHolder, which receives the shared
 * listener, so a tap on any row reports that row's theme back to the caller.
 */
package com.solledex.wallahamal.presentation.theme_selection.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.ApplicationUtil;
import com.solledex.wallahamal.presentation.theme_selection.adapter.view_holders.ThemeSelectionHolder;

import java.util.List;

public class ThemeSelectionAdapter extends RecyclerView.Adapter<ThemeSelectionHolder> {
    private final List<ApplicationUtil.Companion.Theme> items;
    private final ThemeSelectionAdapter.ThemeSelectionListener listener;

    public interface ThemeSelectionListener {
        void onThemeSelected(ApplicationUtil.Companion.Theme theme);
    }

    public ThemeSelectionAdapter(List<ApplicationUtil.Companion.Theme> items, ThemeSelectionAdapter.ThemeSelectionListener listener) {
        // The caller's list is stored, not copied. getItemCount and onBindViewHolder read it
        // directly, so it must not be null.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ThemeSelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ThemeSelectionHolder(inflater.inflate(R.layout.view_holder_profile_radio_button, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeSelectionHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
