/*
 * Drives a RecyclerView that shows notification settings as a mixed sequence of headers,
 * notification choices, sound choices and separators, taken from a list the caller supplies. Each
 * item's getType value is also its RecyclerView view type. getItemViewType reports it,
 * onCreateViewHolder picks the holder class from it, and onBindViewHolder casts both the item and
 * the holder to the matching concrete types. The isOnBoardingDialog flag is fixed at construction;
 * it is passed to header holders and decides which sound holder is built. The optional
 * AdapterSelectionListener is given to holders when they are bound.
 */
package com.solledex.pikudaoref.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.NotificationItem;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;
import com.solledex.pikudaoref.ui.holders.NotificationHeaderHolder;
import com.solledex.pikudaoref.ui.holders.PikudAorefDialogSoundHolder;
import com.solledex.pikudaoref.ui.holders.PikudAorefNotificationHolder;
import com.solledex.pikudaoref.ui.holders.PikudAorefSeparatorHolder;
import com.solledex.pikudaoref.ui.holders.PikudAorefSoundHolder;

import java.util.List;

public class PikudAorefNotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types as returned by NotificationItem.getType()
    private static final int NOTIFICATION_HEADER = 11;
    /**
     * These values must match what NotificationItem.getType returns; any other value makes
     * onCreateViewHolder throw.
     */
    private static final int NOTIFICATION_ITEM = 12;
    private static final int SOUND_ITEM = 13;
    private static final int SEPARATOR = 15;

    /**
     * The list is kept as given, not copied, and this class never calls a notify method, so
     * changes the caller makes later are not signalled to the RecyclerView.
     */
    @NonNull private List<NotificationItem> notificationItems;
    /**
     * Passed unchanged to the holders, so they receive null when no listener was supplied.
     */
    @Nullable private AdapterSelectionListener listener;

    private boolean isOnBoardingDialog;

    public PikudAorefNotificationsAdapter(@NonNull List<NotificationItem> notificationItems,
        @Nullable AdapterSelectionListener listener, boolean isOnBoardingDialog) {
        this.notificationItems = notificationItems;
        this.listener = listener;
        this.isOnBoardingDialog = isOnBoardingDialog;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case NOTIFICATION_HEADER:
                return new NotificationHeaderHolder(
                    inflater.inflate(R.layout.view_holder_pikud_header, parent, false), isOnBoardingDialog);
            case NOTIFICATION_ITEM:
                return new PikudAorefNotificationHolder(
                    inflater.inflate(R.layout.view_holder_pikud_notification_and_sound, parent, false));
            case SOUND_ITEM:
                // Both sound holder kinds use the same layout. The non-dialog holder is built with
                // false as its second argument.
                if (isOnBoardingDialog) {
                    return new PikudAorefDialogSoundHolder(
                        inflater.inflate(R.layout.view_holder_pikud_notification_and_sound, parent, false));
                } else {
                    return new PikudAorefSoundHolder(
                        inflater.inflate(R.layout.view_holder_pikud_notification_and_sound, parent, false), false);
                }
            case SEPARATOR:
                return new PikudAorefSeparatorHolder(
                    inflater.inflate(R.layout.view_holder_pikud_separator, parent, false));
            default:
                // Thrown for any type outside the four constants, for example 14.
                throw new IllegalStateException("Undefined view type in pikud aoref adapter");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationItem item = notificationItems.get(position);
        // Separator rows (15) match no case and get no binding. An unknown type never reaches this
        // point, because creating its holder has already thrown.
        switch (item.getType()) {
            case NOTIFICATION_HEADER:
                NotificationHeaderHolder headerHolder = (NotificationHeaderHolder) holder;
                headerHolder.bind(item.getTitle());
                break;
            case NOTIFICATION_ITEM:
                // The cast requires every item of type 12 to be a PikudAorefNotificationSelection;
                // otherwise it throws ClassCastException.
                PikudAorefNotificationSelection selection = (PikudAorefNotificationSelection) item;
                PikudAorefNotificationHolder itemHolder = (PikudAorefNotificationHolder) holder;
                itemHolder.bind(selection, listener);
                break;
            case SOUND_ITEM:
                PikudAorefSoundSelection selection1 = (PikudAorefSoundSelection) item;
                // This cast also runs on sound rows in the onboarding dialog, so it holds only if
                // PikudAorefDialogSoundHolder is a PikudAorefSoundHolder.
                PikudAorefSoundHolder soundHolder = (PikudAorefSoundHolder) holder;
                soundHolder.bind(selection1, listener);
                break;
        }
    }

    @Override public int getItemCount() {
        return notificationItems.size();
    }

    @Override public int getItemViewType(int position) {
        return notificationItems.get(position).getType();
    }

    /**
     * Receives the selection objects of notification and sound rows; onBindViewHolder passes this
     * listener, together with its row's selection, to each holder.
     */
    public interface AdapterSelectionListener {
        void onNotificationSelection(PikudAorefNotificationSelection notificationSelection);

        void onSoundSelection(PikudAorefSoundSelection soundSelection);
    }
}
