/*
 * A sticky post held as one entry in the post list, with a public no-argument constructor and
 * getter/setter pairs that fit Firebase database mapping. The two @Exclude methods are derived
 * rather than stored: getUniqueKey prefixes the key to give the entry its identity, and getType
 * reports the fixed view type 8. equals and hashCode both cover every field, so two posts match
 * only when all their data matches.
 */
package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class StickyPost implements PostRecyclerItems {
    private String key;
    private String uid;
    private String title;
    /**
     * Defaults to an empty string, so an instance built by the no-argument constructor and never
     * given a redline reads "" rather than null.
     */
    private String redline = "";
    private int mediaIndex;
    private String content;
    /**
     * There is no setter. Besides this empty default, only the full constructor assigns the map,
     * and it stores whatever it receives, including null.
     */
    private HashMap<String, HashTag> hashtags = new HashMap<>();
    private List<Media> media;
    private long timestamp;
    private Writer writer;
    /**
     * Starts at 0 for instances built by the no-argument constructor.
     */
    private int commentsCounter = 0;

    /**
     * Leaves every field at its default: null references, 0 numbers, empty redline and empty
     * hashtag map.
     */
    public StickyPost() {
    }

    /**
     * Assigns all eleven fields as given, replacing the redline, hashtag and counter defaults even
     * when null is passed.
     */
    public StickyPost(String key, String uid, String title, String redline, int mediaIndex, String content, HashMap<String, HashTag> hashtags, List<Media> media, long timestamp, Writer writer, int commentsCounter) {
        this.key = key;
        this.uid = uid;
        this.title = title;
        this.redline = redline;
        this.mediaIndex = mediaIndex;
        this.content = content;
        this.hashtags = hashtags;
        this.media = media;
        this.timestamp = timestamp;
        this.writer = writer;
        this.commentsCounter = commentsCounter;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedline() {
        return redline;
    }

    public void setRedline(String redline) {
        this.redline = redline;
    }

    public int getCommentsCounter() {
        return commentsCounter;
    }

    public void setCommentsCounter(int commentsCounter) {
        this.commentsCounter = commentsCounter;
    }

    public int getMediaIndex() {
        return mediaIndex;
    }

    public void setMediaIndex(int mediaIndex) {
        this.mediaIndex = mediaIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the post's own map, not a copy, so changes a caller makes show up in this post and
     * in its equals and hashCode.
     */
    public HashMap<String, HashTag> getHashtags() {
        return hashtags;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Writer getWriter() {
        return writer;
    }

    @Exclude
    @Override
    public String getUniqueKey() {
        return "sticky_post_" + key;
    }

    /**
     * The getClass test means a subclass instance never equals a StickyPost. Objects.equals treats
     * two null fields as equal, and the hashtag map and media list are compared by their own
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StickyPost that = (StickyPost) o;
        if (commentsCounter == that.commentsCounter &&
                mediaIndex == that.mediaIndex &&
                timestamp == that.timestamp &&
                Objects.equals(key, that.key) &&
                Objects.equals(uid, that.uid) &&
                Objects.equals(title, that.title) &&
                Objects.equals(redline, that.redline) &&
                Objects.equals(content, that.content) &&
                Objects.equals(hashtags, that.hashtags) &&
                Objects.equals(media, that.media) &&
                Objects.equals(writer, that.writer)) {
            result = true;
        }
        return result;
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal posts hash alike. Changing a
     * field after the post is put in a hashed collection moves its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(key, uid, title, redline, mediaIndex, content, hashtags, media, timestamp, writer, commentsCounter);
    }

    @Exclude
    @Override
    public int getType() {
        return 8;
    }
}
