/*
 * General helpers used across the app: loading images, parsing HTML on both old and new APIs, the
 * logout sequence, building a device report, rewriting storage URLs to the app's own host, and
 * tinting the status bar. getCDNUrl keeps the Settings in a static field after its first call.
 * logout signs out of Facebook and Firebase, clears the saved preferences and then removes the app
 * shortcuts, in that order.
 */
package com.solledex.wallahamal.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.solledex.core.utils.WallaUserUtils;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Loaded lazily by getCDNUrl on its first call and reused by every later call.
     */
    private static Settings settings;

    /**
     * Returns a 200×200 profile picture URI for the user of the current Facebook access token, or
     * null when there is no token or user id.
     */
    public static String getFacebookProfileImage() {

        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getUserId() != null) {
            return ImageRequest.getProfilePictureUri(AccessToken.getCurrentAccessToken().getUserId(), 200, 200).toString();
        } else {
            return null;
        }
    }

    public static void loadImage(Context context, String url, ImageView iv) {

        // Silently skips the load when any argument is missing or the URL is empty, so the view
        // keeps whatever it already shows.
        if (iv == null || context == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(context).load(url).into(iv);

    }

    public static Spanned fromHtml(@NonNull String html) {

        // API 24 and above need an explicit mode; FROM_HTML_MODE_LEGACY matches the one-argument
        // form used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static void logout(Context context) {
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        ModuleExtentionsKt.getPrefManager().logoutCleanup();
        removeDynamicShortcut(context);
    }

    private static void removeDynamicShortcut(Context context) {
        // Shortcuts exist only from API 25 (N_MR1). A null ShortcutManager leads to a
        // NullPointerException, which is caught so that logout still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager sm = context.getSystemService(ShortcutManager.class);
                sm.removeAllDynamicShortcuts();
                // After every dynamic shortcut is removed, the pinned shortcut with id "compose"
                // is disabled too, because removeAllDynamicShortcuts does not affect pinned ones.
                List<String> shortcutIds = new ArrayList<>();
                shortcutIds.add("compose");
                // Disable the compose shortcut
                sm.disableShortcuts(shortcutIds);
            } catch (NullPointerException ignored){
            }
        }
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getAppVersionName(Context context){
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Lines are separated by "<br/>" so the text can be shown as HTML. The output starts
     * "<br/>User agent: Android<br/>Device name: …". A user who is not signed in is shown as "Not
     * Loggedin User". The token line is added only when a saved token exists, and it has no break
     * after it.
     */
    public static String getDeviceInformation(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<br/>");
        stringBuilder.append("User agent: Android");
        stringBuilder.append("<br/>");

        stringBuilder.append(String.format("Device name: %s", Build.MODEL));
        stringBuilder.append("<br/>");

        stringBuilder.append(String.format("Android Version: %s", Build.VERSION.RELEASE));
        stringBuilder.append("<br/>");

        stringBuilder.append(String.format("App Version: %s", getAppVersionName(context)));
        stringBuilder.append("<br/>");
        stringBuilder.append("Device Id: ").append(WallaUserUtils.getUniqueDeviceID(context));
        stringBuilder.append("<br/>");

        String firebaseUserId = HamalAuthManager.getCurrentUserId();
        if (firebaseUserId != null && !firebaseUserId.isEmpty()) {
            stringBuilder.append("Firebase User ID: ").append(firebaseUserId);
        } else {
            stringBuilder.append("Firebase User ID: ").append("Not Loggedin User");
        }
        stringBuilder.append("<br/>");

        String firebaseToken = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        if (firebaseToken != null && !firebaseToken.isEmpty()) {
            stringBuilder.append("Firebase User Token: ").append(firebaseToken);
        }

        return stringBuilder.toString();
    }

    /**
     * Rewrites a URL from the Firebase base to the app's own base. For example,
     * "<firebaseBase>/a.jpg" becomes "<hamalBase>/a.jpg". A null or empty URL, or one that already
     * contains the app's base, is returned unchanged.
     */
    public static String getCDNUrl(String url) {

        if (settings == null) {
            settings = ModuleExtentionsKt.getPrefManager().getSettings();
        }

        try {
            if (url != null && !url.isEmpty() && !url.contains(settings.getWallaHamalBaseUrl())) {
                url = url.replace(settings.getFirebaseBaseUrl(), settings.getWallaHamalBaseUrl());
            }
            return url;
        } catch (NullPointerException e) {
            return url;
        }
    }

    public static void changeStatusBarColorByColorRes(AppCompatActivity activity, int color) {
        changeStatusBarColor(activity, ContextCompat.getColor(activity, color));
    }

    public static void changeStatusBarColorByColorString(AppCompatActivity activity, String hexColor) {
        // Color.parseColor throws IllegalArgumentException when the string is not a valid colour
        // such as "#RRGGBB".
        changeStatusBarColor(activity, Color.parseColor(hexColor));
    }

    public static void changeStatusBarColor(AppCompatActivity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor has an effect only when the window draws the system bar background
            // and the translucent status flag is cleared, which the two steps above ensure.
            window.setStatusBarColor(color);
        }
    }
}
