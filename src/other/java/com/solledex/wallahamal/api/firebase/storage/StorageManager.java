/*
 * Uploads a profile image, or a media file with its thumbnail, to Firebase Storage under the
 * current user's folder, and reports progress, success and failure through a
 * StorageEventsCallBack. Image and video uploads start both transfers at once and keep the task
 * pair in mTasksList under a millisecond-timestamp name until both finish. Finished storage paths
 * go into mFilePaths, keyed by local path, so deleteFile and disposeAll can remove them later.
 * Each media upload returns a StorageCancelTask whose flag silences its listeners before the pair
 * is cancelled or deleted. disposeAll does this for every pending pair at once, and also deletes
 * every recorded file.
 */
package com.solledex.wallahamal.api.firebase.storage;

import android.app.Activity;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.utils.FileUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageManager {

    /**
     * Templates filled by getStoragePref: the first %s is the user id and the second is the file
     * name, so "u1" and "123" give "u1/images/full/123".
     */
    final public static String PATH_VIDEO_FULL = "%s/videos/full/%s";
    final public static String PATH_VIDEO_THUMB = "%s/videos/thumb/%s";
    final public static String PATH_IMAGES_FULL = "%s/images/full/%s";
    final public static String PATH_IMAGES_THUMB = "%s/images/thumb/%s";
    final public static String PATH_PROFILE = "%s/profile/%s";
    private static final String PROFILE_NAME = "profileImage";

    /**
     * Pending full-and-thumbnail task pairs keyed by file name; an entry leaves on success, on
     * cancel, or when disposeAll clears the map.
     */
    private HashMap<String, StorageTasksObj> mTasksList;
    /**
     * Local path mapped to a two-slot array of storage paths; slot 0 holds the first upload of
     * that file and slot 1 the latest one after it.
     */
    private HashMap<String, String[]> mFilePaths;
    /**
     * Set only by disposeAll; every media listener checks it together with its own cancel flag, so
     * a disposed upload stops reporting.
     */
    private AtomicBoolean mDisposeAllUploads;

    public StorageManager() {
        mTasksList = new HashMap<>();
        mFilePaths = new HashMap<>();
        mDisposeAllUploads = new AtomicBoolean(false);
    }

    /**
     * Reads the whole file into memory and stores it under a timestamp name in the profile folder.
     * The success and failure listeners are scoped to the activity. The upload is not put in
     * mTasksList, so neither a cancel handle nor disposeAll reaches it.
     */
    public void uploadProfileImage(Activity activity, String imagePath, final StorageEventsCallBack onUploadedItem) {
        byte[] imageByte = FileUtils.readFileToByteArray(imagePath);
        StorageReference fileRef = getStoragePref(PATH_PROFILE, String.valueOf(System.currentTimeMillis()));
        UploadTask uploadTask = fileRef.putBytes(imageByte);
        // Success is reported only after a second request resolves the public download URL.
        uploadTask.addOnSuccessListener(activity, snapshot -> snapshot.getStorage().getDownloadUrl().addOnSuccessListener(uri -> {
            String downloadUrl = uri.toString();
            if (onUploadedItem != null)
                onUploadedItem.onUploadProfileSuccess(downloadUrl);
        }));
        uploadTask.addOnFailureListener(activity, e -> {
            if (onUploadedItem != null)
                onUploadedItem.onUploadFail();
        });
        uploadTask.addOnProgressListener(snapshot -> {
            // Multiplying by 100 before dividing keeps whole percents in long arithmetic: 512 of
            // 2048 bytes gives 25.
            int progress = (int) ((100 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount());
            if (onUploadedItem != null) onUploadedItem.onProgressUpdate(progress);
        });
    }

    // TODO: check if upload finish that's mean it maybe finish and success in uploading but i canceld it also
    public StorageCancelTask uploadImage(String imagePath, String thumbnailPath, StorageEventsCallBack onUploadCallBack) {

        // Flag private to this upload, captured by every listener below and set by the returned
        // handle.
        AtomicBoolean isCanceled = new AtomicBoolean(false);

        // The full image and the thumbnail share this name in sibling folders, and it keys
        // mTasksList. Two uploads started in the same millisecond get the same name, so the later
        // addTasks replaces the earlier entry.
        String fileName = getFileName();
        StorageReference imageRef = getStoragePref(PATH_IMAGES_FULL, fileName);
        StorageReference thumbRef = getStoragePref(PATH_IMAGES_THUMB, fileName);

        byte[] imageArray = FileUtils.readFileToByteArray(imagePath);
        byte[] thumbArray = FileUtils.readFileToByteArray(thumbnailPath);

        final int imageLength = imageArray.length;
        final long totalLength = imageArray.length + thumbArray.length;

        // Both transfers start now and run side by side, so the thumbnail may finish before the
        // full image.
        UploadTask imageUploadTask = imageRef.putBytes(imageArray);
        UploadTask thumbUploadTask = thumbRef.putBytes(thumbArray);

        final String imagePathOnline = imageRef.getPath();
        final String thumbPathOnline = thumbRef.getPath();

        // Registered before any listener is attached, so a cancel called right after this method
        // returns finds the pair.
        addTasks(fileName, imageUploadTask, thumbUploadTask, imagePathOnline, thumbPathOnline);

        // Thumbnail listeners are attached only once the full image succeeds. A Task still runs
        // listeners added after it completes, so a thumbnail that finished first is still handled.
        imageUploadTask.addOnSuccessListener(snapshotImg -> {
            snapshotImg.getStorage().getDownloadUrl().addOnSuccessListener(uri -> {
                final String imageDownloadUrl = uri.toString();

                // add this path for any future deletion for large image
                addFilePath(imagePath, imagePathOnline);

                thumbUploadTask.addOnSuccessListener(snapshotThumbnail -> {
                    // On cancel or dispose, deleteFile removes the storage files recorded under
                    // these local paths, which by now include the full image.
                    if (!isCanceled.get() && !mDisposeAllUploads.get()) {
                        // add this for any future deletion for thumb image
                        addFilePath(thumbnailPath, thumbPathOnline);
                        removeTasks(fileName);
                        if (onUploadCallBack != null)
                            snapshotThumbnail.getStorage().getDownloadUrl().addOnSuccessListener(uri1 -> {
                                String thumbDownloadUrl = uri1.toString();
                                onUploadCallBack.onUploadImageSuccess(new AttachedMedia.RemoteInfo(imageDownloadUrl, snapshotImg.getMetadata().getPath()), new AttachedMedia.RemoteInfo(thumbDownloadUrl, snapshotThumbnail.getMetadata().getPath()));
                            });
                    } else {
                        // if upload is canceled
                        deleteFile(imagePath, thumbnailPath);
                    }
                });

            });

            thumbUploadTask.addOnFailureListener(e -> {
                if (!isCanceled.get() && !mDisposeAllUploads.get() && onUploadCallBack != null)
                    onUploadCallBack.onUploadFail();
            });
            thumbUploadTask.addOnProgressListener(snapshotThumbProgress -> {
                if (!isCanceled.get() && !mDisposeAllUploads.get() && onUploadCallBack != null) {
                    // the full image is already uploaded, so count its bytes with the thumbnail progress
                    int progress = (int) ((imageLength + snapshotThumbProgress.getBytesTransferred()) * 100L / totalLength);
                    onUploadCallBack.onProgressUpdate(progress);
                }
            });
        });

        // When the full image fails, the thumbnail listeners are never attached, so this is the
        // only failure report and the pair stays in mTasksList until it is cancelled or disposed.
        imageUploadTask.addOnFailureListener(e -> {
            if (!isCanceled.get() && !mDisposeAllUploads.get() && onUploadCallBack != null)
                onUploadCallBack.onUploadFail();
        });
        imageUploadTask.addOnProgressListener(snapshot -> {
            if (!isCanceled.get() && !mDisposeAllUploads.get() && onUploadCallBack != null) {
                // Measured against both files together: 450 of the 900 image bytes out of 1000
                // total gives 45, so this phase ends at 90 and the thumbnail listener continues
                // from there.
                int progress = (int) ((100 * snapshot.getBytesTransferred()) / totalLength);
                onUploadCallBack.onProgressUpdate(progress);
            }
        });

        // The flag is set before cancelling, so any listener woken by the cancel stays silent. A
        // second call finds no entry, and cancelUploadTask ignores the null.
        return () -> {
            isCanceled.set(true);
            cancelUploadTaskAndRemove(fileName);
        };

    }

    /**
     * Same flow as uploadImage. Every listener checks both this upload's flag and
     * mDisposeAllUploads.
     */
    public StorageCancelTask uploadVideo(String videoPath, String thumbnailPath, StorageEventsCallBack onUploadCallBack) {

        AtomicBoolean isCanceled = new AtomicBoolean(false);

        String fileName = getFileName();
        // Despite its name, imageRef points at the full video path.
        StorageReference imageRef = getStoragePref(PATH_VIDEO_FULL, fileName);
        StorageReference thumbRef = getStoragePref(PATH_VIDEO_THUMB, fileName);

        byte[] videoByte = FileUtils.readFileToByteArray(videoPath);
        byte[] thumbNailArray = FileUtils.readFileToByteArray(thumbnailPath);

        final int videoLength = videoByte.length;
        final long totalLength = videoByte.length + thumbNailArray.length;

        UploadTask videoUploadTask = imageRef.putBytes(videoByte);
        UploadTask thumbUploadTask = thumbRef.putBytes(thumbNailArray);

        final String videoPathOnline = imageRef.getPath();
        final String newThumbPath = thumbRef.getPath();

        addTasks(fileName, videoUploadTask, thumbUploadTask, videoPathOnline, newThumbPath);

        videoUploadTask.addOnSuccessListener(snapshotVideo -> {
            snapshotVideo.getStorage().getDownloadUrl().addOnSuccessListener(uri -> {
                final String videoDownloadUrl = uri.toString();
                addFilePath(videoPath, videoPathOnline);
                thumbUploadTask.addOnSuccessListener(snapshotThumb -> {
                    if (!isCanceled.get() && !mDisposeAllUploads.get()) {
                        addFilePath(thumbnailPath, newThumbPath);
                        removeTasks(fileName);
                        if (onUploadCallBack != null)
                            snapshotThumb.getStorage().getDownloadUrl().addOnSuccessListener(uri1 -> {
                                String thumbDownloadUrl = uri1.toString();
                                onUploadCallBack.onUploadVideoSuccess(new AttachedMedia.RemoteInfo(videoDownloadUrl, snapshotVideo.getMetadata().getPath()), new AttachedMedia.RemoteInfo(thumbDownloadUrl, snapshotThumb.getMetadata().getPath()));
                            });
                    } else {
                        // if upload is canceled
                        deleteFile(videoPath, thumbnailPath);
                    }
                });

            });

            thumbUploadTask.addOnFailureListener(e -> {
                if (!isCanceled.get() && !mDisposeAllUploads.get() && onUploadCallBack != null)
                    onUploadCallBack.onUploadFail();
            });
            // Same arithmetic as the image flow: video bytes count as done and the thumbnail's
            // bytes are added on top.
            thumbUploadTask.addOnProgressListener(snapshotThumbProgress -> {
                if (onUploadCallBack != null && !isCanceled.get() && !mDisposeAllUploads.get()) {
                    // the video is already uploaded, so count its bytes with the thumbnail progress
                    int progress = (int) ((videoLength + snapshotThumbProgress.getBytesTransferred()) * 100L / totalLength);
                    onUploadCallBack.onProgressUpdate(progress);
                }
            });
        });

        videoUploadTask.addOnFailureListener(e -> {
            if (onUploadCallBack != null && !isCanceled.get() && !mDisposeAllUploads.get())
                onUploadCallBack.onUploadFail();
        });
        videoUploadTask.addOnProgressListener(snapshot -> {
            if (onUploadCallBack != null && !isCanceled.get() && !mDisposeAllUploads.get()) {
                // A 1000-byte video with a 250-byte thumbnail tops out at 80 here.
                int progress = (int) ((100 * snapshot.getBytesTransferred()) / totalLength);
                onUploadCallBack.onProgressUpdate(progress);
            }
        });

        return () -> {
            isCanceled.set(true);
            cancelUploadTaskAndRemove(fileName);
        };

    }

    /**
     * Removes each local path's entry and deletes every storage path stored in it. Null or unknown
     * local paths are skipped, and an empty second slot is skipped by deleteFileFromFirebase.
     */
    public void deleteFile(String filePath, String thumbPath) {
        if (filePath != null && mFilePaths.containsKey(filePath)) {
            for (String pathToDelete : mFilePaths.remove(filePath))
                deleteFileFromFirebase(pathToDelete);
        }
        if (thumbPath != null && mFilePaths.containsKey(thumbPath)) {
            for (String pathToDelete : mFilePaths.remove(thumbPath))
                deleteFileFromFirebase(pathToDelete);
        }
    }

    /**
     * Raises the flag first so that listeners woken by the cancels report nothing. It then deletes
     * every recorded file, including files from uploads that already succeeded.
     */
    public void disposeAll() {
        mDisposeAllUploads.set(true);
        for (String key : mTasksList.keySet()) {
            StorageTasksObj obj = mTasksList.get(key);
            // Cancels without removing because the loop is iterating over the key set, where a
            // removal would throw ConcurrentModificationException; the clear afterwards empties
            // the map.
            cancelUploadTask(obj);
        }
        mTasksList.clear();

        for (String key : mFilePaths.keySet()) {
            String[] paths = mFilePaths.get(key);
            for (String path : paths)
                deleteFileFromFirebase(path);
        }
        mFilePaths.clear();
    }

    private StorageReference getStoragePref(String path, String fileName) {
        // The current user id fills the first placeholder, so every file lands under that user's
        // folder.
        return FirebaseStorage.getInstance().getReference().child(String.format(path, HamalAuthManager.getCurrentUserId(), fileName));
    }

    private String getFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Called with the full-file task, the thumbnail task, then both storage paths, so
     * imagePathLocal actually receives the thumbnail's storage path.
     */
    private void addTasks(String fileName, UploadTask newTask, UploadTask oldTask, String imagePath, String imagePathLocal) {
        StorageTasksObj obj = new StorageTasksObj(newTask, oldTask, imagePath, imagePathLocal);
        mTasksList.put(fileName, obj);
    }

    private void addFilePath(String filePathLocal, String filePathOnline) {
        // The first recording of a local path fills slot 0 and each later one overwrites slot 1. A
        // file uploaded three times keeps only its first and latest storage paths.
        if (mFilePaths.containsKey(filePathLocal)) {
            // mFilePaths contain that filePathLocal
            int onlineIndex = 1;
            mFilePaths.get(filePathLocal)[onlineIndex] = filePathOnline;
        } else {
            // mFilePaths doesn't contain the local file path
            String[] files = new String[2];
            files[0] = filePathOnline;
            mFilePaths.put(filePathLocal, files);
        }
    }

    private void removeTasks(String fileName) {
        // Skipped after disposeAll, which has already cleared the map.
        if (!mDisposeAllUploads.get() && mTasksList != null)
            mTasksList.remove(fileName);
    }

    private void cancelUploadTaskAndRemove(String fileName) {
        // remove returns null when the pair was already removed by success or an earlier cancel;
        // cancelUploadTask then does nothing.
        cancelUploadTask(mTasksList.remove(fileName));
    }

    private void cancelUploadTask(StorageTasksObj obj) {
        if (obj != null) {
            // A finished transfer cannot be cancelled, so its stored file is deleted instead; an
            // unfinished one is cancelled.
            if (obj.getFileTask().isComplete())
                deleteFileFromFirebase(obj.getFilePath());
            else obj.getFileTask().cancel();

            if (obj.getThumbnailTask().isComplete())
                deleteFileFromFirebase(obj.getThumbnailPath());
            else obj.getThumbnailTask().cancel();
        }
    }

    private void deleteFileFromFirebase(String path) {
        // Blank or null paths are ignored, and the result of the delete request is not observed.
        if (path != null && !path.trim().isEmpty()) {
            StorageReference imageRef = FirebaseStorage.getInstance().getReference().child(path);
            imageRef.delete();
        }
    }

}
