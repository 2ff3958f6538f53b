/*
 * Holds one media upload's two Firebase UploadTasks together with their storage paths, so
 * StorageManager can cancel unfinished tasks or delete files that were already uploaded. The
 * fields have no setters and are never reassigned once built.
 */
package com.solledex.wallahamal.api.firebase.storage;

import com.google.firebase.storage.UploadTask;

public class StorageTasksObj {

    private UploadTask mFileTask;
    private String mFilePath;

    private UploadTask mThumbnailTask;
    private String mThumbnailPath;

    /**
     * Takes both tasks first and then both paths, an order that differs from the field layout.
     */
    public StorageTasksObj(UploadTask mFileTask, UploadTask mThumbnailTask, String mFilePath, String mThumbnailPath) {
        this.mFileTask = mFileTask;
        this.mFilePath = mFilePath;

        this.mThumbnailTask = mThumbnailTask;
        this.mThumbnailPath = mThumbnailPath;
    }

    public UploadTask getFileTask() {
        return mFileTask;
    }

    public UploadTask getThumbnailTask() {
        return mThumbnailTask;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }
}
