/*
 * Shows settings rows from a caller-supplied list of SettingsItem, where each item's getType code
 * chooses the holder and how it is bound. Theme, font-size, notification and blocked-writer rows
 * share the double-text layout, and the violent-content filter uses a switch layout. Code 99 is an
 * unbound divider, and unmatched codes fall back to a single-text row. The refresh methods find a
 * row by its type code rather than a fixed position and rebind only the first row carrying that
 * code.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileBlockedWritersHolder;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileFilterViolenceContentHolder;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileFontSizeHolder;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileNotificationHolder;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileThemeHolder;
import com.solledex.wallahamal.ui.view_holders.settings.SettingsTextHolder;

import java.util.List;

public class SettingsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SettingsItem> settingsItems;
    private SettingsEvent listener;

    /**
     * The list is stored by reference, so later edits to it show only after a notify call.
     */
    public SettingsAdapter(List<SettingsItem> settingsItems, SettingsEvent listener) {
        this.settingsItems = settingsItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 99: { // divider
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_holder_settings_profile_divider, parent, false)) {
                };
            }

            case 17: { // theme
                return new ProfileThemeHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            }

            case 18: { // font size
                return new ProfileFontSizeHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            }

            case 11: { // notifications
                return new ProfileNotificationHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            }

            case 12: { // blocked writers
                return new ProfileBlockedWritersHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            }

            case 13: { // filter violent content
                return new ProfileFilterViolenceContentHolder(inflater.inflate(R.layout.view_holder_profile_switch, parent, false));
            }

            default:
                return new SettingsTextHolder(inflater.inflate(R.layout.view_holder_profile_single_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingsItem settingsItem = settingsItems.get(position);

        // Bind arguments differ by type. Theme and font-size holders get only the item;
        // notification, blocked-writer and default text holders also get the listener; and the
        // violent-content holder gets just the title.
        switch (getItemViewType(position)) {
            case 17: {
                ((ProfileThemeHolder) holder).bind(settingsItem);
                break;
            }

            case 18: {
                ((ProfileFontSizeHolder) holder).bind(settingsItem);
                break;
            }

            case 11: {
                ((ProfileNotificationHolder) holder).bind(listener, settingsItem);
                break;
            }

            case 12: {
                ((ProfileBlockedWritersHolder) holder).bind(listener, settingsItem);
                break;
            }

            case 13: {
                ((ProfileFilterViolenceContentHolder) holder).bind(settingsItem.getTitle());
                break;
            }

            case 99: {
                break;
            }

            default:
                ((SettingsTextHolder) holder).bind(listener, settingsItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return settingsItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return settingsItems.size();
    }

    /**
     * Finds the row by type 11 instead of a fixed position, so the refresh still reaches it if
     * rows are reordered.
     */
    public void refreshNotificationsViewHolder() {
        updateViewHolder(11);
    }

    public void refreshBlockedWritersViewHolder() {
        updateViewHolder(12);
    }

    public void refreshViolentContentViewHolder() {
        updateViewHolder(13);
    }

    /**
     * Stops at the first matching item; when no item has the code, no notification is sent.
     */
    private void updateViewHolder(int typeIndex) {
        int index = 0;

        for (SettingsItem item : settingsItems) {
            if (item.getType() == typeIndex) {
                notifyItemChanged(index);
                break;
            }

            index++;
        }
    }

    /**
     * Returns the first matching position, or the list size when none matches; for example, a
     * two-item list without the code returns 2.
     */
    public int getItemTypeIndex(int typeIndex) {
        int index = 0;

        for (SettingsItem item : settingsItems) {
            if (item.getType() == typeIndex) {
                break;
            }

            index++;
        }

        return index;
    }
    /**
     * Host callbacks, passed to the notification, blocked-writer and text holders.
     */
    public interface SettingsEvent {
        void actionOpenMail();

        void actionOpenUrl(String url);

        void actionOpenBlockedWriters();
        void showNoBlockedWritersDialog();
    }
}
