// Stand-in for multipicker's ImagePicker (com.kbeanie:multipicker, not served): picks images
// through the system's content picker (request code 3111).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker extends ImagePickerImpl {

    public static final int PICK_IMAGE_DEVICE = 3111;

    public ImagePicker(Activity activity) {
        super(activity, null, null);
    }

    public ImagePicker(Fragment fragment) {
        super(null, fragment, null);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mAllowMultiple);
        start(intent, PICK_IMAGE_DEVICE);
    }
}
