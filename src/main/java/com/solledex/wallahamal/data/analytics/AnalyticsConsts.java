/*
 * Holds the string values used for analytics: event categories, actions and labels, user-property
 * keys, bundle keys and page-view names, grouped under section comments. Every member is a public
 * static final String set to a literal, so it is a compile-time constant that Java copies into
 * each class reading it. Editing a value here therefore reaches those classes only after they are
 * recompiled. The class keeps no state and has no methods. Several differently named constants
 * hold the same text, so a received value alone can't show which constant produced it.
 */
package com.solledex.wallahamal.data.analytics;

/**
 * The section headings are only comments, and Java enforces no grouping. A constant under one
 * heading can share its exact text with one under another, as the pairs noted below show.
 */
public class AnalyticsConsts {

    /*** ANALYTIC EVENTS ***/

    //POST
    public static final String EVENT_CATEGORY_POST_DROPDOWN_MENU = "post_actions_menu";
    public static final String EVENT_CATEGORY_POST = "post";
    /**
     * "video" is also the value of EVENT_LABEL_POST_TYPE_VIDEO, so the same text appears as a
     * category and as a label.
     */
    public static final String EVENT_CATEGORY_VIDEO = "video";
    /**
     * "video_feed" is shared with EVENT_LABEL_VIDEO_FEED and PAGE_VIEW_VIDEO_PAGE, so one string
     * serves as category, label and page name.
     */
    public static final String EVENT_CATEGORY_VIDEO_FEED = "video_feed";

    //Notifications
    public static final String EVENT_CATEGORY_PUSH = "push";
    /**
     * EVENT_ACTION_APP_UPDATE_FAILED in the app-update group holds the same text "failed", whether
     * it is sent as a label or as an action.
     */
    public static final String EVENT_LABEL_APP_UPDATE_FAILED = "failed";

    //Registration
    public static final String EVENT_CATEGORY_REGISTRATION = "registration";

    //ABUSIVE CONTENT
    public static final String EVENT_CATEGORY_ABUSIVE_CONTENT_TOGGLE = "abusive_content_toggle";

    // Actions
    public static final String EVENT_ACTION_CLICK = "click";
    /**
     * The value is "click_to_send", not text built from the constant's name, so searching
     * collected data for the name finds nothing.
     */
    public static final String EVENT_ACTION_POST_NEW_POST = "click_to_send";
    public static final String EVENT_ACTION_ADD_LOCATION = "click_to_add_location";
    public static final String EVENT_ACTION_ADD_MEDIA = "click_to_add_media";
    /**
     * KEY_POST_LOCATION_ADDED holds the same "location_added", once as an action and once as a
     * bundle key.
     */
    public static final String EVENT_ACTION_LOCATION_ADDED = "location_added";
    public static final String EVENT_ACTION_MEDIA_ADDED = "media_added";
    public static final String EVENT_ACTION_POST_UPLOADED = "sent_successfully";
    public static final String EVENT_ACTION_READ_MORE_COMMENTS = "read_more_comments";
    public static final String EVENT_ACTION_PUBLISH_COMMENT = "publish_comment";
    public static final String EVENT_ACTION_REPORT_ABUSIVE_COMMENT = "report_abusive_comment";
    public static final String EVENT_ACTION_FACEBOOK_LOGIN = "facebook_login";
    public static final String EVENT_ACTION_GO_TO_REGISTRATION = "go_to_registration";
    public static final String EVENT_ACTION_REGISTRATION_COMPLETED = "registration_completed";
    /**
     * This equals EVENT_CATEGORY_REGISTRATION, so category and action carry identical text.
     */
    public static final String EVENT_ACTION_REGISTRATION = "registration";
    public static final String EVENT_ACTION_VOTE = "vote";

    public static final String EVENT_ACTION_VIDEO_VIEW = "video_view";
    public static final String EVENT_ACTION_VIDEO_COMPLETED = "video_completed";
    // Video
    public static final String EVENT_ACTION_IMPRESSION = "impression";
    /**
     * VIDEO_FEED_EVENT_LABEL_PLAY also holds "play", and the pause constants below match the same
     * way.
     */
    public static final String EVENT_ACTION_PLAY = "play";
    public static final String EVENT_ACTION_PAUSE = "pause";

    public static final String EVENT_ACTION_APPROVE = "approve";
    public static final String EVENT_ACTION_RECEIVED = "received";

    // App update
    public static final String EVENT_CATEGORY_APP_UPDATE = "app_update";
    /**
     * The app-update actions are bare words with no prefix, so "started", "canceled", "failed" and
     * "completed" carry no context on their own.
     */
    public static final String EVENT_ACTION_APP_UPDATE_STARTED = "started";
    public static final String EVENT_ACTION_APP_UPDATE_CANCELED = "canceled";
    public static final String EVENT_ACTION_APP_UPDATE_FAILED = "failed";
    public static final String EVENT_ACTION_APP_UPDATE_COMPLETED = "completed";
    /**
     * The labels "flexible" and "immediate" stay distinct from the action values above them.
     */
    public static final String EVENT_LABEL_APP_UPDATE_FLEXIBLE = "flexible";
    public static final String EVENT_LABEL_APP_UPDATE_IMMEDIATE = "immediate";

    //ABUSIVE CONTENT
    public static final String EVENT_ACTION_PLAY_BUTTON_CLICKED = "play_button_clicked";
    public static final String EVENT_ACTION_CANCEL = "cancel";
    public static final String EVENT_ACTION_CLOSE = "close";

    //General Notification Category
    public static final String EVENT_CATEGORY_GENERAL_NOTIFICATION_SETTINGS = "notification_settings";
    /**
     * Though it sits under a category heading, this is a user-property key, and its text
     * "status_push_topics" shares no word with its name.
     */
    public static final String USER_PROPERTY_GENERAL_NOTIFICATION_SELECTION = "status_push_topics";

    //PUSH
    public static final String KEY_PUSH_HASH_TAGS = "push_hashtag";
    /**
     * Hour and date are kept as two separate keys rather than one combined timestamp key.
     */
    public static final String KEY_PUSH_RECEIVE_HOUR = "push_receive_hour";
    public static final String KEY_PUSH_RECEIVE_DATE = "push_receive_date";
    public static final String KEY_PUSH_POST_ID = "push_post_id";
    public static final String KEY_PUSH_CONTENT = "push_content";
    public static final String KEY_PUSH_MEDIA_ID = "push_media_id";
    /**
     * These two keys and the two after them sit under the PUSH heading but have no "push_" prefix
     * in their values.
     */
    public static final String KEY_VIDEO_LENGTH = "video_length";
    public static final String KEY_VIDEO_INDEX = "video_index";
    /**
     * "pinned_post" is also held by KEY_POST_STICKY_POST and EVENT_CATEGORY_STICKY_PINNED_POST.
     */
    public static final String KEY_STICKY_POST = "pinned_post";
    /**
     * EVENT_CATEGORY_PINNED_POLL holds the same "pinned_poll".
     */
    public static final String KEY_PINNED_POLL = "pinned_poll";

    //NOTIFICATIONS SERVER
    public static final String USER_PROPERTY_ALLOW_PUSH_OS = "push_enabled_device";
    /**
     * Push and location each get an "_app" and a "_device" key. The OS-named constants map to the
     * "_device" values, for example USER_PROPERTY_ALLOW_PUSH_OS to "push_enabled_device".
     */
    public static final String USER_PROPERTY_ALLOW_PUSH_APP = "push_enabled_app";
    public static final String USER_PROPERTY_ALLOW_LOCATION_APP = "location_enabled_app";
    public static final String USER_PROPERTY_ALLOW_LOCATION_OS = "location_enabled_device";

    //PUSH NOTIFICATION MUTE/UNMUTE
    public static final String EVENT_CATEGORY_MUTE = "mute";
    /**
     * Mute and unmute are two separate categories, not one category with two actions.
     */
    public static final String EVENT_CATEGORY_UNMUTE = "unmute";
    public static final String EVENT_CATEGORY_PIKUD_AOREF_SOUND = "pikud_haoref_sound";

    //PUSH NOTIFICATION SERVER Category
    public static final String EVENT_CATEGORY_PUSH_PROMPT = "push_prompt_message";

    //New Reports Notification
    public static final String EVENT_CATEGORY_SCROLL_UP_BUTTON = "new_reports_notification";

    /**
     * "screenView" is camelCase, unlike the snake_case values around it, and the exact casing is
     * part of the value.
     */
    public static final String EVENT_SCREEN_VIEW = "screenView";
    /**
     * This shares the "GA_" prefix with EVENT_GENERAL's "GA_events" but is a different string.
     */
    public static final String EVENT_UTM = "GA_traffic_events";

    // Video Ads
    public static final String USER_PROPERTY_AD_TYPE = "ad_type";
    public static final String USER_PROPERTY_AD_PROVIDER = "ad_provider";
    public static final String USER_PROPERTY_AD_BEHAVE = "ad_behave";
    public static final String USER_PROPERTY_AD_DURATION = "ad_duration";
    /**
     * "preroll" and "midroll" are written as single words with no separator.
     */
    public static final String EVENT_LABEL_AD_TYPE_PRE_ROLL = "preroll";
    public static final String EVENT_LABEL_AD_TYPE_MID_ROLL = "midroll";
    /**
     * The text "empty" is shared by the ad-type, ad-behaviour and ad-duration labels, so it alone
     * doesn't show which field was empty.
     */
    public static final String EVENT_LABEL_AD_TYPE_EMPTY = "empty";
    /**
     * The value does not repeat the constant's name, so collected data shows only "ixvino".
     */
    public static final String EVENT_LABEL_AD_PROVIDER_ARTIMEDA = "ixvino";
    public static final String EVENT_LABEL_AD_PROVIDER_GOOGLE = "google";
    public static final String EVENT_LABEL_AD_PROVIDER_OTHER = "other";
    public static final String EVENT_LABEL_AD_PROVIDER_NO_ADS = "noads";
    public static final String EVENT_LABEL_AD_BEHAVIOUR_REGULAR = "regular";
    public static final String EVENT_LABEL_AD_BEHAVIOUR_ERROR = "error";
    public static final String EVENT_LABEL_AD_BEHAVIOUR_EMPTY = "empty";
    public static final String EVENT_LABEL_AD_DURATION_EMPTY = "empty";
    /**
     * The break pair sends "start_break" and "end_break", and the view action sends "view_ad".
     */
    public static final String EVENT_ACTION_VIDEO_AD_START_BREAK = "start_break";
    public static final String EVENT_ACTION_VODEO_AD_END_BREAK = "end_break";
    public static final String EVENT_ACTION_VIDEO_AD_VIEW = "view_ad";

    //VIDEO PAGE
    public static final String EVENT_CATEGORY_IMAGE = "image";
    /**
     * Only this category in the group carries an "_item" suffix.
     */
    public static final String EVENT_CATEGORY_IFRAME = "iframe_item";
    public static final String EVENT_CATEGORY_COMMENTS = "comments";
    public static final String EVENT_CATEGORY_SHARE = "share";
    public static final String EVENT_CATEGORY_POLL = "poll";
    public static final String EVENT_CATEGORY_PINNED_POLL = "pinned_poll";
    public static final String EVENT_CATEGORY_STICKY_PINNED_POST = "pinned_post";

    //Hashtags
    public static final String EVENT_CATEGORY_HOT_HASHTAGS = "fixed_hashtag";
    /**
     * "hashtag", "fixed_hashtag" and "menu_hashtags" are three distinct categories, and the last
     * is plural.
     */
    public static final String EVENT_CATEGORY_HASHTAG = "hashtag";
    public static final String EVENT_CATEGORY_HASHTAGS_MENU = "menu_hashtags";

    //General GA Category
    public static final String EVENT_CATEGORY_SEND_POST = "write_post";

    // Navigation
    public static final String EVENT_CATEGORY_TOP_BAR = "top_bar";
    /**
     * The bottom bar has its own category, distinct from "top_bar".
     */
    public static final String EVENT_CATEGORY_BOTTOM_BAR = "bottom_bar";

    //Post Removed
    public static final String EVENT_CATEGORY_POST_REMOVED = "post_remove";

    //Elections Promo
    public static final String EVENT_CATEGORY_ELECTIONS_PROMO = "elections_promo";

    /**
     * EVENT_PUSH holds the same "GA_events", so the two constants are interchangeable by value.
     */
    public static final String EVENT_GENERAL = "GA_events";

    //UTM event
    public static final String KEY_UTM_SOURCE = "GTM_source";
    /**
     * These keys are named KEY_UTM_* but their values all begin with "GTM_".
     */
    public static final String KEY_UTM_TERM = "GTM_term";
    public static final String KEY_UTM_CONTENT = "GTM_content";
    public static final String KEY_UTM_CAMPAIGN = "GTM_campaign";
    public static final String KEY_UTM_MEDIUM = "GTM_medium";

    //Video Feed
    public static final String VIDEO_FEED_EVENT_LABEL_PLAY = "play";
    public static final String VIDEO_FEED_EVENT_LABEL_PAUSE = "pause";
    public static final String VIDEO_FEED_EVENT_LABEL_FULLSCREEN = "fullscreen";
    /**
     * This is a key name, while the two constants after it are value strings ("user_play",
     * "auto_play").
     */
    public static final String VIDEO_FEED_ACTION_TYPE_LABEL = "action_type";
    public static final String VIDEO_FEED_ACTION_TYPE_USER_PLAY = "user_play";
    public static final String VIDEO_FEED_ACTION_TYPE_AUTO_PLAY = "auto_play";

    public static final String EVENT_PUSH = "GA_events";

    // data values
    public static final String EVENT_LABEL_MAIN_FEED = "main_feed";
    /**
     * "main_feed" is also PAGE_VIEW_MAIN_PAGE's value.
     */
    public static final String EVENT_LABEL_OTHER_FEED = "other_feed";
    public static final String EVENT_LABEL_POST_TYPE_VIDEO = "video";
    public static final String EVENT_LABEL_VIDEO_FEED = "video_feed";


    // PAGE VIEW
    public static final String PAGE_VIEW_MAIN_PAGE = "main_feed";
    public static final String PAGE_VIEW_HASHTAG_PAGE = "hashtag_page";
    public static final String PAGE_VIEW_MENU_USER = "menu_user";
    public static final String PAGE_VIEW_SECONDARY_FEED = "secondary_feed";
    public static final String PAGE_VIEW_BLOCKED_WRITERS = "blocked_writers";
    public static final String PAGE_VIEW_LEADERBOARD = "leaderboard";
    public static final String PAGE_VIEW_THEME_SELECTION = "theme_selection";
    /**
     * This holds "write_post", the same as EVENT_CATEGORY_SEND_POST. The shortcut variant below
     * adds "_from_shortcut".
     */
    public static final String PAGE_VIEW_SEND_POST = "write_post";
    public static final String PAGE_VIEW_WRITER_PAGE = "writer_page";
    public static final String PAGE_VIEW_SEND_POST_FROM_SHORTCUT = "write_post_from_shortcut";
    /**
     * "notifications_settings" differs by one letter from
     * EVENT_CATEGORY_GENERAL_NOTIFICATION_SETTINGS's "notification_settings", so the two strings
     * never compare equal.
     */
    public static final String PAGE_VIEW_NOTIFICATION_SETTINGS = "notifications_settings";
    /**
     * The video page's name is "video_feed", not a "_page" value like its neighbours.
     */
    public static final String PAGE_VIEW_VIDEO_PAGE = "video_feed";
    public static final String PAGE_VIEW_POST_PAGE = "post_page";



    /**
     * KEYS FOR USER PROPERTIES
     */
    public static final String USER_PROPERTY_APP_NAME = "app_name";
    public static final String USER_PROPERTY_USER_ID = "user_id";
    public static final String USER_PROPERTY_IS_USER_LOGGED_IN = "is_logged_in";
    /**
     * The posts key is "writer_number_of_post", in the singular with a "writer_" prefix, while the
     * comments key below uses a "user_" prefix.
     */
    public static final String USER_PROPERTY_WRITER_NUM_OF_POSTS = "writer_number_of_post";
    public static final String USER_PROPERTY_WRITER_NUM_OF_COMMENTS = "user_number_of_comments";
    /**
     * This property and the two after it hold the same text as KEY_POST_CONTENT, KEY_POST_ID and
     * KEY_POST_TYPE.
     */
    public static final String USER_PROPERTY_POST_CONTENT = "post_content";
    public static final String USER_PROPERTY_POST_ID = "post_id";
    public static final String USER_PROPERTY_POST_TYPE = "post_type";

    /**
     * KEYS FOR POST BUNDLES
     */
    public static final String KEY_POST_STICKY_POST = "pinned_post";
    public static final String KEY_POST_POLL_STATUS = "poll_status";
    /**
     * Publication hour and date are two keys, matching the split used for push receipt.
     */
    public static final String KEY_POST_PUBLICATION_HOUR = "post_publication_hour";
    public static final String KEY_POST_PUBLICATION_DATE = "post_publication_date";
    public static final String KEY_POST_ID = "post_id";
    public static final String KEY_POST_CONTENT = "post_content";
    /**
     * "post_page_type" and "post_type" are separate keys and must not be confused.
     */
    public static final String KEY_POST_PAGE_TYPE = "post_page_type";
    public static final String KEY_POST_TYPE = "post_type";
    public static final String KEY_POST_WRITER_NAME = "writer_name";
    public static final String KEY_POST_WRITER_ID = "writer_id";
    /**
     * The image and video counts are separate keys.
     */
    public static final String KEY_POST_NUMBER_OF_IMAGES = "number_of_images";
    public static final String KEY_POST_NUMBER_OF_VIDEOS = "number_of_videos";
    public static final String KEY_POST_LOCATION_ADDED = "location_added";
    public static final String KEY_POST_USER_VOTED_POLL = "user_voted_poll";

    /**
     * KEYS FOR HASHTAG BUNDLES
     */
    public static final String KEY_HASHTAG_NAME = "hashtag_name";
    /**
     * The value starts with "screen_", not "hashtag_", although it sits with the hashtag keys.
     */
    public static final String KEY_HASHTAG_NUM_OF_POSTS = "screen_number_of_posts";
}
