/*
 * Fills a RecyclerView with rows built from a list of NotificationItem, picking a layout and
 * holder from each item's integer type. getItemViewType returns that type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder and item by the same value.
 * The two state methods change GeneralNotificationSelection items in place and call
 * notifyItemChanged, so the rebind shows the new state. Row clicks reach the screen through the
 * NotificationSelectionListener handed to each holder.
 */
package com.solledex.wallahamal.presentation.notifications.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.objects.notifications.NotificationItem;
import com.solledex.wallahamal.presentation.notifications.adapter.view_holders.GeneralNotificationHolder;
import com.solledex.wallahamal.presentation.notifications.adapter.view_holders.NotificationHeaderHolder;
import com.solledex.wallahamal.presentation.notifications.adapter.view_holders.PikudAorefSettingsHolder;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list reference, and the state methods below change its
     * items in place, so its size and order must match what the RecyclerView was last told.
     */
    private List<NotificationItem> notificationItems;
    private NotificationSelectionListener listener;

    /**
     * General rows call onGeneralSelection with their own item, and the PikudAoref row calls
     * onPikedSelection with no argument.
     */
    public interface NotificationSelectionListener {
        void onGeneralSelection(GeneralNotificationSelection notificationSelection);
        void onPikedSelection();
    }

    public NotificationsAdapter(List<NotificationItem> notificationItems, NotificationSelectionListener listener) {
        this.notificationItems = notificationItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // view types: 11 = header, 12 = general notification radio, 14 = Pikud Aoref list item
        switch (viewType) {
            case 11: {
                View headerView = layoutInflater.inflate(R.layout.view_holder_profile_header, parent, false);
                return new NotificationHeaderHolder(headerView);
            }
            case 12: {
                View radioView = layoutInflater.inflate(R.layout.view_holder_profile_radio_button, parent, false);
                return new GeneralNotificationHolder(radioView);
            }
            case 14: {
                View pikudAorefView = layoutInflater.inflate(R.layout.view_holder_settiings_list_double_text, parent, false);
                return new PikudAorefSettingsHolder(pikudAorefView);
            }
            // Any type other than 11, 12 or 14 throws here, so every item in the list must report
            // one of those three.
            default:
                throw new IllegalStateException("Undefined view type in notification adapter");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NotificationItem notificationItem = notificationItems.get(position);

        // The holder class was chosen from this same getType value, so the casts hold only while
        // an item's type does not change between create and bind.
        switch (notificationItem.getType()) {
            case 11:
                ((NotificationHeaderHolder)holder).bind(notificationItem.getTitle());
                break;
            case 12:
                // An item of type 12 must really be a GeneralNotificationSelection, or this cast
                // throws ClassCastException.
                GeneralNotificationSelection notificationSelection = (GeneralNotificationSelection) notificationItem;
                ((GeneralNotificationHolder)holder).bind(notificationSelection, listener);
                break;
            case 14:
                ((PikudAorefSettingsHolder)holder).bind(notificationItem.getTitle(), listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, which ties it to the switch in
        // onCreateViewHolder.
        return notificationItems.get(position).getType();
    }

    /**
     * true sets every GeneralNotificationSelection to Idle and false sets it to Disable. index
     * counts every item, headers included, so it matches adapter positions: for [header, general,
     * general], positions 1 and 2 are refreshed.
     */
    public void setNotificationSelectEnable(boolean ifEnable) {
        int index = 0;
        for (NotificationItem item : notificationItems) {

            if (item instanceof GeneralNotificationSelection) {

                if (ifEnable) {
                    ((GeneralNotificationSelection)item).setState(GeneralNotificationSelection.State.Idle);
                } else {
                    ((GeneralNotificationSelection)item).setState(GeneralNotificationSelection.State.Disable);
                }

                notifyItemChanged(index);
            }
            index++;
        }
    }

    /**
     * Only the first GeneralNotificationSelection whose selection matches gets the new state,
     * because of the break. If nothing matches, nothing changes and nothing is notified.
     */
    public void updateNotificationSelectedState(GeneralNotificationSelection.Selection selection, GeneralNotificationSelection.State state) {
        int index = 0;
        for (NotificationItem item : notificationItems) {

            if (item instanceof GeneralNotificationSelection) {
                if (((GeneralNotificationSelection)item).getSelection() == selection){
                    ((GeneralNotificationSelection)item).setState(state);
                    notifyItemChanged(index);
                    break;
                }
            }
            index++;
        }
    }
}
