package com.solledex.wallahamal.objects;

/**
 * A row of the settings list: its view type and its title (null for rows without text).
 */
public class SettingsItem {
    private int type;
    private String title;

    public SettingsItem(int type, String title) {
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
