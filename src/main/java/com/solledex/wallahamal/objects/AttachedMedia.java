/*
 * Describes one image or video attachment: its type, original and thumbnail URLs, remote storage
 * info, size, dimensions and duration, plus the local files created for it. Callers register each
 * local file with addFileRef and later call delete to remove them all from disk.
 */
package com.solledex.wallahamal.objects;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Contains info about the original and thumbnail attached media.
 * Also clean up stuff: {@link #filesRef}
 */
public class AttachedMedia {

    /**
     * Values passed to the constructor as type; nothing here checks that type is one of them.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private RemoteInfo originalRemoteInfo;
    private RemoteInfo thumbnailRemoteInfo;
    private int type;
    private String originalUrl;
    private String thumbnailUrl;
    /**
     * Held in megabytes, not bytes: setOriginalSize divides its input by 1,000,000.
     */
    private double size;
    private long duration;
    private int height;
    private int width;
    /**
     * Only addFileRef adds entries and only delete reads them; the constructor creates the list
     * empty, so neither needs a null check.
     */
    private List<File> filesRef;


    public AttachedMedia(int type) {
        this.type = type;
        filesRef = new LinkedList<>();
    }


    public int getType() {
        return type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public double getOriginalSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public RemoteInfo getOriginalRemoteInfo() {
        return originalRemoteInfo;
    }

    public RemoteInfo getThumbnailRemoteInfo() {
        return thumbnailRemoteInfo;
    }

    public void setRemoteOriginalInfo(RemoteInfo remoteInfo) {
        this.originalRemoteInfo = remoteInfo;
    }

    public void setRemoteThumbnailInfo(RemoteInfo remoteInfo) {
        this.thumbnailRemoteInfo = remoteInfo;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Set the original file size in bytes.
     */
    public void setOriginalSize(double sizeInBytes) {
        // Decimal megabytes: 2,500,000 bytes becomes 2.5, and getOriginalSize returns that 2.5.
        this.size = sizeInBytes / 1000000;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addFileRef(File file) {
        this.filesRef.add(file);
    }

    /**
     * Delete all file refs
     */
    public void delete() {
        // Each File.delete result is ignored and the list is not emptied, so a second call tries
        // the same paths again.
        for (File file : filesRef) {
            file.delete();
        }
    }

    /**
     * Pairs a download URL with a reference URL, both set once in the constructor with no setters.
     */
    public static class RemoteInfo {
        private String downloadUrl;
        private String firebaseRefUrl;


        public RemoteInfo(String downloadUrl, String refUrl) {
            this.downloadUrl = downloadUrl;
            this.firebaseRefUrl = refUrl;
        }


        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFirebaseRefUrl() {
            return firebaseRefUrl;
        }
    }
}
