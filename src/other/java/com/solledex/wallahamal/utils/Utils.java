/*
 * Small app helpers for profile images and image loading, HTML parsing, logout, version and
 * device-info text, CDN address rewriting and status bar colour. The only shared state is a
 * settings object that getCDNUrl caches on first use; the other methods fetch what they need on
 * each call.
 */
package com.solledex.wallahamal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.solledex.core.utils.WallaUserUtils;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Loaded once by getCDNUrl and never refreshed, so later changes to the stored settings are
     * not seen there.
     */
    private static Settings settings;

    public static String getFacebookProfileImage() {
        // Returns a 200 by 200 profile picture address for the signed-in Facebook user, or null
        // when there is no access token or user id.
        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getUserId() != null) {
            return ImageRequest.getProfilePictureUri(AccessToken.getCurrentAccessToken().getUserId(), 200, 200).toString();
        }
        return null;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Skips loading when any argument is missing or the url is empty, leaving the view
        // unchanged.
        if (imageView != null && context != null && url != null && !url.isEmpty()) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // Legacy mode on Android N and later gives the same parsing as the older single-argument
        // call used below that level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Signs out of Facebook and Firebase first, then clears saved preferences and the app's
     * shortcuts.
     */
    public static void logout(Context context) {
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        ModuleExtentionsKt.getPrefManager().logoutCleanup();
        removeDynamicShortcut(context);
    }

    private static void removeDynamicShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // getSystemService may return null here; the NullPointerException that follows is
                // caught and shortcut cleanup is skipped.
                final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                shortcutManager.removeAllDynamicShortcuts();
                // disable a shortcut programmatically
                List<String> shortcutIds = new ArrayList<>();
                // removeAllDynamicShortcuts leaves pinned copies in place, so "compose" is also
                // disabled by id.
                shortcutIds.add("compose");
                shortcutManager.disableShortcuts(shortcutIds);
            } catch (NullPointerException ignored) {}
        }
    }

    public static String getAppVersionName(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceInformation(Context context) {

        // The lines are separated by <br/> tags rather than newlines. The user id falls back to
        // "Not Loggedin User" when it is empty, and the token line is added only when a token is
        // stored.
        StringBuilder builder = new StringBuilder();
        builder.append("<br/>");
        builder.append("User agent: Android");
        builder.append("<br/>");
        builder.append(String.format("Device name: %s", android.os.Build.MODEL));
        builder.append("<br/>");
        builder.append(String.format("Android Version: %s", Build.VERSION.RELEASE));
        builder.append("<br/>");
        builder.append(String.format("App Version: %s", "2.3.1"));
        builder.append("<br/>");
        builder.append("Device Id: ").append(WallaUserUtils.getUniqueDeviceID(context));
        builder.append("<br/>");

        String userId = HamalAuthManager.getCurrentUserId();
        if (userId != null && !userId.isEmpty())
            builder.append("Firebase User ID: ").append(userId);
        else
            builder.append("Firebase User ID: ").append("Not Loggedin User");

        builder.append("<br/>");
        String token = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        if (token != null && !token.isEmpty())
            builder.append("Firebase User Token: ").append(token);

        return builder.toString();
    }

    public static String getCDNUrl(String url) {

        if (settings == null) {
            settings = ModuleExtentionsKt.getPrefManager().getSettings();
        }

        try {
            // Swaps the Firebase storage host for the app's own base host unless the url already
            // contains that base host. If either setting is null, the exception is ignored and the
            // url comes back unchanged.
            if(url != null && !url.isEmpty() && !url.contains(settings.getWallaHamalBaseUrl())) {
                url = url.replace(settings.getFirebaseBaseUrl(), settings.getWallaHamalBaseUrl());
            }
        } catch (NullPointerException ignored) { }

        return url;
    }

    public static void changeStatusBarColor(AppCompatActivity appCompatActivity, int colorResource) {
        // Below API 21 this method does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = appCompatActivity.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(ContextCompat.getColor(appCompatActivity, colorResource));
        }
    }

}
