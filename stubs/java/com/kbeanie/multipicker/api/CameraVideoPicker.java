// Stand-in for multipicker's CameraVideoPicker (com.kbeanie:multipicker, not served): records a
// video with the system camera (request code 6444) into a new file whose path pickVideo returns;
// a picker rebuilt with that path handles the result.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraVideoPicker extends VideoPickerImpl {

    public static final int PICK_VIDEO_CAMERA = 6444;

    public CameraVideoPicker(Activity activity) {
        super(activity, null, null);
    }

    public CameraVideoPicker(Fragment fragment) {
        super(null, fragment, null);
    }

    public CameraVideoPicker(Activity activity, String path) {
        super(activity, null, path);
    }

    public CameraVideoPicker(Fragment fragment, String path) {
        super(null, fragment, path);
    }

    public String pickVideo() {
        String path = newOutputPath(Environment.DIRECTORY_MOVIES, ".mp4");
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))), PICK_VIDEO_CAMERA);
        return path;
    }
}
