/*
 * A hashtag record mapped to the Firebase database through its public fields and accessors, with
 * formatting helpers and a local hot flag that the @Exclude annotations keep out of the mapping.
 * equals and hashCode compare every field, including that flag.
 */
package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;

import java.util.Objects;

public class HashTag {
    public  String key;
    public   String uid;
    public Long timestamp;
    public String name;
    public Integer counter;
    public String imageUrl;

    /**
     * The no-argument constructor starts counter at 0 rather than null, so getCounter returns 0
     * until a value is set.
     */
    public HashTag() {
        counter = 0;
    }

    public HashTag(String key, String uid, Long timestamp, String name, Integer counter, String imageUrl, boolean isHotHashTag) {
        this.key = key;
        this.uid = uid;
        this.timestamp = timestamp;
        this.name = name;
        this.counter = counter;
        this.imageUrl = imageUrl;
        this.hotHashTag = isHotHashTag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Exclude
    public String getDisplayName() {
        // Adds a leading '#' and a trailing space: name 'news' gives '#news '; a null name gives
        // '#null '.
        return String.format("#%s ", name);
    }

    @Exclude
    public String getHashtagName() {
        return String.format("#%s", name);
    }

    @Exclude
    public String getHashtagNameWithoutSymbols() {
        // Underscores become spaces: 'hot_news' gives 'hot news'; String.format turns a null name
        // into 'null' first.
        return String.format("%s", name).replace("_", " ");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Lives only in memory; HashTagsComponentModel sets it when a tag arrives on the hot list.
     */
    @Exclude
    private boolean hotHashTag = false;

    @Exclude
    public boolean isHotHashTag() {
        return hotHashTag;
    }

    @Exclude
    public void setHotHashTag(boolean hotHashTag) {
        this.hotHashTag = hotHashTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HashTag hashTag = (HashTag) o;
        // Because hotHashTag is compared, the same tag marked hot and unmarked are not equal.
        return hotHashTag == hashTag.hotHashTag && Objects.equals(key, hashTag.key) && Objects.equals(uid, hashTag.uid) && Objects.equals(timestamp, hashTag.timestamp) && Objects.equals(name, hashTag.name) && Objects.equals(counter, hashTag.counter) && Objects.equals(imageUrl, hashTag.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, uid, timestamp, name, counter, imageUrl, hotHashTag);
    }
}
