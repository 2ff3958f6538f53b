/*
 * Static helpers that start the module's activities or the system notification settings screen
 * from a given Context; they only build and start intents and hold no state.
 */
package com.solledex.pikudaoref.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.solledex.pikudaoref.ui.activities.PikudAorefChooserActivity;
import com.solledex.pikudaoref.ui.activities.PikudAorefNotificationsActivity;
import com.solledex.pikudaoref.ui.activities.PikudAorefSummeryActivity;

public class Nav {

    public static void openPikudAorefNotificationActivity(Context context) {
        Intent intent = new Intent(context, PikudAorefNotificationsActivity.class);
        context.startActivity(intent);
    }

    public static void openOsNotificationCenter(Context context) {

        // Both the app_package and app_uid pair and the android.provider.extra.APP_PACKAGE key are
        // set, so the settings screen finds this app whichever of these keys it reads.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);

        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

        context.startActivity(intent);
    }

    public static void openPikudAorefChooserActivity(final Context context, boolean addNotificationActivity) {
        Intent intent;
        // startActivities builds a back stack: with the flag, the notifications screen sits under
        // the chooser, so going back from the chooser lands there instead of leaving.
        if (addNotificationActivity) {
            Intent notificationIntent = new Intent(context, PikudAorefNotificationsActivity.class);
            intent = new Intent(context, PikudAorefChooserActivity.class);
            context.startActivities(new Intent[]{notificationIntent, intent});
        } else {
            intent = new Intent(context, PikudAorefChooserActivity.class);
            context.startActivities(new Intent[]{intent});
        }
    }

    public static void openPikudAorefSummeryActivity(Context context) {
        Intent intent = new Intent(context, PikudAorefSummeryActivity.class);
        context.startActivity(intent);
    }
}
