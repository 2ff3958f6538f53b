// Stand-in for multipicker's image picker base (com.kbeanie:multipicker, not served): on submit it
// builds a ChosenImage for each picked file (size, and with metadata on: pixel size and EXIF
// orientation; with thumbnails on: a JPEG copy at half scale) and hands them to the
// callback, or the callback's onError with the failure.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class ImagePickerImpl extends Picker {

    private ImagePickerCallback mCallback;
    private boolean mGenerateThumbnails;

    ImagePickerImpl(Activity activity, Fragment fragment, String outputPath) {
        super(activity, fragment, outputPath);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        mCallback = callback;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        mGenerateThumbnails = generateThumbnails;
    }

    public void submit(Intent data) {
        List<ChosenImage> images = new ArrayList<>();
        try {
            for (File file : getChosenFiles(data)) {
                images.add(toChosenImage(file));
            }
        } catch (IOException e) {
            mCallback.onError(e.getMessage());
            return;
        }
        mCallback.onImagesChosen(images);
    }

    private ChosenImage toChosenImage(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("No image at " + file);
        }
        String path = file.getAbsolutePath();
        int width = 0;
        int height = 0;
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (mGenerateMetadata) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            width = bounds.outWidth;
            height = bounds.outHeight;
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        String thumbnail = null;
        if (mGenerateThumbnails) {
            BitmapFactory.Options half = new BitmapFactory.Options();
            half.inSampleSize = 2;
            thumbnail = saveJpeg(BitmapFactory.decodeFile(path, half), file.getName().replaceAll("\\.[^.]*$", "") + "_thumb");
        }
        return new ChosenImage(path, file.length(), width, height, orientation, thumbnail);
    }
}
