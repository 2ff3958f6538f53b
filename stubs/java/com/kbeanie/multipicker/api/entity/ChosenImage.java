// Stand-in for multipicker's ChosenImage (com.kbeanie:multipicker, not served): a picked image with
// its size in pixels, its EXIF orientation and the path of its thumbnail (null if not made).
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {

    private final int mWidth;
    private final int mHeight;
    private final int mOrientation;
    private final String mThumbnailPath;

    public ChosenImage(String originalPath, long size, int width, int height, int orientation, String thumbnailPath) {
        super(originalPath, size);
        mWidth = width;
        mHeight = height;
        mOrientation = orientation;
        mThumbnailPath = thumbnailPath;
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

    public String getThumbnailPath() {
        return mThumbnailPath;
    }
}
