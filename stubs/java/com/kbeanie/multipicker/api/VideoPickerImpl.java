// Stand-in for multipicker's video picker base (com.kbeanie:multipicker, not served): on submit it
// builds a ChosenVideo for each picked file and hands them to the callback, or the callback's
// onError with the failure. No video metadata or preview image is read by the app, so none is made.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class VideoPickerImpl extends Picker {

    private VideoPickerCallback mCallback;

    VideoPickerImpl(Activity activity, Fragment fragment, String outputPath) {
        super(activity, fragment, outputPath);
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        mCallback = callback;
    }

    public void shouldGeneratePreviewImages(boolean generatePreviewImages) {
    }

    public void submit(Intent data) {
        List<ChosenVideo> videos = new ArrayList<>();
        try {
            for (File file : getChosenFiles(data)) {
                if (!file.isFile()) {
                    throw new IOException("No video at " + file);
                }
                videos.add(new ChosenVideo(file.getAbsolutePath(), file.length()));
            }
        } catch (IOException e) {
            mCallback.onError(e.getMessage());
            return;
        }
        mCallback.onVideosChosen(videos);
    }
}
