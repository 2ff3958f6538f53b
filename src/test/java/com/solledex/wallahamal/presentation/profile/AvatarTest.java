/*
 * Robolectric test of choosing a profile picture. ProfileTest.showProfile shows the profile in a
 * bare host and sets the shared ProfileTest.sHost controller, which tearDown then shuts down.
 * Without storage permission, the avatar tap only requests the permission. Once it is granted, the
 * tap opens a bottom sheet, and its second option starts a GET_CONTENT picker. A red 64x64 PNG in
 * the cache directory is returned as the picker result. The test then checks that the writer saved
 * in preferences and on the server both point to an uploaded file under the writer's uid profile
 * path.
 */
package com.solledex.wallahamal.presentation.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Writer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @After
    public void tearDown() {
        // sHost is set only by showProfile, so every test in this class must call it before
        // tearDown runs.
        ProfileTest.sHost.pause().stop().destroy();
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    @Test
    public void pickedImageIsUploadedAndSaved() throws Exception {
        TestData.saveSettings();
        Writer writer = TestData.signIn("Dana Levi");
        AppCompatActivity host = ProfileTest.showProfile();
        ShadowActivity shadow = shadowOf(host);

        // no storage permission yet: it is asked for, no picker
        host.findViewById(R.id.avatarImgVw).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        Fragment profile = host.getSupportFragmentManager().getFragments().get(0);
        // While the permission is missing, no mediaDialog is added to the profile fragment's child
        // fragment manager.
        assertEquals(null, profile.getChildFragmentManager().findFragmentByTag("mediaDialog"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.findViewById(R.id.avatarImgVw).performClick();
        StartApp.settle();
        DialogFragment picks = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("mediaDialog");
        RecyclerView options = picks.getDialog().findViewById(R.id.bottom_sheet_recycler_view);
        // The sheet's list is measured and laid out by hand at 1080x600 so that its view holders
        // exist; without a layout pass findViewHolderForAdapterPosition(1) returns null.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 600);
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // gallery
        StartApp.settle();
        // The same intent object is handed back to receiveResult below, which is how the shadow
        // routes the result to the request that started the picker.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File png = new File(host.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        StartApp.settle();

        Writer saved = ModuleExtentionsKt.getPrefManager().getWriter();
        assertTrue(saved.getLocalImage());
        // The saved image is a URI string; its path is turned into a File so the test can check
        // that the upload landed on disk.
        File uploaded = new File(Uri.parse(saved.getImage()).getPath());
        assertTrue(uploaded.getPath(), uploaded.isFile() && uploaded.getPath().contains(writer.getUid() + "/profile/"));
        Writer server = TestData.read("writers/" + writer.getUid()).getValue(Writer.class);
        // The server's writer record must carry the same image URI and local-image flag as the one
        // in preferences.
        assertEquals(saved.getImage(), server.getImage());
        assertTrue(server.getLocalImage());
    }
}
