// Stand-in for multipicker's image picker base (com.kbeanie:multipicker, not served): on submit it
// builds a ChosenImage for each picked file (size, and with metadata on: pixel size and EXIF
// orientation; with thumbnails on: JPEG copies at 1/2 and 1/4 scale) and hands them to the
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
        String thumbnailSmall = null;
        if (mGenerateThumbnails) {
            String name = file.getName().replaceAll("\\.[^.]*$", "");
            thumbnail = saveJpeg(decodeScaled(path, 2), name + "_thumb");
            thumbnailSmall = saveJpeg(decodeScaled(path, 4), name + "_thumb_small");
        }
        return new ChosenImage(path, file.length(), width, height, orientation, thumbnail, thumbnailSmall);
    }

    private static android.graphics.Bitmap decodeScaled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
