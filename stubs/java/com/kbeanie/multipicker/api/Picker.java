// Stand-in for multipicker's picker base (com.kbeanie:multipicker, not served): starts a system
// picker or capture intent from an Activity or a Fragment, and turns the result into local files.
// A content Uri's bytes are copied into the app's cache folder (multipicker/); a file Uri, or the
// capture output path, is used as it is. The cache location number isn't used: copies always go
// to the cache folder.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

abstract class Picker {

    final Activity mActivity;
    final Fragment mFragment;
    /** Set for a camera picker: the file the capture app writes. */
    String mOutputPath;
    boolean mAllowMultiple;
    boolean mGenerateMetadata;

    Picker(Activity activity, Fragment fragment, String outputPath) {
        mActivity = activity;
        mFragment = fragment;
        mOutputPath = outputPath;
    }

    public void allowMultiple() {
        mAllowMultiple = true;
    }

    public void setCacheLocation(int cacheLocation) {
    }

    public void setDebugglable(boolean debuggable) {
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
        mGenerateMetadata = generateMetadata;
    }

    Context getContext() {
        return mActivity != null ? mActivity : mFragment.requireContext();
    }

    void start(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** A new file for a capture app to write, in the app's files folder. */
    String newOutputPath(String type, String extension) {
        File dir = getContext().getExternalFilesDir(type);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        mOutputPath = new File(dir, System.currentTimeMillis() + extension).getAbsolutePath();
        return mOutputPath;
    }

    List<File> getChosenFiles(Intent data) throws IOException {
        List<File> files = new ArrayList<>();
        if (mOutputPath != null) {
            files.add(new File(mOutputPath));
            return files;
        }
        ClipData clipData = data != null ? data.getClipData() : null;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                files.add(toFile(clipData.getItemAt(i).getUri()));
            }
        } else if (data != null && data.getData() != null) {
            files.add(toFile(data.getData()));
        }
        return files;
    }

    private File toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + String.valueOf(uri.getLastPathSegment()).replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    File getCacheDir() {
        File dir = new File(getContext().getCacheDir(), "multipicker");
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap as a JPEG file in the cache folder; null if there is no bitmap. */
    String saveJpeg(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }
}
