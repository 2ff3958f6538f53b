/*
 * Builds the notification settings screen from a list of NotificationItem, where each item's
 * getType value serves as the view type. Type 11 gives a header, 14 a PikudAoref settings row and
 * 12 a general selection row. Rows bind their title or selection and receive the listener given to
 * the constructor. setNotificationSelectEnable and updateNotificationSelectedState change item
 * states in place and refresh only the affected rows.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.objects.notifications.NotificationItem;
import com.solledex.wallahamal.ui.view_holders.notifications.GeneralNotificationHolder;
import com.solledex.wallahamal.ui.view_holders.notifications.NotificationHeaderHolder;
import com.solledex.wallahamal.ui.view_holders.notifications.PikudAorefSettingsHolder;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NotificationItem> notificationItems;
        private NotificationSelectionListener listener;

        public NotificationsAdapter(List<NotificationItem> notificationItems, NotificationSelectionListener listener) {

            this.notificationItems = notificationItems;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Any type other than 11, 12 or 14 throws, so every item in the list must report one
            // of those.
            switch (viewType) {

                case 11:
                    View view = inflater.inflate(R.layout.view_holder_profile_header, parent, false);
                    return new NotificationHeaderHolder(view);
                case 14:
                    View view1 = inflater.inflate(R.layout.view_holder_settiings_list_double_text, parent, false);
                    return new PikudAorefSettingsHolder(view1);
                case 12:
                    View view2 = inflater.inflate(R.layout.view_holder_profile_radio_button, parent, false);
                    return new GeneralNotificationHolder(view2);
                default:
                    throw new IllegalStateException("Undefined view type in notification adapter");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            NotificationItem item = notificationItems.get(position);

            // A type-12 item is cast to GeneralNotificationSelection, so items of that type must
            // be of that class. The holder was created from the same type, so its cast matches.
            switch (item.getType()) {
                case 11:
                    NotificationHeaderHolder header = (NotificationHeaderHolder) holder;
                    header.bind(item.getTitle());
                    break;
                case 14:
                    PikudAorefSettingsHolder pikudAorefSettingsHolder = (PikudAorefSettingsHolder) holder;
                    pikudAorefSettingsHolder.bind(item.getTitle(), listener);
                    break;
                case 12:
                    GeneralNotificationSelection selection = (GeneralNotificationSelection) item;
                    GeneralNotificationHolder generalNotificationHolder = (GeneralNotificationHolder) holder;
                    generalNotificationHolder.bind(selection, listener);
                    break;

            }

        }

        @Override
        public int getItemCount() {
            return notificationItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return notificationItems.get(position).getType();
        }

        /**
         * Sets every GeneralNotificationSelection to Idle when enabling and to Disable otherwise,
         * leaving other items untouched. The index advances for every item, not only matched ones,
         * so it stays equal to the adapter position. With a header at 0 and selections at 1 and 2,
         * rows 1 and 2 are refreshed.
         */
        public void setNotificationSelectEnable(boolean isEnable) {
            int notificationItemIndex = 0;
            for (NotificationItem item : notificationItems) {
                if (item instanceof GeneralNotificationSelection) {
                    if (isEnable) {
                        ((GeneralNotificationSelection) item).setState(GeneralNotificationSelection.State.Idle);
                    } else {
                        ((GeneralNotificationSelection) item).setState(GeneralNotificationSelection.State.Disable);
                    }
                    notifyItemChanged(notificationItemIndex);
                }
                notificationItemIndex++;
            }
        }

        /**
         * Only the first selection item whose getSelection equals the argument gets the new state
         * and a refresh; when none matches, nothing changes.
         */
        public void updateNotificationSelectedState(GeneralNotificationSelection.Selection selection, GeneralNotificationSelection.State state) {
            int notificationItemIndex = 0;
            for (NotificationItem item : notificationItems) {
                if (item instanceof GeneralNotificationSelection) {
                    GeneralNotificationSelection generalItem = (GeneralNotificationSelection) item;
                    if (generalItem.getSelection() == selection) {
                        generalItem.setState(state);
                        notifyItemChanged(notificationItemIndex);
                        return;
                    }
                }
                notificationItemIndex++;
            }
        }

        /**
         * Passed to the PikudAoref and general selection holders when they bind; the header holder
         * gets none.
         */
        public interface NotificationSelectionListener {
            void onPikedSelection();

            void onGeneralSelection(GeneralNotificationSelection selection);
        }
    }
