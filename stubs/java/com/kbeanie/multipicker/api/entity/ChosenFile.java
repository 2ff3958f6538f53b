// Stand-in for multipicker's ChosenFile (com.kbeanie:multipicker, not served): a picked file, as
// a local path and its size in bytes.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {

    private final String mOriginalPath;
    private final long mSize;

    public ChosenFile(String originalPath, long size) {
        mOriginalPath = originalPath;
        mSize = size;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public long getSize() {
        return mSize;
    }
}
