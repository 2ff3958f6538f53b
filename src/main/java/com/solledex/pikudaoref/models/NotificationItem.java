package com.solledex.pikudaoref.models;

/**
 * A row of the alert settings list. The type is the adapter's view type (header, notification,
 * sound or separator); the title may be null for rows without text.
 */
public class NotificationItem {

    private int type;
    private String title;

    public NotificationItem(int type, String title) {
        this.type  = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
