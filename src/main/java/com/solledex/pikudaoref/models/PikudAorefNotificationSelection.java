/*
 * Represents one notification-scope option as a list item titled with the localized string of its
 * enum value. getSelectionAsInt returns the ordinal, so All gives 0 and Off gives 2, and
 * reordering the enum constants changes those numbers.
 */
package com.solledex.pikudaoref.models;

import android.content.Context;

import com.solledex.pikudaoref.R;

public class PikudAorefNotificationSelection extends NotificationItem {

    private Selection selection;

    public PikudAorefNotificationSelection(Context context, int groupId, Selection selection) {
        // The group id comes from the caller, unlike the sound selection, which always passes 13.
        super(groupId, context.getString(selection.getTitle()));
        this.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }

    public static int getSelectionAsInt(Selection selection) {
        return selection.ordinal();
    }

    public enum Selection {
        All(R.string.pikud_aoref_notifications_activity_all_notifications),
        Custom(R.string.pikud_aoref_notifications_activity_custom_notifications),
        Off(R.string.pikud_aoref_notifications_activity_notifications_off);

        private int title;

        Selection(int title) {
            this.title    = title;
        }

        public int getTitle() {
            return title;
        }
    }

}
