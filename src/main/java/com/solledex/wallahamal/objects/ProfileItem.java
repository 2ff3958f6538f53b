package com.solledex.wallahamal.objects;

/**
 * A row of the profile list: its view type and its title (null for rows without text).
 */
public class ProfileItem {
    private int type;
    private String title;

    public ProfileItem(int type, String title) {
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
