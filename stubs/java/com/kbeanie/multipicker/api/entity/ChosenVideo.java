// Stand-in for multipicker's ChosenVideo (com.kbeanie:multipicker, not served): a picked video with
// its size in pixels, rotation in degrees, duration in ms and the path of a preview frame (null if
// not made).
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {

    private final int mWidth;
    private final int mHeight;
    private final int mOrientation;
    private final long mDuration;
    private final String mPreviewImage;

    public ChosenVideo(String originalPath, long size, int width, int height, int orientation, long duration, String previewImage) {
        super(originalPath, size);
        mWidth = width;
        mHeight = height;
        mOrientation = orientation;
        mDuration = duration;
        mPreviewImage = previewImage;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getPreviewImage() {
        return mPreviewImage;
    }
}
