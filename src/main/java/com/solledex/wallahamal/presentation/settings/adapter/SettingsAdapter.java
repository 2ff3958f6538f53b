/*
 * Feeds a RecyclerView of settings rows, choosing a holder for each row from the integer type its
 * SettingsItem carries. getItemViewType reads that type, onCreateViewHolder maps it to a layout
 * and holder class, and onBindViewHolder casts the holder back using the same type, so both
 * switches must stay in step. The item list and the SettingsEvent listener are held as given and
 * passed into holders at bind time. The refresh methods find a row by its type and ask
 * RecyclerView to rebind only that row.
 */
package com.solledex.wallahamal.presentation.settings.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileBlockedWritersHolder;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileFilterViolenceContentHolder;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileFontSizeHolder;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileNotificationHolder;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileThemeHolder;
import com.solledex.wallahamal.presentation.settings.adapter.view_holders.SettingsTextHolder;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Actions a row can ask the hosting screen to perform; the adapter never calls these itself
     * and only hands the listener to holders in bind.
     */
    public interface SettingsEvent {
        void actionOpenUrl(String url);
        void actionOpenMail();
        void actionOpenBlockedWriters();
        void showNoBlockedWritersDialog();
    }

    /**
     * Held by reference and not copied, so the caller's later changes to the list show up only
     * after a notify call.
     */
    private List<SettingsItem> settingsItems;
    private SettingsEvent listener;

    public SettingsAdapter(List<SettingsItem> settingsList, SettingsEvent listener) {
        settingsItems = settingsList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 11, 12, 17 and 18 share the double-text layout but get different holders, and 13
        // gets the switch layout. Any other type, such as 14, 15 or 16, falls through to a
        // single-text SettingsTextHolder.
        switch (viewType) {
            case 11:
                return new ProfileNotificationHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            case 12:
                return new ProfileBlockedWritersHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            case 13:
                return new ProfileFilterViolenceContentHolder(inflater.inflate(R.layout.view_holder_profile_switch, parent, false));
            case 17:
                return new ProfileThemeHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            case 18:
                return new ProfileFontSizeHolder(inflater.inflate(R.layout.view_holder_profile_double_text, parent, false));
            // ViewHolder is abstract, so the divider row uses an empty anonymous subclass that
            // needs no binding.
            case 99:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_holder_settings_profile_divider, parent, false)) {};
        }

        return new SettingsTextHolder(inflater.inflate(R.layout.view_holder_profile_single_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType;
        SettingsItem item = settingsItems.get(position);

        itemViewType = getItemViewType(position);

        // Each cast relies on onCreateViewHolder having built the matching class for this type,
        // and the default branch pairs with its fallback. Adding a type to one switch but not the
        // other gives a ClassCastException here.
        switch (itemViewType) {
            case 11:
                ((ProfileNotificationHolder) holder).bind(listener,item);
                break;
            case 12:
                ((ProfileBlockedWritersHolder) holder).bind(listener,item);
                break;
            case 13:
                ((ProfileFilterViolenceContentHolder) holder).bind(item.getTitle());
                break;
            case 17:
                ((ProfileThemeHolder) holder).bind(item);
                break;
            case 18:
                ((ProfileFontSizeHolder) holder).bind(item);
                break;
            case 99:
                break;
            default:
                ((SettingsTextHolder) holder).bind(listener,item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return settingsItems.size();
    }

    public void refreshNotificationsViewHolder() {
        updateViewHolder(11);
    }

    public void refreshBlockedWritersViewHolder() {
        updateViewHolder(12);
    }

    public void refreshViolentContentViewHolder() {
        updateViewHolder(13);
    }

    @Override
    public int getItemViewType(int position) {
        return settingsItems.get(position).getType();
    }

    /**
     * Walks to the first item of the given type and rebinds only that position, then stops. For
     * example, with the fragment's list, type 12 sits at index 2 after the leading divider and
     * type 11, so notifyItemChanged(2) is called. If no item has the type, nothing is notified.
     */
    private void updateViewHolder(int actionType) {
        int index = 0;
        for (SettingsItem settingsItem : settingsItems) {
            if (settingsItem.getType() == actionType) {
                notifyItemChanged(index);
                break;
            }

            index++;
        }
    }

    /**
     * Returns the index of the first item with the given type, or the list size when none matches,
     * so the result is a valid position only after a check against getItemCount. With the
     * fragment's twelve-item list, 99 gives 0, 14 gives 8, and an absent type gives 12.
     */
    public int getItemTypeIndex(int itemType) {
        int currentIndex = 0;

        for (SettingsItem settingsItem : settingsItems) {
            if (settingsItem.getType() == itemType) {
                break;
            }

            currentIndex++;
        }

        return currentIndex;

    }
}
