/*
 * Static helpers that each build an Intent for an in-app screen, a system settings screen, the
 * store or a web page, and start it from the given Context, Activity or Fragment. Each in-app
 * target gets its data as extras under string keys, and these must match the keys the target
 * activity reads. Some helpers use startActivityForResult with fixed request codes (0, 2, 3 and
 * 4), so the result comes back to the caller's onActivityResult. The hashtag title and colour and
 * the PikudAoref autocomplete URL are read from the saved Settings. External URLs try a Custom Tab
 * first, then a plain ACTION_VIEW intent, and finally a toast.
 */
package com.solledex.wallahamal.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.presentation.blocked_writers.BlockedWritersActivity;
import com.solledex.wallahamal.presentation.feed.hashtag.HashTagActivity;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedActivity;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment;
import com.solledex.wallahamal.presentation.feed.writer.WriterPostsActivity;
import com.solledex.wallahamal.presentation.main.view.MainActivity;
import com.solledex.wallahamal.presentation.notifications.NotificationsActivity;
import com.solledex.wallahamal.presentation.post.PostActivity;
import com.solledex.wallahamal.presentation.registration.PreRegistrationActivity;
import com.solledex.wallahamal.presentation.registration.RegistrationActivity;
import com.solledex.wallahamal.presentation.secondary_feed.SecondaryFeedActivity;
import com.solledex.wallahamal.presentation.send_post.SendPostActivity;
import com.solledex.wallahamal.presentation.splash.view.SplashActivity;
import com.solledex.wallahamal.presentation.theme_selection.ThemeSelectionActivity;
import com.solledex.wallahamal.presentation.video_player.VideoPlayerActivity;
import com.solledex.wallahamal.presentation.web.view.WebActivity;
import com.solledex.wallahamal.presentation.z_unused.activities.LeaderBoardActivity;

import java.util.List;
import java.util.Objects;

public class Nav {

    public static void openSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * The writer id and display name go to WriterPostsActivity under two separate keys; either may
     * be null.
     */
    public static void openWriterPostsActivity(Context context, String writerName, String writerId) {

        Intent intent = new Intent(context, WriterPostsActivity.class);
        intent.putExtra("extra_writer_id", writerId);
        intent.putExtra("writer_name", writerName);
        context.startActivity(intent);
    }

    /**
     * Replaces the caller's title with the action tab's title and colour when this hashtag is the
     * one set on the action tab; otherwise the colour extra is sent as null.
     */
    public static void openHashTagActivity(Context context, String title, String hashTagId) {
        String color = null;

        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        Settings.ActionTab actionTab = settings.getActionTab();
        // Objects.equals also counts two null ids as a match, so a null hashTagId picks up the
        // action tab's values when the tab has no hashtag id.
        if (Objects.equals(actionTab.getActionTabContentInfo().getHashtagId(), hashTagId)) {
            title = actionTab.getTitle();
            color = actionTab.getColor();
        }

        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("extra_hashtag_id", hashTagId);
        intent.putExtra("hashtag_name", title);
        intent.putExtra("extra_action_tab_color", color);
        context.startActivity(intent);
    }

    /**
     * Starts playback from position 0; otherwise the same as the overload below.
     */
    public static void openVideoPlayerActivity(Activity context, String postId, String videoUrl, int videoIndexInPost, boolean isStickyPost, String duration, boolean isMediaInitialPlay) {
        openVideoPlayerActivity(context, postId, videoUrl, videoIndexInPost, isStickyPost, duration, 0, isMediaInitialPlay);
    }

    public static void openVideoPlayerActivity(Activity context, String postId, String videoUrl, int videoIndexInPost, boolean isStickyPost, String duration, long videoPosition, boolean isMediaInitialPlay) {
        Intent intent = getVideoPlayerIntent(context,postId, videoUrl, videoIndexInPost, isStickyPost, duration, videoPosition, isMediaInitialPlay);
        // Request code 3 is what the calling activity sees in onActivityResult.
        context.startActivityForResult(intent, 3);
    }

    /**
     * The fragment, not its activity, starts the player, so request code 3 comes back to the
     * fragment's own onActivityResult. The fragment must be attached, because getActivity()
     * supplies the Context for the Intent.
     */
    public static void openVideoPlayerActivityFromVideoFeed(VideoFeedFragment videoFeedFragment,String postId, String videoUrl, int videoIndexInPost, boolean isStickyPost, String duration, long videoPosition, boolean isMediaInitialPlay) {
        Intent intent = getVideoPlayerIntent(videoFeedFragment.getActivity(),postId, videoUrl, videoIndexInPost, isStickyPost, duration, videoPosition, isMediaInitialPlay);
        videoFeedFragment.startActivityForResult(intent, 3);
    }

    /**
     * The caller's isMediaInitialPlay flag arrives here as initVideoAd and is stored under
     * "extra_init_video_ad".
     */
    private static Intent getVideoPlayerIntent(Activity context, String postId, String videoUrl, int videoIndexInPost, boolean isStickyPost, String duration, long videoPosition, boolean initVideoAd) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("extra_post_id", postId);
        intent.putExtra("extra_video_url", videoUrl);
        intent.putExtra("extra_video_index_in_post", videoIndexInPost);
        intent.putExtra("extra_is_sticky_post", isStickyPost);
        intent.putExtra("extra_video_position", videoPosition);
        intent.putExtra("extra_init_video_ad", initVideoAd);
        // The "live" check ignores case, so "LIVE" or "Live" sets extra_is_live to true and sends
        // no duration. A value such as "03:21" sets it to false and passes "03:21" as the
        // duration. A null duration also counts as not live, and the null is passed on.
        if (duration != null && duration.toLowerCase().equals("live")) {
            intent.putExtra("extra_is_live", true);
        } else {
            intent.putExtra("extra_is_live", false);
            intent.putExtra("extra_video_duration", duration);
        }
        return intent;
    }

    /**
     * Unlike the player helper, this check is case-sensitive: only "LIVE" exactly counts as live.
     * A null ligatureMediaType sets neither the live flag nor the duration, so the feed screen
     * falls back to its own defaults.
     */
    public static void openVideoFeedActivity(Activity context, String postId, int videoIndexInPost, String ligatureMediaType) {
        Intent intent = new Intent(context, VideoFeedActivity.class);
        intent.putExtra("extra_post_id", postId);
        intent.putExtra("extra_video_index_in_post", videoIndexInPost);
        if (ligatureMediaType != null) {
            if (ligatureMediaType.equals("LIVE")) {
                intent.putExtra("extra_is_live", true);
            } else {
                intent.putExtra("extra_video_duration", ligatureMediaType);
                intent.putExtra("extra_is_live", false);
            }
        }
        context.startActivity(intent);
    }

    public static void openMainActivity(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its
        // only activity and Back cannot return to the screens before it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openRegistrationActivity(Context context, HamalAuthManager.SignInType signInType) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("registration_type", signInType);
        context.startActivity(intent);
    }

    public static void openSendPostActivity(Activity context) {
        Intent intent = new Intent(context, SendPostActivity.class);
        // Request code 0 comes back to the calling activity when the send screen finishes.
        context.startActivityForResult(intent, 0);
    }

    /**
     * Does nothing if there are no recipients. The message is parsed as HTML into styled text
     * before it is put in EXTRA_TEXT. The "message/rfc822" type limits the handlers to apps that
     * accept email.
     */
    public static void openEmailClient(Context context, String[] recipients, String message, String subject) {
        if (recipients == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        context.startActivity(intent);
    }

    public static void openLeaderBoardActivity(Activity context){
        context.startActivity(new Intent(context, LeaderBoardActivity.class));
    }

    public static void openBlockedWritersActivity(Activity context){
        context.startActivity(new Intent(context, BlockedWritersActivity.class));
    }

    /**
     * Skipped when there is no bundle, or when the caller is already a PostActivity, so one post
     * screen is never stacked on another. extra_go_to_main is set before the bundle is copied, so
     * if the bundle has the same key, the bundle's value wins. The result returns with request
     * code 2.
     */
    public static void openCommentsPostActivityFromScheme(Activity context, Bundle bundle){
        if (bundle != null && !(context instanceof PostActivity)){
            Intent intent = new Intent(context, PostActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("extra_go_to_main", true);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, 2);
        }
    }

    public static void openCommentsPostActivity(Context context, Bundle bundle){

        if (bundle != null && !(context instanceof PostActivity)){
            Intent intent = new Intent(context, PostActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtras(bundle);

            // From an Activity the result returns with request code 4. A non-Activity context
            // cannot receive results, so it starts the screen in a new task instead.
            if (context instanceof  Activity){
                ((Activity)context).startActivityForResult(intent, 4);

            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void openPreRegistrationActivity(Context context){
        context.startActivity(new Intent(context, PreRegistrationActivity.class));
    }

    /**
     * The package is supplied twice: under the standard EXTRA_APP_PACKAGE key, and under the plain
     * "app_package" key together with the app's uid.
     */
    public static void openOsNotificationCenter(Context callingContext) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", callingContext.getPackageName());
        intent.putExtra("app_uid", callingContext.getApplicationInfo().uid);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, callingContext.getPackageName());
        callingContext.startActivity(intent);
    }

    public static void openOsNotificationChannel(Context callingContext, String channelId) {
        // Notification channels exist only from API 26 (O). On older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, channelId);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, callingContext.getPackageName());
            callingContext.startActivity(intent);
        }
    }

    public static void openNotificationActivity(Context callingContext) {
        callingContext.startActivity(new Intent(callingContext, NotificationsActivity.class));
    }

    public static void openPikudAorefActivity(Activity callingContext){
        // The module calls this action to go back to MainActivity, which also clears the task.
        PikudAorefModule.PikudAorefModuleActions pikudAorefModuleActions = () -> Nav.openMainActivity(callingContext, null);

        final String autoCompleteUrl = ModuleExtentionsKt.getPrefManager().getSettings().getPikudAutoCompleteUrl();

        // setListener returns the module itself, so the listener is always attached before the
        // activity starts.
        ModuleExtentionsKt.getPikudAorefModule()
                .setListener(pikudAorefModuleActions)
                .startActivity(callingContext, autoCompleteUrl);
    }

    /**
     * Same listener and URL as openPikudAorefActivity, but the module shows its on-boarding
     * through this activity's support fragment manager instead of starting an activity.
     */
    public static void openPikudAorefOnBoarding(AppCompatActivity callingActivity) {
        PikudAorefModule.PikudAorefModuleActions pikudAorefModuleActions = () -> Nav.openMainActivity(callingActivity, null);

        final String autoCompleteUrl = ModuleExtentionsKt.getPrefManager().getSettings().getPikudAutoCompleteUrl();

        ModuleExtentionsKt.getPikudAorefModule()
                .setListener(pikudAorefModuleActions)
                .startOnBoarding(callingActivity.getSupportFragmentManager(),autoCompleteUrl);
    }

    public static void openThemeSelectionActivity(Context callingContext){
        callingContext.startActivity(new Intent(callingContext, ThemeSelectionActivity.class));
    }

    public static void openGooglePlayStore(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName()));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        boolean installedFound = false;

        for (ResolveInfo info : resolveInfoList)
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")){
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                installedFound = true;
                break;
            }

        // When no matching app is installed, the same details page opens as a web URL through
        // openExternalUrl.
        if (!installedFound){
            openExternalUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static void openSecondaryFeedActivity(Activity activity){
        activity.startActivity(new Intent(activity,SecondaryFeedActivity.class));
    }

    public static void openDeviceDisplaySettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        // NEW_TASK is set because this may be called with a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The title extra is added only when it is non-null. additionalParams is passed under
     * "web_view_add_url_suffix" so that WebActivity can decide whether to extend the URL.
     */
    public static void openWebActivity(Context context, String url, String title, boolean additionalParams) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_url", url);
        if (title != null) {
            intent.putExtra("web_view_title", title);
        }
        intent.putExtra("web_view_add_url_suffix", additionalParams);
        context.startActivity(intent);
    }

    public static void openExternalUrl(Context context, String url) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.addDefaultShareMenuItem();
            // Any exception while building or launching the Custom Tab, including the case where
            // no handler can be found, falls back to a plain ACTION_VIEW intent.
            builder.build().launchUrl(context, Uri.parse(url));
        }
        catch (Exception exceptionOpeningSite) {
            openExternalUrlAsActivity(context, url);
        }
    }

    private static void openExternalUrlAsActivity(Context context, String url){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // The failure is recorded in Crashlytics as a non-fatal exception, and then the user
            // sees a long toast saying that no browser is installed.
            String exceptionMessage = "User tried to open external URL with no browser app installed -> " + e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(new Exception(exceptionMessage));
            if (context == null){
                return;
            }
            Toast.makeText(context, context.getResources().getString(R.string.error_no_browser_installed), Toast.LENGTH_LONG).show();
        }
    }
}
