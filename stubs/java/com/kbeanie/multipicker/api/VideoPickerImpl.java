// Stand-in for multipicker's video picker base (com.kbeanie:multipicker, not served): on submit it
// builds a ChosenVideo for each picked file (size, and with metadata on: pixel size, rotation and
// duration; with previews on: a JPEG of a frame) and hands them to the callback, or the callback's
// onError with the failure.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class VideoPickerImpl extends Picker {

    private VideoPickerCallback mCallback;
    private boolean mGeneratePreviewImages;

    VideoPickerImpl(Activity activity, Fragment fragment, String outputPath) {
        super(activity, fragment, outputPath);
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        mCallback = callback;
    }

    public void shouldGeneratePreviewImages(boolean generatePreviewImages) {
        mGeneratePreviewImages = generatePreviewImages;
    }

    public void submit(Intent data) {
        List<ChosenVideo> videos = new ArrayList<>();
        try {
            for (File file : getChosenFiles(data)) {
                videos.add(toChosenVideo(file));
            }
        } catch (IOException | RuntimeException e) {
            mCallback.onError(e.getMessage());
            return;
        }
        mCallback.onVideosChosen(videos);
    }

    private ChosenVideo toChosenVideo(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("No video at " + file);
        }
        String path = file.getAbsolutePath();
        int width = 0;
        int height = 0;
        int rotation = 0;
        long duration = 0;
        String preview = null;
        if (mGenerateMetadata || mGeneratePreviewImages) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                if (mGenerateMetadata) {
                    width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    rotation = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                }
                if (mGeneratePreviewImages) {
                    preview = saveJpeg(retriever.getFrameAtTime(), file.getName().replaceAll("\\.[^.]*$", "") + "_preview");
                }
            } finally {
                retriever.release();
            }
        }
        return new ChosenVideo(path, file.length(), width, height, rotation, duration, preview);
    }

    private static long number(String value) {
        return value != null ? Long.parseLong(value) : 0;
    }
}
