package com.solledex.wallahamal.app.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.presentation.splash.view.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

public class HamalSchemeParser {
    /**
     * The pikud and notifications paths are matched with contains, so they may appear anywhere in
     * the link.
     */
    private static final String SCHEME_PIKUD = "settings/pikud";
    private static final String SCHEME_NOTIFICATION = "settings/notifications";
    public final static String SCHEME_POST_ID = "postId";

    private static final String HTTP_POST = "post/";
    private static final String HTTP_HASH_TAG = "hashtag/";
    public static final String SCHEME_HAMAL = "wallahamal://";

    /**
     * Matched with startsWith, so https links take this route as well.
     */
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_MAIN_FEED = "main";
    private static final String SCHEME_SECONDARY_FEED = "elections_feed";

    private static final String SCHEME_VIDEO_FEED = "video_feed";
    private static final String SCHEME_SETTINGS = "settings";
    private static final String SCHEME_SETTINGS_PROFILE = "settings/profile";

    private static final String SCHEME_HASH_TAG_NAME = "hashtagName";
    private static final String SCHEME_HASH_TAG_ID = "hashtagId";
    private static final String SCHEME_WEATHER = "weather";

    private HamalSchemeParser() {
    }

    /**
     * Only post links are acted on here, and only when the caller is SplashActivity; any other
     * link or caller does nothing. replace removes every occurrence of the prefix, not just the
     * leading one.
     */
    public static void parseCommentsPostActivitySchemeFromSplash(Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String scheme = bundle.getString("scheme");
        if (scheme != null) {

            if (scheme.startsWith(SCHEME_HAMAL)) {
                scheme = scheme.replace(SCHEME_HAMAL, "");
            }

            if (activity instanceof SplashActivity) {
                HashMap<String, String> params = UrlUtil.Companion.splitUrlParams(scheme);

                if (params.containsKey(SCHEME_POST_ID))
                    handlePostScheme(params, activity, bundle, schemeListener);
            }

        }
    }

    public static void schemeParse(Activity activity, Bundle bundle, SchemeListener schemeListener) {

        String scheme = bundle.getString("scheme");

        if (scheme != null) {
            if (scheme.startsWith(SCHEME_HTTP)) {
                parseStartsWithHttp(scheme, activity, bundle, schemeListener);
            } else {
                if (scheme.startsWith(SCHEME_HAMAL))
                    scheme = scheme.replace(SCHEME_HAMAL, "");

                parseStartsWithHamal(activity, bundle, schemeListener, scheme);
            }


        }
    }

    private static void parseStartsWithHttp(String scheme, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        try {
            URI uri = new URI(scheme);
            scheme = SCHEME_HTTP + "://" + uri.getHost() + uri.getPath();

            // Matched by substring in this order, so a path containing both post/ and hashtag/ is
            // treated as a post. Links matching none of the three are ignored.
            if (scheme.contains(HTTP_POST))
                handlePostHttp(scheme, activity, bundle, schemeListener);
            else if (scheme.contains(HTTP_HASH_TAG))
                handleHashTagHttp(scheme, activity, schemeListener);
            else if (scheme.contains(SCHEME_WEATHER)) {
                if (schemeListener != null)
                    schemeListener.onWeatherScheme();
            }
        } catch (Exception e) {
            // Bad URI syntax, and any exception from the handlers, is printed and swallowed, so
            // the caller gets no signal.
            e.printStackTrace();
        }
    }

    private static void parseStartsWithHamal(Activity activity, Bundle bundle, SchemeListener schemeListener, String scheme) {
        // The pikud and notifications checks run before the generic settings prefix, so
        // settings/pikud never reaches onSettingsScheme.
        if (scheme.startsWith(SCHEME_SECONDARY_FEED))
            handleSecondaryFeedScheme(activity, schemeListener);
        else {
            if (scheme.contains(SCHEME_PIKUD))
                handlePikudScheme(activity, schemeListener);
            else if (scheme.contains(SCHEME_NOTIFICATION))
                handleNotificationScheme(activity, schemeListener);
            else {

                if (scheme.startsWith(SCHEME_MAIN_FEED)) {
                    if (schemeListener != null)
                        schemeListener.onMainFeedScheme();
                } else if (scheme.startsWith(SCHEME_VIDEO_FEED)) {
                    if (schemeListener != null)
                        schemeListener.onVideoFeedScheme();
                } else if (scheme.startsWith(SCHEME_SETTINGS) && !scheme.startsWith(SCHEME_SETTINGS_PROFILE)) {
                    if (schemeListener != null)
                        schemeListener.onSettingsScheme();
                } else if (scheme.startsWith(SCHEME_SETTINGS_PROFILE)) {
                    if (schemeListener != null)
                        schemeListener.onSettingsProfileScheme();
                } else if (scheme.startsWith(SCHEME_WEATHER)) {
                    if (schemeListener != null)
                        schemeListener.onWeatherScheme();
                } else {
                    // The fallback reads query parameters. postId wins over hashtagId, and a link
                    // with neither does nothing.
                    HashMap<String, String> params = UrlUtil.Companion.splitUrlParams(scheme);

                    if (params.containsKey(SCHEME_POST_ID))
                        handlePostScheme(params, activity, bundle, schemeListener);
                    else if (params.containsKey(SCHEME_HASH_TAG_ID))
                        handleHashTagScheme(params, activity, schemeListener);
                }
            }


        }
    }

    private static void handlePostHttp(String scheme, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        scheme = scheme.substring(scheme.indexOf(HTTP_POST) + 5, scheme.length());
        // The literal text "null" becomes a null post id.
        bundle.putString("extra_post_id", scheme.equals("null") ? null : scheme);
        Nav.openCommentsPostActivityFromScheme(activity, bundle);

        if (schemeListener != null)
            schemeListener.onActivityStarted();
    }

    private static void handlePostScheme(HashMap<String, String> params, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String value = params.get(SCHEME_POST_ID);

        // A missing or empty id opens nothing and does not notify the listener.
        if (value != null && !value.isEmpty()) {
            bundle.putString("extra_post_id", value);
            Nav.openCommentsPostActivityFromScheme(activity, bundle);

            if (schemeListener != null)
                schemeListener.onActivityStarted();
        }
    }

    private static void handlePikudScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openPikudAorefActivity(activity);

        if (schemeListener != null)
            schemeListener.onActivityStarted();
    }

    private static void handleNotificationScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openNotificationActivity(activity);

        if (schemeListener != null)
            schemeListener.onActivityStarted();
    }

    private static void handleSecondaryFeedScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openSecondaryFeedActivity(activity);

        if (schemeListener != null)
            schemeListener.onActivityStarted();
    }

    private static void handleHashTagScheme(HashMap<String, String> params, Activity activity, SchemeListener schemeListener) {
        String value = params.get(SCHEME_HASH_TAG_ID);
        String name = params.get(SCHEME_HASH_TAG_NAME);

        // Both the id and the name are required. The name is URL-decoded and prefixed with '#', so
        // hashtagName=a%20b shows as "#a b".
        if (value != null && !value.isEmpty() && name != null && !name.isEmpty()) {
            Nav.openHashTagActivity(activity, "#" + decodeString(name), value);

            if (schemeListener != null)
                schemeListener.onActivityStarted();
        }
    }

    private static void handleHashTagHttp(String scheme, Activity activity, SchemeListener schemeListener) {
        // 8 is the length of "hashtag/". Web links carry only the id, so the hashtag screen gets
        // an empty name.
        scheme = scheme.substring(scheme.indexOf(HTTP_HASH_TAG) + 8, scheme.length());
        Nav.openHashTagActivity(activity, "", scheme.equals("null") ? null : scheme);

        if (schemeListener != null)
            schemeListener.onActivityStarted();
    }

    private static String decodeString(String value) {
        try {
            // Decodes %XX escapes as UTF-8 and turns '+' into a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {

        }
        return null;
    }

    public static Bundle handleComingFromScheme(Context context, Intent intent) {
        String scheme;
        String utm_params;

        // Priority is push_scheme, then url, then the Intent data. Links from the data use the raw
        // data string as their UTM value, which may be null.
        if (intent.getStringExtra("push_scheme") != null) {
            scheme = intent.getStringExtra("push_scheme");
            utm_params = getUTM(scheme);
        } else if (intent.getStringExtra("url") != null) {
            scheme = intent.getStringExtra("url");
            utm_params = getUTM(scheme);
        } else {
            scheme = intent.getDataString();
            utm_params = intent.getDataString();
        }

        boolean schemeFromShare = intent.getBooleanExtra("push_scheme_from_share", false);
        // Cancels the shared push's notification using push_id parsed as an int. A missing or
        // non-numeric push_id makes Integer.valueOf throw NumberFormatException.
        if (schemeFromShare) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(Integer.valueOf(intent.getStringExtra("push_id")));
        }
        Bundle bundle = new Bundle();
        // "scheme" is the key that schemeParse and parseCommentsPostActivitySchemeFromSplash read.
        bundle.putString("scheme", scheme);
        bundle.putString("utm_params", utm_params);
        bundle.putBoolean("scheme_from_share", schemeFromShare);
        bundle.putBoolean("from_push", intent.getBooleanExtra("from_push", false));
        return bundle;
    }

    private static String getUTM(String scheme) {
        // A link that already carries utm_source is its own UTM value. Otherwise a fixed link
        // tagging the visit as a push-notification campaign is used.
        if (scheme != null && scheme.contains("utm_source")) {
            return scheme;
        }
        return "wallahamal://push?utm_source=Notifications&utm_medium=push&utm_campaign=push_notification";
    }
}
