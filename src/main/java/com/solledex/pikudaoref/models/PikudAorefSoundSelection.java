/*
 * Represents a notification sound option as a list item with the fixed group id 13. Each option
 * resolves its title and sound URI from the hosting application type, which it reads through the
 * module singleton. Any host other than NEWS or HAMAL throws IllegalStateException, so the module
 * and its dependencies must be set up before a title or sound is requested.
 */
package com.solledex.pikudaoref.models;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.solledex.core.utils.FileUtils;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;

public class PikudAorefSoundSelection extends NotificationItem {

    private Selection selection;

    public PikudAorefSoundSelection(Context context, Selection selection) {
        // The title is resolved here, so even constructing an item needs the module's
        // dependencies.
        super(13, context.getString(selection.getTitle()));
        this.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }

    /**
     * The value is the ordinal, so Basic is 0 and TzevaAdom is 1; reordering the constants shifts
     * these values.
     */
    public static int getSelectionAsInt(Selection selection) {
        return selection.ordinal();
    }

    public enum Selection {

        Basic, TzevaAdom;

        /**
         * Only the Basic title varies by host; TzevaAdom uses the same title resource for both
         * hosts.
         */
        public int getTitle() {
            switch (this) {
                case Basic:
                    switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
                        case NEWS:  return R.string.pikud_aoref_notifications_activity_news_sound;
                        case HAMAL: return R.string.pikud_aoref_notifications_activity_hamal_sound;
                        default: throw new IllegalStateException();
                    }
                case TzevaAdom: return R.string.pikud_aoref_notifications_activity_tzeva_adom_sound;
                default: throw new IllegalStateException();
            }
        }

        /**
         * For NEWS, Basic uses the system default notification sound and TzevaAdom uses a bundled
         * raw resource. For HAMAL, both come from bundled raw resources turned into URIs.
         */
        public Uri getSound() {
            switch (this) {
                case Basic:
                    switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
                        case NEWS:  return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        case HAMAL: return FileUtils.getResourceAsUri(
                                PikudAorefModule.getInstance().getApplicationContext(), R.raw.hamal_default_sound
                        );
                        default: throw new IllegalStateException();
                    }

                case TzevaAdom:
                    switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
                        case NEWS:  return FileUtils.getResourceAsUri(
                                PikudAorefModule.getInstance().getApplicationContext(), R.raw.news_tzeva_adom_sound
                        );
                        case HAMAL: return FileUtils.getResourceAsUri(
                                PikudAorefModule.getInstance().getApplicationContext(), R.raw.hamal_tzeva_adom_sound
                        );
                        default: throw new IllegalStateException();
                    }

                default: throw new IllegalStateException();
            }
        }

    }

}
