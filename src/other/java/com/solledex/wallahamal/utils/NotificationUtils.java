/*
 * Maps the app's general notification choice to remote notification topics and checks whether
 * those notifications can actually be shown. A Selection value and a topic are linked by position:
 * the enum ordinal indexes the notification core's topic list, and a topic's index maps back
 * through Selection.values(). The four constants are notification channel ids kept as strings.
 */
package com.solledex.wallahamal.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.solledex.core.notifications.NotificationCore;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.notifications.entities.RemoteNotificationTopic;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class NotificationUtils {

    public static final String DEFAULT_CHANNEL_IMPORTANT_DEBUG = "55";
    public static final String DEFAULT_CHANNEL_ALL_DEBUG = "54";
    public static final String DEFAULT_CHANNEL_ALL = "31";
    public static final String DEFAULT_CHANNEL_IMPORTANT = "37";


    public static NotificationCore.ApplicationType getApplicationType(){
        return NotificationCore.ApplicationType.HAMAL;
    }

    public static String getTopicMainConst(){
        return GeneralNotificationSelection.Selection.On.getSelectionTopicId();
    }

    public static String getTopicImportantConst(){
        return GeneralNotificationSelection.Selection.Important.getSelectionTopicId();
    }

    /**
     * Requires the topic list to follow the same order as Selection and to be long enough for the
     * given ordinal; otherwise get throws.
     */
    public static RemoteNotificationTopic getTopicFromSelection(GeneralNotificationSelection.Selection selection){
        return ModuleExtentionsKt.getNotificationCore().getTopicList().get(selection.ordinal());
    }

    public static GeneralNotificationSelection.Selection getSelectionFromTopicId(String topicId){
        // Returns the Selection at the position of the first topic with this id, and Off when none
        // matches. A null topicId throws.
        for(int i = 0; i < ModuleExtentionsKt.getNotificationCore().getTopicList().size(); i++){
            if(topicId.equals(ModuleExtentionsKt.getNotificationCore().getTopicList().get(i).getTopicId())){
                return GeneralNotificationSelection.Selection.values()[i];
            }
        }
        return GeneralNotificationSelection.Selection.Off;
    }

    public static boolean isGeneralNotificationEnabled(Context context){
        boolean isEnabled = false;
        try {
            GeneralNotificationSelection.Selection selection = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection();
            // All three must hold: On or Important is saved, the app's notifications are enabled
            // system-wide, and the channel for that selection's topic is enabled. Any exception,
            // such as a missing topic, leaves the result false.
            if( (selection == GeneralNotificationSelection.Selection.On || selection == GeneralNotificationSelection.Selection.Important) &&
                    NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                    NotificationsUtils.isChannelEnable(context, getTopicFromSelection(selection).getTopicId())){

                isEnabled = true;
            }
        } catch (Exception e){}
        return isEnabled;
    }


    public static boolean isPikudNotificationEnabled(){
        return ModuleExtentionsKt.getPikudAorefModule().isPikudNotificationEnabled();
    }

}
