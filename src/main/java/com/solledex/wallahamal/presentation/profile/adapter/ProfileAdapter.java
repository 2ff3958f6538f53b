/*
 * Feeds a RecyclerView with profile rows, using each ProfileItem's type both as its view type and
 * as the switch key for creating and binding holders. Type 14 becomes a disconnect row, which
 * needs the FragmentManager to show its dialog. Type 99 becomes an empty divider. Every other type
 * becomes a text row that reports taps through ProfileEvent.
 */
package com.solledex.wallahamal.presentation.profile.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileDisconnectHolder;
import com.solledex.wallahamal.presentation.profile.adapter.view_holders.ProfileTextHolder;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks the text rows invoke on tap; the adapter only stores the implementation and passes
     * it to each ProfileTextHolder it binds.
     */
    public interface ProfileEvent {
        void actionOpenWriterActivity();

        void actionOpenWriterInstructionsWebActivity(String writersUrl);
    }

    private List<ProfileItem> profileItems;
    private ProfileEvent listener;
    private FragmentManager fragmentManager;

    public ProfileAdapter(FragmentManager fragmentManager, List<ProfileItem> items, ProfileEvent listener) {
        this.profileItems = items;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The cases here must match those in onBindViewHolder, since binding casts the holder by
        // the same type; a holder created as a text row but bound as type 14 would fail the cast.
        switch (viewType) {
            // disconnect item
            case 14:
                return new ProfileDisconnectHolder(inflater.inflate(R.layout.view_holder_profile_disconnect, parent, false));
            // divider item
            case 99:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_holder_settings_profile_divider, parent, false)) {
                };
            default:
                return new ProfileTextHolder(inflater.inflate(R.layout.view_holder_profile_single_text, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileItem currentItem = profileItems.get(position);
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 14:
                ((ProfileDisconnectHolder) holder).bind(fragmentManager, currentItem.getTitle());
                break;
            case 99:
                // divider has nothing to bind
                break;
            default:
                ((ProfileTextHolder) holder).bind(listener, currentItem);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is returned unchanged, so any type other than 14 or 99 falls to the
        // text-row layout.
        return profileItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return profileItems.size();
    }

    private void updateViewHolder(int type) {
        int index = 0;
        for (ProfileItem item : profileItems) {
            if (item.getType() == type) {
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }

    /**
     * Returns the position of the first item with the given type by counting items until a match.
     * When none matches, the loop runs out and the result equals the list size, e.g. 3 for a
     * three-item list, which is one past the last position.
     */
    public int getItemTypeIndex(int type) {
        int index = 0;
        for (ProfileItem item : profileItems) {
            if (item.getType() == type) {
                break;
            }
            index++;
        }
        return index;
    }
}
