package com.solledex.wallahamal.objects.notifications;

/**
 * A row of the notifications settings list: its view type and its title.
 */
public class NotificationItem {
    private int type;
    private String title;

    public NotificationItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
