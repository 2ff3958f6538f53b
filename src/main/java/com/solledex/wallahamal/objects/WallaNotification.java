/*
 * A received push notification, with constants naming the table "received_notifications" and its
 * columns. An instance is built either from explicit values or from a Bundle carrying
 * "push_"-prefixed extras. The Bundle path also takes a stored image status from the preference
 * manager, keyed by the push id, and deletes that entry, so each status is read only once. open
 * and imageStatus are not constructor arguments; they start at false and 0 and change only through
 * their setters.
 */
package com.solledex.wallahamal.objects;

import android.os.Bundle;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

public class WallaNotification {
    public static final String TABLE_NAME = "received_notifications";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_OPEN = "open";
    public static final String COLUMN_IMAGE_STATUS = "image_status";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_HASH_TAGS = "hash_tags";
    public static final String COLUMN_SCHEME = "scheme";

    private int id;
    private String title;
    private long time;
    /**
     * Neither constructor sets open, so it stays false until setOpen is called.
     */
    private boolean open = false;
    private int imageStatus = 0;
    private String imageUrl;
    private String hashTags;
    private String scheme;

    /**
     * Leaves imageStatus at 0, because no preference lookup happens on this path.
     */
    public WallaNotification(int id, String title, long time, String imageUrl, String hashTags, String scheme) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.imageUrl = imageUrl;
        this.hashTags = hashTags;
        this.scheme = scheme;
    }

    /**
     * "push_id" must hold a decimal integer string: if it is absent (null) or not numeric,
     * Integer.valueOf throws NumberFormatException. A missing "push_time" gives 0, and missing
     * string extras give null.
     */
    public WallaNotification(Bundle intent) {
        String key = intent.getString("push_id");
        this.id = Integer.valueOf(key);
        this.title = intent.getString("push_text");
        this.time = intent.getLong("push_time");
        this.imageUrl = intent.getString("push_image_url");
        this.hashTags = intent.getString("push_hash_tags");
        this.scheme = intent.getString("push_scheme");
        // The preference key is the raw id string, not the parsed int. The value is read with
        // default 0 before it is removed, so a second object built from the same Bundle gets 0.
        this.imageStatus = ModuleExtentionsKt.getPrefManager().getInt(key, 0);
        ModuleExtentionsKt.getPrefManager().remove(key);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public boolean isOpen() {
        return open;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
