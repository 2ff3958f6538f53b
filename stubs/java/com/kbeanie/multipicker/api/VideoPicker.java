// Stand-in for multipicker's VideoPicker (com.kbeanie:multipicker, not served): picks videos
// through the system's content picker (request code 5333).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class VideoPicker extends VideoPickerImpl {

    public static final int PICK_VIDEO_DEVICE = 5333;

    public VideoPicker(Activity activity) {
        super(activity, null, null);
    }

    public VideoPicker(Fragment fragment) {
        super(null, fragment, null);
    }

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mAllowMultiple);
        start(intent, PICK_VIDEO_DEVICE);
    }
}
