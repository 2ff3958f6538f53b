/*
 * Holds one upload pair: the full file's task and its thumbnail's task, together with the remote
 * storage path of each, so the manager can cancel an unfinished task or delete a finished file by
 * path.
 */
package com.solledex.wallahamal.data.api.firebase.storage;

import com.google.firebase.storage.UploadTask;

public class StorageTasksObj {

    private UploadTask mFileTask;
    private UploadTask mThumbnailTask;
    private String mFilePath;
    private String mThumbnailPath;

    public StorageTasksObj(UploadTask fileTask, UploadTask imageThumbnailTask, String filePath, String thumbnailPath) {
        this.mFileTask = fileTask;
        this.mFilePath = filePath;
        this.mThumbnailTask = imageThumbnailTask;
        this.mThumbnailPath = thumbnailPath;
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
