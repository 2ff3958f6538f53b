/*
 * Shows profile rows from a caller-supplied list of ProfileItem, choosing each row's holder from
 * the item's getType code. Code 99 is a plain divider, 14 is a disconnect row bound with the
 * FragmentManager and the item title, and any other code is a text row bound with the ProfileEvent
 * listener. The list reference is stored, not copied, so edits to it show only after a notify
 * call.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileDisconnectHolder;
import com.solledex.wallahamal.ui.view_holders.profile.ProfileTextHolder;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProfileItem> profileItems;
    private ProfileEvent listener;
    private FragmentManager fragmentManager;

    public ProfileAdapter(FragmentManager fragmentManager, List<ProfileItem> profileItems, ProfileEvent listener) {
        this.profileItems = profileItems;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            // Divider rows use an anonymous holder and have nothing to bind.
            case 99: { // divider
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_holder_settings_profile_divider, parent, false)) {
                };
            }
            case 14: { // disconnect
                return new ProfileDisconnectHolder(inflater.inflate(R.layout.view_holder_profile_disconnect, parent, false));
            }
            default:
                return new ProfileTextHolder(inflater.inflate(R.layout.view_holder_profile_single_text, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProfileItem profileItem = profileItems.get(position);
        switch (getItemViewType(position)) {
            case 14: {
                ((ProfileDisconnectHolder) holder).bind(fragmentManager, profileItem.getTitle());
                break;
            }
            case 99: {
                break;
            }
            default:
                ((ProfileTextHolder) holder).bind(listener, profileItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return profileItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return profileItems.size();
    }

    /**
     * Notifies only the first item whose type matches; if none matches, nothing is refreshed.
     */
    private void updateViewHolder(int typeIndex) {
        int index = 0;

        for (ProfileItem item : profileItems) {
            if (item.getType() == typeIndex) {
                notifyItemChanged(index);
                break;
            }

            index++;
        }
    }

    /**
     * Returns the position of the first item with the given type, or the list size when none
     * matches. For example, types [99, 14] searched for 5 give 2, so a result equal to
     * getItemCount means no match.
     */
    public int getItemTypeIndex(int typeIndex) {
        int index = 0;

        for (ProfileItem item : profileItems) {
            if (item.getType() == typeIndex) {
                break;
            }

            index++;
        }

        return index;
    }

    /**
     * Actions supplied by the host, which text holders receive in bind.
     */
    public interface ProfileEvent {
        void actionOpenWriterActivity();
        void actionOpenWebActivity(String url);
    }
}
