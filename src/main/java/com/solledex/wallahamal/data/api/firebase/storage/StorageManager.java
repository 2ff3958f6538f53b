/*
 * Uploads a profile picture, and pairs of a full media file with its thumbnail, to Firebase
 * Storage under a folder named by the current user id. It reports progress, failure and download
 * URLs through a StorageEventsCallBack. For a pair, both uploads start at once. mTasksList keeps
 * the live task pair under its file name, so the returned StorageCancelTask or disposeAll can
 * cancel it or delete it. mFilePaths records the remote paths of finished uploads so they can be
 * removed later. Callbacks go quiet, and late-finishing files are deleted, once either the
 * per-upload flag or the shared dispose flag is set.
 */
package com.solledex.wallahamal.data.api.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.solledex.wallahamal.app.utils.FileUtils;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.AttachedMedia;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StorageManager {

    /**
     * Each format takes the user id and then the file name; with id u1 and name 123,
     * PATH_IMAGES_FULL gives u1/images/full/123.
     */
    public static final String PATH_PROFILE = "%s/profile/%s";
    public static final String PATH_IMAGES_FULL = "%s/images/full/%s";
    public static final String PATH_IMAGES_THUMB = "%s/images/thumb/%s";
    public static final String PATH_VIDEO_FULL = "%s/videos/full/%s";
    public static final String PATH_VIDEO_THUMB = "%s/videos/thumb/%s";
    private static final String PROFILE_NAME = "profileImage";

    /**
     * Live upload pairs, keyed by the timestamp file name that a full file and its thumbnail
     * share; an entry leaves on success, cancel or dispose.
     */
    private HashMap<String, StorageTasksObj> mTasksList;
    /**
     * Maps a local file path to up to two remote paths. The first upload from a path fills slot 0,
     * any later one overwrites slot 1, and an unfilled slot stays null.
     */
    private HashMap<String, String[]> mFilePaths;
    /**
     * Set only by disposeAll and read by every pair listener, so once set it silences the
     * callbacks of all pair uploads started by this instance.
     */
    private AtomicBoolean mDisposeAllUploads;

    public StorageManager(){
        mTasksList = new HashMap<>();
        mFilePaths = new HashMap<>();
        mDisposeAllUploads = new AtomicBoolean(false);
    }

    /**
     * Reads the whole file into memory and uploads it under a timestamp name. It is not tracked in
     * mTasksList, so neither a cancel handle nor disposeAll affects it.
     */
    public void uploadProfileImage(Activity activity, String imagePath, StorageEventsCallBack storageEventsCallBack){

        String fileName = String.valueOf(System.currentTimeMillis());
        StorageReference profileStoragePref = getStoragePref(PATH_PROFILE, fileName);

        byte[] data = FileUtils.readFileToByteArray(imagePath);

        UploadTask uploadTask = profileStoragePref.putBytes(data);
        // Activity-scoped listeners are dropped when the activity stops. The success callback
        // fires only after the download URL has also resolved.
        uploadTask.addOnSuccessListener(activity, taskSnapshot -> {
            Task<Uri> taskRemotePath = taskSnapshot.getStorage().getDownloadUrl();
            taskRemotePath.addOnSuccessListener(uri -> {
                String remotePath = uri.toString();
                if (storageEventsCallBack != null) {
                    storageEventsCallBack.onUploadProfileSuccess(remotePath);
                }
            });

        });

        uploadTask.addOnFailureListener(activity, e -> {
            if(storageEventsCallBack != null){
                storageEventsCallBack.onUploadFail();
            }
        });

        uploadTask.addOnProgressListener(taskSnapshot -> {
            // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048 bytes
            // gives 25.
            int completionPercentage = (int) (100 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
            if(storageEventsCallBack != null){
                storageEventsCallBack.onProgressUpdate(completionPercentage);
            }
        });
    }

    /**
     * Returns a handle that cancels the pair: it sets this upload's flag, takes its tasks out of
     * mTasksList, cancels each unfinished task and deletes each finished file.
     */
    public StorageCancelTask uploadImage(String imagePath, String imageThumbnailPath, StorageEventsCallBack storageEventsCallBack) {

        // Per-upload cancel flag, captured by every listener below and by the returned handle.
        AtomicBoolean cancelAndDispose = new AtomicBoolean(false);

        String fileName = getFileName();

        StorageReference imageFileStoragePref = getStoragePref(PATH_IMAGES_FULL, fileName);
        StorageReference imageFileThumbnailStoragePref = getStoragePref(PATH_IMAGES_THUMB, fileName);

        byte[] modifiedImageData = FileUtils.readFileToByteArray(imagePath);
        byte[] modifiedImageThumbData = FileUtils.readFileToByteArray(imageThumbnailPath);

        // fullSize and totalSize split the 0 to 100 progress range, so the full file fills the
        // first share and the thumbnail fills the rest.
        int fullSize = modifiedImageData.length;
        long totalSize = modifiedImageData.length + modifiedImageThumbData.length;

        // Both uploads start here and run in parallel; listeners added later still receive a
        // result already reached, because Play Services tasks deliver to late listeners.
        UploadTask uploadFullTask = imageFileStoragePref.putBytes(modifiedImageData);
        UploadTask uploadThumbTask = imageFileThumbnailStoragePref.putBytes(modifiedImageThumbData);

        String remoteImagePath = imageFileStoragePref.getPath();
        String remoteImageThumbPath = imageFileThumbnailStoragePref.getPath();

        // Registered before any listener is attached, so a cancel issued right after this call
        // still finds the pair.
        addTasks(fileName, uploadFullTask, uploadThumbTask, remoteImagePath, remoteImageThumbPath);

        // The thumbnail's success, failure and progress listeners are attached only inside this
        // success path, so a failed full upload never produces thumbnail events.
        uploadFullTask.addOnSuccessListener(taskSnapshot -> {
            Task<Uri> taskUri = taskSnapshot.getStorage().getDownloadUrl();
            taskUri.addOnSuccessListener(uri -> {
                String remoteURLOriginal = uri.toString();
                // Recorded only after the URL resolves; from then on deleteFile and disposeAll can
                // find the full file.
                addFilePath(imagePath, remoteImagePath);
                // Fires at once if the thumbnail finished first. If the upload was cancelled or
                // disposed meanwhile, the recorded remote files are deleted and no success is
                // reported.
                uploadThumbTask.addOnSuccessListener(taskSnapshot1 -> {
                    if (cancelAndDispose.get() || mDisposeAllUploads.get()) {
                         deleteFile(imagePath, imageThumbnailPath);
                         return;
                    } else {
                        addFilePath(imageThumbnailPath, remoteImageThumbPath);
                    }
                    // Once the entry is gone, a later cancel finds nothing, so a finished pair is
                    // not deleted by it.
                    removeTasks(fileName);
                    if (storageEventsCallBack != null) {
                        Task<Uri> taskUriThumb = taskSnapshot1.getStorage().getDownloadUrl();
                        taskUriThumb.addOnSuccessListener(uri1 -> {
                            String remoteURLThumb = uri1.toString();
                            // Each RemoteInfo pairs a download URL with the storage path taken
                            // from that snapshot's metadata.
                            AttachedMedia.RemoteInfo remoteInfoOriginal = new AttachedMedia.RemoteInfo(remoteURLOriginal, taskSnapshot.getMetadata().getPath());
                            AttachedMedia.RemoteInfo remoteInfoThumb = new AttachedMedia.RemoteInfo(remoteURLThumb, taskSnapshot1.getMetadata().getPath());
                            storageEventsCallBack.onUploadImageSuccess(remoteInfoOriginal, remoteInfoThumb);
                        });
                    }

                });

            });

            uploadThumbTask.addOnFailureListener(e -> {
                // Thumbnail failures reach the callback only while neither flag is set, so
                // failures that follow a cancel or dispose stay silent.
                if (!cancelAndDispose.get() && !mDisposeAllUploads.get() && storageEventsCallBack != null) {
                    storageEventsCallBack.onUploadFail();
                }
            });

            uploadThumbTask.addOnProgressListener(thumbSnapshot -> {
                if (!cancelAndDispose.get() && !mDisposeAllUploads.get() && storageEventsCallBack != null) {
                    // Example with a 900-byte file and a 100-byte thumbnail: 50 thumbnail bytes
                    // give (900 + 50) * 100 / 1000 = 95.
                    int completionPercentage = (int) ((fullSize + thumbSnapshot.getBytesTransferred()) * 100 / totalSize);
                    storageEventsCallBack.onProgressUpdate(completionPercentage);
                }
            });

        });

        uploadFullTask.addOnFailureListener(e -> {
            // The flag checks keep failures caused by a cancel or dispose from being reported as
            // upload errors.
            if (!cancelAndDispose.get() && !mDisposeAllUploads.get()) {
                if (storageEventsCallBack != null) {
                    storageEventsCallBack.onUploadFail();
                }
            }
        });

        uploadFullTask.addOnProgressListener(taskSnapshot -> {
            if (!cancelAndDispose.get() && !mDisposeAllUploads.get()) {
                // Same example: 450 of the 900 full-file bytes give 45, and the full file alone
                // tops out at 90.
                int completionPercentage = (int) (100 * taskSnapshot.getBytesTransferred() / totalSize);
                if (storageEventsCallBack != null) {
                    storageEventsCallBack.onProgressUpdate(completionPercentage);
                }
            }
        });

        // The flag is set before cancelling, so listeners that fire because of the cancel stay
        // silent.
        return () -> {
            cancelAndDispose.set(true);
            cancelUploadTaskAndRemove(fileName);
        };
    }


    /**
     * Same flow as uploadImage, with the video folders and onUploadVideoSuccess; the ordering,
     * progress and cancel rules there apply here too.
     */
    public StorageCancelTask uploadVideo(String videoPath, String videoThumbnailPath, StorageEventsCallBack storageEventsCallBack) {

        AtomicBoolean cancelAndDispose = new AtomicBoolean(false);

        String fileName = getFileName();

        StorageReference videoFileStoragePref = getStoragePref(PATH_VIDEO_FULL, fileName);
        StorageReference imageFileThumbnailStoragePref = getStoragePref(PATH_VIDEO_THUMB, fileName);

        byte[] modifiedVideoData = FileUtils.readFileToByteArray(videoPath);
        byte[] modifiedVideoThumbData = FileUtils.readFileToByteArray(videoThumbnailPath);

        int fullSize = modifiedVideoData.length;
        long totalSize = modifiedVideoData.length + modifiedVideoThumbData.length;

        UploadTask uploadFullTask = videoFileStoragePref.putBytes(modifiedVideoData);
        UploadTask uploadThumbTask = imageFileThumbnailStoragePref.putBytes(modifiedVideoThumbData);

        String remoteVideoPath = videoFileStoragePref.getPath();
        String remoteVideoThumbPath = imageFileThumbnailStoragePref.getPath();

        addTasks(fileName, uploadFullTask, uploadThumbTask, remoteVideoPath, remoteVideoThumbPath);

        uploadFullTask.addOnSuccessListener(taskSnapshot -> {
            Task<Uri> task = taskSnapshot.getStorage().getDownloadUrl();
            task.addOnSuccessListener(uri -> {
                String remoteURLOriginal = uri.toString();
                addFilePath(videoPath, remoteVideoPath);
                uploadThumbTask.addOnSuccessListener(taskSnapshot1 -> {
                    // Cancelled or disposed before the thumbnail finished: both recorded remote
                    // files are removed instead of reporting success.
                    if (cancelAndDispose.get() || mDisposeAllUploads.get()) {
                        deleteFile(videoPath, videoThumbnailPath);
                        return;
                    } else {
                        addFilePath(videoThumbnailPath, remoteVideoThumbPath);
                    }
                    removeTasks(fileName);
                    if (storageEventsCallBack != null) {
                        Task<Uri> taskUriThumb = taskSnapshot1.getStorage().getDownloadUrl();
                        taskUriThumb.addOnSuccessListener(uri1 -> {
                            String remoteURLThumb = uri1.toString();
                            AttachedMedia.RemoteInfo remoteInfoOriginal = new AttachedMedia.RemoteInfo(remoteURLOriginal, taskSnapshot.getMetadata().getPath());
                            AttachedMedia.RemoteInfo remoteInfoThumb = new AttachedMedia.RemoteInfo(remoteURLThumb, taskSnapshot1.getMetadata().getPath());
                            storageEventsCallBack.onUploadVideoSuccess(remoteInfoOriginal, remoteInfoThumb );
                        });
                    }

                });

            });

            uploadThumbTask.addOnFailureListener(e -> {
                if (!cancelAndDispose.get() && !mDisposeAllUploads.get() && storageEventsCallBack != null) {
                    storageEventsCallBack.onUploadFail();
                }
            });

            uploadThumbTask.addOnProgressListener(thumbSnapshot -> {
                if (storageEventsCallBack != null && !cancelAndDispose.get() && !mDisposeAllUploads.get()) {
                    int completionPercentage = (int) ((fullSize + thumbSnapshot.getBytesTransferred()) * 100 / totalSize);
                    storageEventsCallBack.onProgressUpdate(completionPercentage);
                }
            });

        });

        uploadFullTask.addOnFailureListener(e -> {
            if (storageEventsCallBack != null && !cancelAndDispose.get() && !mDisposeAllUploads.get()) {
                storageEventsCallBack.onUploadFail();
            }
        });

        uploadFullTask.addOnProgressListener(taskSnapshot -> {
            if (storageEventsCallBack != null && !cancelAndDispose.get() && !mDisposeAllUploads.get()) {
                int completionPercentage = (int) (100 * taskSnapshot.getBytesTransferred() / totalSize);
                storageEventsCallBack.onProgressUpdate(completionPercentage);
            }
        });

        return () -> {
            cancelAndDispose.set(true);
            cancelUploadTaskAndRemove(fileName);
        };
    }

    /**
     * Builds the reference from the storage root and reads the user id on each call, so the folder
     * belongs to whoever is signed in at that moment.
     */
    private StorageReference getStoragePref(String path, String fileName){
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        return storageRef.child(String.format(path , HamalAuthManager.getCurrentUserId(), fileName));
    }

    /**
     * Current time in milliseconds, used both as the remote file name and as the mTasksList key.
     */
    private String getFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    private void addTasks(String fileName, UploadTask uploadFullTask, UploadTask uploadThumbTask, String remoteImagePath, String remoteImageThumbPath) {
        StorageTasksObj storageTasksObj = new StorageTasksObj(uploadFullTask, uploadThumbTask, remoteImagePath, remoteImageThumbPath);
        mTasksList.put(fileName , storageTasksObj);
    }

    /**
     * Example: the first call for a path stores [remote, null]; a second call with another remote
     * path gives [remote, remote2].
     */
    private void addFilePath(String originalPath, String remotePath){
        if(mFilePaths.containsKey(originalPath)){
            String[] paths = mFilePaths.get(originalPath);
            paths[1] = remotePath;
        }else{
            String[] paths = new String[2];
            paths[0] = remotePath;
            mFilePaths.put(originalPath, paths);
        }
    }

    /**
     * Does nothing once disposal has started, because disposeAll clears the whole map itself.
     */
    private void removeTasks(String fileName) {
        if(mDisposeAllUploads.get() || mTasksList == null){
            return;
        }
        mTasksList.remove(fileName);
    }

    /**
     * The entry is removed before cancelling, so a second call for the same name finds nothing and
     * does nothing.
     */
    private void cancelUploadTaskAndRemove(String fileName) {
        StorageTasksObj tasksObj = mTasksList.remove(fileName);
        cancelUploadTask(tasksObj);
    }

    /**
     * Each task is handled separately. A complete one has its remote file deleted by path;
     * isComplete is also true after a failure or cancel. An unfinished one is cancelled.
     */
    private void cancelUploadTask(StorageTasksObj storageTasksObj) {

        if(storageTasksObj != null){
            UploadTask uploadTaskImage = storageTasksObj.getFileTask();
            if(uploadTaskImage.isComplete()){
                deleteFileFromFirebase(storageTasksObj.getFilePath());
            }else{
                uploadTaskImage.cancel();
            }

            UploadTask thumbTask = storageTasksObj.getThumbnailTask();
            if(thumbTask.isComplete()){
                deleteFileFromFirebase(storageTasksObj.getThumbnailPath());
            }else{
                thumbTask.cancel();
            }
        }
    }

    /**
     * Null or blank paths are skipped, which also covers the null slot left in mFilePaths arrays;
     * the result of the delete is not observed.
     */
    private void deleteFileFromFirebase(String remotePath){
        if(remotePath != null && !remotePath.trim().isEmpty()){
            FirebaseStorage.getInstance().getReference().child(remotePath).delete();
        }
    }

    /**
     * Deletes every remote copy recorded for either local path and drops those entries; a path
     * with no entry is ignored.
     */
    public void deleteFile(String originalPath, String thumbPath) {
        if(originalPath != null && mFilePaths.containsKey(originalPath)){
            String[] filePaths = mFilePaths.remove(originalPath);
            for (String filePath : filePaths) {
                deleteFileFromFirebase(filePath);
            }
        }
        if(thumbPath != null && mFilePaths.containsKey(thumbPath)){
            String[] filePaths = mFilePaths.remove(thumbPath);
            for (String filePath : filePaths) {
                deleteFileFromFirebase(filePath);
            }
        }
    }

    /**
     * Sets the shared flag first so listeners fired by the cancels below report nothing. It then
     * cancels or deletes every tracked pair and every recorded remote file before clearing both
     * maps.
     */
    public void disposeAll() {
        mDisposeAllUploads.set(true);
        Set<String> keys = mTasksList.keySet();
        for (String key : keys) {
            cancelUploadTask(mTasksList.get(key));
        }
        mTasksList.clear();

        keys = mFilePaths.keySet();
        for (String key : keys) {
            String[] filePaths = mFilePaths.get(key);
            for (String filePath : filePaths) {
                deleteFileFromFirebase(filePath);
            }
        }
        mFilePaths.clear();
    }
}
