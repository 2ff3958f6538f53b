/*
 * Event wrapping a notification selection and exposing its state and selection through delegating
 * getters.
 */
package com.solledex.wallahamal.listeners.bus;

import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class NotificationEvent {

    private GeneralNotificationSelection selection;

    public NotificationEvent(GeneralNotificationSelection selection) {
        this.selection = selection;
    }

    /**
     * Delegates to the wrapped selection, so a null selection given to the constructor throws
     * NullPointerException here and in getSelection.
     */
    public GeneralNotificationSelection.State getState() {
        return selection.getState();
    }

    public GeneralNotificationSelection.Selection getSelection() {
        return selection.getSelection();
    }

}
