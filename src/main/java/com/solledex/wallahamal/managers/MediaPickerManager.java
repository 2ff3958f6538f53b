/*
 * Launches camera or gallery pickers for images and videos from either an Activity or a Fragment
 * host, and turns what the user picks into a MediaEvent posted on the default EventBus. A pick
 * method configures a picker and starts it. The host must then pass its activity result to
 * handleActivityResult, which hands the returned Intent to the matching picker and creates one if
 * this manager has none. The picker then calls back onImagesChosen or onVideosChosen, which wrap
 * the list together with the avatar flag given at construction. Camera pickers return an output
 * path that is kept in pickerPath so a camera picker can be rebuilt when the result arrives.
 */
package com.solledex.wallahamal.managers;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaPickerManager implements ImagePickerCallback, VideoPickerCallback {

    public static final int MEDIA_RESULT = 4222;
    /**
     * Request codes matched in handleActivityResult; a result with any other request code is
     * ignored.
     */
    private static final int PICK_IMAGE_INTENT = 3111;
    private static final int CAPTURE_IMAGE_INTENT = 4222;
    private static final int PICK_VIDEO_INTENT = 5333;
    private static final int CAPTURE_VIDEO_INTENT = 6444;

    /**
     * Each constructor sets only one of activity and fragment. Every picker is built on activity
     * when it is non-null, otherwise on fragment.
     */
    private Activity activity;
    private Fragment fragment;
    private ImagePicker imagePicker;
    private VideoPicker videoPicker;
    private CameraImagePicker cameraImagePicker;
    private CameraVideoPicker cameraVideoPicker;
    /**
     * Output path returned by the last camera pick, shared by image and video capture, so the
     * latest capture of either kind overwrites it. handleActivityResult passes it to a camera
     * picker it has to recreate, and it stays null if no camera pick was started on this instance.
     */
    private String pickerPath;
    /**
     * Copied into every MediaEvent so subscribers can tell an avatar pick from other picks.
     */
    private boolean isAvatarSelection;

    public MediaPickerManager(Activity activity, boolean isAvatarSelection) {
        this.activity = activity;
        this.isAvatarSelection = isAvatarSelection;
    }

    public MediaPickerManager(Fragment fragment, boolean isAvatarSelection) {
        this.fragment = fragment;
        this.isAvatarSelection = isAvatarSelection;
    }

    /**
     * Does nothing unless resultCode is RESULT_OK, so a cancelled pick posts no event. Each case
     * reuses the picker that started the pick, which already has its callback and options. If that
     * picker is null, for example on a manager created after the pick was launched, a bare picker
     * is built with this manager as its callback before submit(data) processes the result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_INTENT:
                    if (imagePicker == null) {
                        if (activity != null) {
                            imagePicker = new ImagePicker(this.activity);
                        } else {
                            imagePicker = new ImagePicker(this.fragment);
                        }
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(data);
                    break;
                case CAPTURE_IMAGE_INTENT:
                    if (cameraImagePicker == null) {
                        if (activity != null) {
                            cameraImagePicker = new CameraImagePicker(this.activity, this.pickerPath);
                        } else {
                            cameraImagePicker = new CameraImagePicker(this.fragment, this.pickerPath);
                        }
                        cameraImagePicker.setImagePickerCallback(this);
                    }
                    cameraImagePicker.submit(data);
                    break;
                case PICK_VIDEO_INTENT:
                    if (videoPicker == null) {
                        if (activity != null) {
                            videoPicker = new VideoPicker(this.activity);
                        } else {
                            videoPicker = new VideoPicker(this.fragment);
                        }
                        videoPicker.setVideoPickerCallback(this);
                    }
                    videoPicker.submit(data);
                    break;
                case CAPTURE_VIDEO_INTENT:
                    if (cameraVideoPicker == null) {
                        if (activity != null) {
                            cameraVideoPicker = new CameraVideoPicker(this.activity, this.pickerPath);
                        } else {
                            cameraVideoPicker = new CameraVideoPicker(this.fragment, this.pickerPath);
                        }
                        cameraVideoPicker.setVideoPickerCallback(this);
                    }
                    cameraVideoPicker.submit(data);
                    break;
            }
        }
    }

    /**
     * Builds a fresh camera picker on each call, so options from an earlier capture never carry
     * over. It stores the path that pickImage returns so handleActivityResult can hand it to a
     * recreated picker.
     */
    public void onImageFromCameraSelected() {
        if (activity != null) {
            cameraImagePicker = new CameraImagePicker(this.activity);
        } else {
            cameraImagePicker = new CameraImagePicker(this.fragment);
        }
        cameraImagePicker.setDebugglable(true);
        cameraImagePicker.setCacheLocation(400);
        cameraImagePicker.setImagePickerCallback(this);
        cameraImagePicker.shouldGenerateMetadata(true);
        cameraImagePicker.shouldGenerateThumbnails(true);
        pickerPath = cameraImagePicker.pickImage();
    }

    /**
     * Same flow as the image capture, except that preview images are generated instead of
     * thumbnails and the returned video path goes into pickerPath.
     */
    public void onVideoFromCameraSelected() {
        if (activity != null) {
            cameraVideoPicker = new CameraVideoPicker(this.activity);
        } else {
            cameraVideoPicker = new CameraVideoPicker(this.fragment);
        }
        cameraVideoPicker.setDebugglable(true);
        cameraVideoPicker.setCacheLocation(400);
        cameraVideoPicker.setVideoPickerCallback(this);
        cameraVideoPicker.shouldGenerateMetadata(true);
        cameraVideoPicker.shouldGeneratePreviewImages(true);
        pickerPath = cameraVideoPicker.pickVideo();
    }

    /**
     * Returns without launching when neither host is set. With allowMultiple, several images can
     * be picked, and they all arrive in one onImagesChosen list and so in one event.
     */
    public void onImageFromGallerySelected(boolean allowMultiple) {
        if (activity == null && fragment == null) {
            return;
        }

        if (activity != null) {
            imagePicker = new ImagePicker(this.activity);
        } else {
            imagePicker = new ImagePicker(this.fragment);
        }

        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        if (allowMultiple) {
            imagePicker.allowMultiple();
        }
        imagePicker.setCacheLocation(400);
        imagePicker.pickImage();
    }

    /**
     * Mirrors the gallery image flow for videos, generating preview images rather than thumbnails.
     */
    public void onVideoFromGallerySelected(boolean allowMultiple) {
        if (activity != null) {
            videoPicker = new VideoPicker(this.activity);
        } else {
            videoPicker = new VideoPicker(this.fragment);
        }
        videoPicker.shouldGenerateMetadata(true);
        videoPicker.shouldGeneratePreviewImages(true);
        videoPicker.setVideoPickerCallback(this);
        if (allowMultiple) {
            videoPicker.allowMultiple();
        }
        videoPicker.setCacheLocation(400);
        videoPicker.pickVideo();
    }


    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Type 0 marks an image event; each callback posts exactly one event holding the list as
        // given.
        MediaEvent event = new MediaEvent(0, isAvatarSelection);
        event.setImages(list);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> list) {
        // Type 1 marks a video event, so subscribers check getType before reading getVideos.
        MediaEvent event = new MediaEvent(1, isAvatarSelection);
        event.setVideos(list);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Payload posted on the default EventBus. Type 0 carries images and type 1 carries videos, and
     * the list for the other type stays null because only one setter is called per event.
     */
    public static class MediaEvent {
        private int type;
        private boolean isAvatarSelection;
        private List<ChosenImage> images;
        private List<ChosenVideo> videos;

        public MediaEvent(int type, boolean isAvatarSelection) {
            this.type = type;
            this.isAvatarSelection = isAvatarSelection;
        }

        public int getType() {
            return type;
        }

        public boolean isAvatarSelection() {
            return isAvatarSelection;
        }

        public void setImages(List<ChosenImage> images) {
            this.images = images;
        }

        public void setVideos(List<ChosenVideo> videos) {
            this.videos = videos;
        }

        public List<ChosenImage> getImages() {
            return images;
        }

        public List<ChosenVideo> getVideos() {
            return videos;
        }
    }
}
