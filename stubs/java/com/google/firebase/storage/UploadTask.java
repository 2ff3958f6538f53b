// Stand-in for Firebase Storage's UploadTask (firebase-storage, not served). The bytes are written
// to the reference's file in the local bucket folder in 256 KiB chunks, one chunk per main-thread
// message, reporting progress after each; the file appears under its name once complete.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unlike Firebase, which sends the bytes to a Cloud Storage bucket, this upload only writes a
 * local .part file and renames it over any file already at the target; a cancel is noticed at the
 * next queued chunk, which deletes the .part file.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private static final int CHUNK_SIZE = 256 * 1024;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StorageReference mReference;
    private final byte[] mBytes;
    private final File mPartFile;
    private int mTransferred;

    UploadTask(StorageReference reference, byte[] bytes) {
        mReference = reference;
        mBytes = bytes;
        mPartFile = new File(reference.getFile().getPath() + ".part");
        mPartFile.getParentFile().mkdirs();
        mHandler.post(this::writeNextChunk);
    }

    private void writeNextChunk() {
        if (isComplete()) { // cancelled
            mPartFile.delete();
            return;
        }
        int count = Math.min(CHUNK_SIZE, mBytes.length - mTransferred);
        try {
            try (FileOutputStream out = new FileOutputStream(mPartFile, mTransferred > 0)) {
                out.write(mBytes, mTransferred, count);
            }
            mTransferred += count;
            TaskSnapshot snapshot = new TaskSnapshot(null);
            for (OnProgressListener<? super TaskSnapshot> listener : mProgressListeners) {
                listener.onProgress(snapshot);
            }
            if (mTransferred < mBytes.length) {
                mHandler.post(this::writeNextChunk);
                return;
            }
            File file = mReference.getFile();
            if (!mPartFile.renameTo(file) && !(file.delete() && mPartFile.renameTo(file))) {
                throw new IOException("Could not store " + file);
            }
            mSource.trySetResult(new TaskSnapshot(new StorageMetadata(mReference.getRelativePath())));
        } catch (IOException e) {
            mPartFile.delete();
            mSource.trySetException(e);
        }
    }

    public class TaskSnapshot {

        private final long mBytesTransferred = mTransferred;
        private final StorageMetadata mMetadata;

        TaskSnapshot(StorageMetadata metadata) {
            mMetadata = metadata;
        }

        public long getBytesTransferred() {
            return mBytesTransferred;
        }

        public long getTotalByteCount() {
            return mBytes.length;
        }

        public StorageReference getStorage() {
            return mReference;
        }

        /** Set once the upload has finished. */
        public StorageMetadata getMetadata() {
            return mMetadata;
        }
    }
}
