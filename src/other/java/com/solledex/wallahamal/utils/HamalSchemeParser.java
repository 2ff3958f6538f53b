/*
 * Turns an incoming deep link into navigation, whether it is an http(s) address or an app-scheme
 * string: it either opens an activity through Nav or calls back a SchemeListener.
 * handleComingFromScheme runs first on the launching Intent and packs the link into a Bundle under
 * "scheme". schemeParse, or parseCommentsPostActivitySchemeFromSplash, then reads that key from
 * the same Bundle. Post handlers write the post id back into that Bundle before passing it to Nav.
 * Each handler that starts an activity then calls onActivityStarted when a listener is given.
 */
package com.solledex.wallahamal.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.ui_new.splash.view.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

public class HamalSchemeParser {

    private static final String HTTP_POST = "post/";
    private static final String HTTP_HASH_TAG = "hashtag/";

	public static final String SCHEME_HAMAL = "wallahamal://";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_SECONDARY_FEED = "elections_feed";
    private static final String SCHEME_MAIN_FEED = "main";
    private static final String SCHEME_VIDEO_FEED = "video_feed";
    private static final String SCHEME_SETTINGS = "settings";
    private static final String SCHEME_SETTINGS_PROFILE = "settings/profile";
    private static final String SCHEME_WEATHER = "weather";
    private static final String SCHEME_PIKUD = "settings/pikud";
    private static final String SCHEME_NOTIFICATION = "settings/notifications";
    private static final String SCHEME_HASH_TAG_NAME = "hashtagName";
    private static final String SCHEME_HASH_TAG_ID = "hashtagId";
    public static final String SCHEME_POST_ID = "postId";

    private HamalSchemeParser() {
    }

    /**
     * Handles only the post case, and only when called from SplashActivity; any other activity, or
     * a link without a postId parameter, is ignored. replace removes every occurrence of the
     * prefix, not just the leading one.
     */
    public static void parseCommentsPostActivitySchemeFromSplash(Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String scheme = bundle.getString("scheme");
        if (scheme != null) {
            if (scheme.startsWith(HamalSchemeParser.SCHEME_HAMAL)) {
                scheme = scheme.replace(HamalSchemeParser.SCHEME_HAMAL, "");
            }
            if (activity instanceof SplashActivity) {
                HashMap<String, String> parameters = UrlUtil.Companion.splitUrlParams(scheme);
                if (parameters.containsKey(HamalSchemeParser.SCHEME_POST_ID)) {
                    handlePostScheme(parameters, activity, bundle, schemeListener);
                }
            }
        }
    }

    public static void schemeParse(Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String scheme = bundle.getString("scheme");
        if (scheme != null) {
            // The "http" prefix also matches "https" links.
            if (scheme.startsWith(SCHEME_HTTP)) {
                parseStartsWithHttp(scheme, activity, bundle, schemeListener);
            } else {
                if (scheme.startsWith(SCHEME_HAMAL)) {
                    scheme = scheme.replace(SCHEME_HAMAL, "");
                }
                parseStartsWithHamal(activity, bundle, schemeListener, scheme);
            }
        }
    }

    private static void parseStartsWithHttp(String values, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        try {
            final URI uri = new URI(values);
            String url = "http://" + uri.getHost() + uri.getPath();

            // The checks run in this order, so a path containing both "post/" and "hashtag/" is
            // treated as a post.
            if (url.contains(HTTP_POST)) {
                handlePostHttp(url, activity, bundle, schemeListener);
            } else if (url.contains(HTTP_HASH_TAG)) {
                handleHashTagHttp(url, activity, schemeListener);
            } else if (url.contains(SCHEME_WEATHER)) {
                if (schemeListener != null) {
                    schemeListener.onWeatherScheme();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseStartsWithHamal(Activity activity, Bundle bundle, SchemeListener schemeListener, String scheme) {
        // Order matters here. "settings/pikud" and "settings/notifications" are matched with
        // contains before the startsWith tests, and "settings/profile" is tested before
        // "settings"; otherwise all three would fall into the general settings branch.
        if (scheme.startsWith(SCHEME_SECONDARY_FEED)) {
            handleSecondaryFeedScheme(activity, schemeListener);
        } else if (scheme.contains(SCHEME_PIKUD)) {
            handlePikudScheme(activity, schemeListener);
        } else if (scheme.contains(SCHEME_NOTIFICATION)) {
            handleNotificationScheme(activity, schemeListener);
        } else if (scheme.startsWith(SCHEME_MAIN_FEED)) {
            if (schemeListener != null) {
                schemeListener.onMainFeedScheme();
            }
        } else if (scheme.startsWith(SCHEME_VIDEO_FEED)) {
            if (schemeListener != null) {
                schemeListener.onVideoFeedScheme();
            }
        } else if (scheme.startsWith(SCHEME_SETTINGS_PROFILE)) {
            if (schemeListener != null) {
                schemeListener.onSettingsProfileScheme();
            }
        } else if (scheme.startsWith(SCHEME_SETTINGS)) {
            if (schemeListener != null) {
                schemeListener.onSettingsScheme();
            }
        } else if (scheme.startsWith(SCHEME_WEATHER)) {
            if (schemeListener != null) {
                schemeListener.onWeatherScheme();
            }
        } else {
            // Anything else is read as query parameters. postId wins over hashtagId, and a link
            // with neither does nothing.
            HashMap<String, String> parameters = UrlUtil.Companion.splitUrlParams(scheme);
            if (parameters.containsKey(SCHEME_POST_ID)) {
                handlePostScheme(parameters, activity, bundle, schemeListener);
            } else if (parameters.containsKey(SCHEME_HASH_TAG_ID)) {
                handleHashTagScheme(parameters, activity, schemeListener);
            }
        }
    }

    private static void handlePostHttp(String url, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String id = url.substring(url.indexOf(HTTP_POST) + 5, url.length());
        bundle.putString("extra_post_id", (id.equals("null") ? null : id));
        Nav.openCommentsPostActivityFromScheme(activity, bundle);
        if (schemeListener != null) {
            schemeListener.onActivityStarted();
        }
    }

    private static void handlePostScheme(HashMap<String, String> parameters, Activity activity, Bundle bundle, SchemeListener schemeListener) {
        String postId = parameters.get(SCHEME_POST_ID);
        // Unlike the http path, a missing or empty postId opens nothing.
        if (postId != null && !postId.isEmpty()) {
            bundle.putString("extra_post_id", postId);
            Nav.openCommentsPostActivityFromScheme(activity, bundle);
            if (schemeListener != null) {
                schemeListener.onActivityStarted();
            }
        }
    }

    private static void handlePikudScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openPikudAorefActivity(activity);
        if (schemeListener != null) {
            schemeListener.onActivityStarted();
        }
    }

    private static void handleNotificationScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openNotificationActivity(activity);
        if (schemeListener != null) {
            schemeListener.onActivityStarted();
        }
    }

    private static void handleSecondaryFeedScheme(Activity activity, SchemeListener schemeListener) {
        Nav.openSecondaryFeedActivity(activity);
        if (schemeListener != null) {
            schemeListener.onActivityStarted();
        }
    }

    private static void handleHashTagScheme(HashMap<String, String> parameters, Activity activity, SchemeListener schemeListener) {
        String hashTagId = parameters.get(SCHEME_HASH_TAG_ID);
        String hashTagName = parameters.get(SCHEME_HASH_TAG_NAME);
        // Both the id and the display name must be present and non-empty; the name is URL-decoded
        // and shown with a leading "#".
        if (hashTagId != null && !hashTagId.isEmpty() && hashTagName != null && !hashTagName.isEmpty()) {
            Nav.openHashTagActivity(activity, ("#" + decodeString(hashTagName)), hashTagId);
            if (schemeListener != null) {
                schemeListener.onActivityStarted();
            }
        }
    }

    private static void handleHashTagHttp(String url, Activity activity, SchemeListener schemeListener) {
        // Adding 8, the length of "hashtag/", yields the id. Http links carry no hashtag name, so
        // an empty one is passed.
        String id = url.substring(url.indexOf(HTTP_HASH_TAG) + 8, url.length());
        Nav.openHashTagActivity(activity, "", id.equals("null") ? null : id);
        if (schemeListener != null) {
            schemeListener.onActivityStarted();
        }
    }

    /**
     * Returns null only on UnsupportedEncodingException, which UTF-8, a charset every Java
     * platform must support, does not raise.
     */
    private static String decodeString(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Sources are tried in this order: a "push_scheme" extra, then a "url" extra, then the
     * Intent's data. For the first two, utm_params falls back to the fixed push UTM string from
     * getUTM; for the data case, utm_params is the raw data string itself.
     */
    public static Bundle handleComingFromScheme(Context applicationContext, Intent intent) {
        String schemeValue;
        String utmCode;

        if (intent.getStringExtra("push_scheme") != null) {
            schemeValue = intent.getStringExtra("push_scheme");
            utmCode = getUTM(schemeValue);
        } else if (intent.getStringExtra("url") != null) {
            schemeValue = intent.getStringExtra("url");
            utmCode = getUTM(schemeValue);
        } else {
            schemeValue = intent.getDataString();
            utmCode = intent.getDataString();
        }

        boolean scheme_from_share = intent.getBooleanExtra("push_scheme_from_share", false);

        // For shared pushes the matching notification is cancelled first. push_id must then parse
        // as an int, since Integer.valueOf throws on null or non-numeric text.
        if (scheme_from_share) {
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(Integer.valueOf(intent.getStringExtra("push_id")));
            }
        }

        Bundle intentExtras = new Bundle();
        // "scheme" is the key that schemeParse and parseCommentsPostActivitySchemeFromSplash read
        // back.
        intentExtras.putString("scheme", schemeValue);
        intentExtras.putString("utm_params", utmCode);
        intentExtras.putBoolean("scheme_from_share", scheme_from_share);
        intentExtras.putBoolean("from_push", intent.getBooleanExtra("from_push", false));

        return intentExtras;
    }

    private static String getUTM(String schemeValue) {
        // A link that already contains utm_source is returned as is; a null value, or one without
        // utm_source, gets the fixed push-notification UTM link.
        return (schemeValue == null || !schemeValue.contains("utm_source")) ? "wallahamal://push?utm_source=Notifications&utm_medium=push&utm_campaign=push_notification" : schemeValue;
    }

}
