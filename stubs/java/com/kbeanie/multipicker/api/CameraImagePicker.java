// Stand-in for multipicker's CameraImagePicker (com.kbeanie:multipicker, not served): takes a
// photo with the system camera (request code 4222) into a new file whose path pickImage returns;
// a picker rebuilt with that path handles the result.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraImagePicker extends ImagePickerImpl {

    public static final int PICK_IMAGE_CAMERA = 4222;

    public CameraImagePicker(Activity activity) {
        super(activity, null, null);
    }

    public CameraImagePicker(Fragment fragment) {
        super(null, fragment, null);
    }

    public CameraImagePicker(Activity activity, String path) {
        super(activity, null, path);
    }

    public CameraImagePicker(Fragment fragment, String path) {
        super(null, fragment, path);
    }

    public String pickImage() {
        String path = newOutputPath(Environment.DIRECTORY_PICTURES, ".jpg");
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))), PICK_IMAGE_CAMERA);
        return path;
    }
}
