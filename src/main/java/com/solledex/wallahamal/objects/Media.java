/*
 * One media entry of a post, with every size and duration value held as a string as mapped from
 * the Firebase database. The src and thumbnail setters pass URLs through Utils.getCDNUrl, while
 * the full constructor and the public fields take values as given; videoIndex is local only.
 */
package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;
import com.solledex.wallahamal.app.utils.Utils;

import java.util.Objects;

public class Media {
    public String duration;
    public String src;
    public String type;
    public String thumbnail;
    public String height;
    public String width;
    public String fullPath;
    public String description;
    public Boolean violence;
    /**
     * Excluded from the database mapping, yet compared in equals and hashCode.
     */
    @Exclude
    public int videoIndex;
    public boolean audio;


    public Media() {
        // Keeps getViolence from returning null after default construction; the full constructor
        // can still store null.
        violence=false;
    }

    public Media(String duration, String src, String type, String thumbnail, String height,
                 String width, String fullPath, String description, Boolean violence, int videoIndex, boolean audio) {
        this.duration = duration;
        this.src = src;
        this.type = type;
        this.thumbnail = thumbnail;
        this.height = height;
        this.width = width;
        this.fullPath = fullPath;
        this.description = description;
        this.violence = violence;
        this.videoIndex = videoIndex;
        this.audio = audio;
    }

    public Boolean getViolence() {
        return violence;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        // The stored value is the result of Utils.getCDNUrl, so getThumbnail may not return what
        // was passed in.
        this.thumbnail = Utils.getCDNUrl(thumbnail);
    }

    public String getDuration() {
        // Only the getter substitutes '00:00' for a missing duration; the field itself stays null.
        return duration!=null ? duration : "00:00";
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        // Rewritten through Utils.getCDNUrl like the thumbnail; assigning the public field
        // directly skips that step.
        this.src = Utils.getCDNUrl(src);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads the audio field; the accessor name differs from the field name.
     */
    public boolean isAudioIframe() {
        return audio;
    }

    @Exclude
    public int getVideoIndex() {
        return videoIndex;
    }

    @Exclude
    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Media media = (Media) o;
        // Every field takes part, including the local videoIndex, so the same media at two
        // positions compares unequal.
        return videoIndex == media.videoIndex && Objects.equals(duration, media.duration) && Objects.equals(src, media.src) && Objects.equals(type, media.type) && Objects.equals(thumbnail, media.thumbnail) && Objects.equals(height, media.height) && Objects.equals(width, media.width) && Objects.equals(fullPath, media.fullPath) && Objects.equals(description, media.description) && Objects.equals(violence, media.violence) && Objects.equals(audio, media.audio);
    }

    @Override
    public int hashCode() {
        return Objects.hash(duration, src, type, thumbnail, height, width, fullPath, description, violence, videoIndex, audio);
    }
}
