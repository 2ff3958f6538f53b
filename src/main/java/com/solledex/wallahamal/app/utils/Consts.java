/*
 * Holds the shared literal values the app refers to by name: preference keys, analytics
 * categories, actions, events and page views, extra keys, share query strings, storage folder
 * names, numeric type codes and post limits. Nothing here runs or keeps state, since every member
 * is a static value read directly off the class. Most are static final, so String and int values
 * are compile-time constants copied into each place that reads them. Several names share one
 * string value, so code comparing by value cannot tell those names apart.
 */
package com.solledex.wallahamal.app.utils;

/**
 * Serves only as a holder of static members; no instance state or behaviour is defined, so callers
 * read fields as Consts.NAME.
 */
public class Consts {

    /**
     * Preference key strings must stay byte-for-byte the same once values have been written under
     * them, because a lookup with an edited string finds nothing stored under the old one.
     */
    public static final String PREF_KEY_SETTINGS = "settigns_key";

    /**
     * Each share suffix begins with "?", so it can only be appended to a URL that has no query
     * yet; on a URL that already carries one, the result would hold a second "?".
     */
    public static final String FACEBOOK_SHARE_UTM_PARAMS = "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton";
    public static final String GENERAL_SHARE_UTM_PARAMS = "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton";
    public static final String WHATSAPP_SHARE_UTM_PARAMS = "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton";
    public static final String IMAGE_SHARE_UTM_PARAMS = "?utm_source=media&utm_medium=sharebuttonapphamal&utm_term=media&utm_content=general&utm_campaign=mediasharebutton";
    public static final String VIDEO_SHARE_UTM_PARAMS = "?utm_source=video&utm_medium=sharebuttonapphamal&utm_term=video&utm_content=general&utm_campaign=videosharebutton";
    /**
     * Unlike the suffixes above, this is a full URI with scheme "wallahamal", host "push" and its
     * own fixed query, so it can be parsed on its own.
     */
    public static final String SCHEME_UTM_FROM_PUSH = "wallahamal://push?utm_source=Notifications&utm_medium=push&utm_campaign=push_notification";


    /**
     * Folder name given without slashes, while each subfolder below starts with "/", so plain
     * concatenation gives "WallaHamal/Images/Thumbnail" with exactly one separator.
     */
    public static final String WALLA_HAMAL_APPLICATION_DIR_NAME = "WallaHamal";
    public static final String WALLA_HAMAL_COMPRESSED_THUMBNAIL_IMAGES_DIR = "/Images/Thumbnail";
    public static final String WALLA_HAMAL_COMPRESSED_PROFILE_IMAGES_DIR = "/Images/Profile";
    public static final String WALLA_HAMAL_COMPRESSED_ORIGINAL_IMAGES_DIR = "/Images/Original";
    /**
     * Only this subfolder also ends in "/", so a file name added straight on gives
     * "WallaHamal/Videos/name" with no extra separator, whereas the image folders need one before
     * the file name.
     */
    public static final String WALLA_HAMAL_COMPRESSED_VIDEOS_DIR = "/Videos/";


    /**
     * Row type codes; every value in this group differs, so they can serve as case labels of one
     * switch without a clash, and value 1 is not used.
     */
    public static final int VIEW_TYPE_POST = 0;
    public static final int VIEW_TYPE_EMPTY_LIST = 2;
    public static final int VIEW_TYPE_LOADING_FIRST_ITEMS = 3;
    public static final int VIEW_TYPE_LOADING_MORE_ITEMS = 4;
    public static final int VIEW_TYPE_LEADING_HASHTAGS = 5;
    public static final int VIEW_TYPE_COMMENT = 6;
    public static final int VIEW_TYPE_AD = 7;
    public static final int VIEW_TYPE_STICKY_POST = 8;
    public static final int VIEW_TYPE_ARCHIVE_SEPARATOR = 9;
    public static final int VIEW_TYPE_KING_AD = 10;
    public static final int VIEW_TYPE_EMPTY_VIEW = 11;
    public static final int VIEW_TYPE_FEED_END = 12;
    public static final int VIEW_TYPE_IFRAME = 13;
    /**
     * Adding a new row type needs a value not yet taken here, or two kinds of row would be treated
     * alike.
     */
    public static final int VIEW_TYPE_VIDEO_POST = 14;


    /**
     * Platform identifier sent as a plain lower-case word.
     */
    public static final String PLATFORM_NAME = "android";

    public static final String PREF_KEY_APP_VERSION = "appVersion";

    /**
     * Four distinct small integers, 1 to 4, so a result handler can switch on them and tell each
     * source apart.
     */
    public static final int NOTIFICATION_SELECTOR_RESULT = 1;
    public static final int SCHEME_RETURN_RESULT = 2;
    public static final int VIDEO_FEED_RETURN_RESULT = 3;
    public static final int REGULAR_FEED_RETURN_RESULT = 4;

    /**
     * Bundle key under which a push payload's URL would be read; the key value is the bare word
     * "url".
     */
    public static final String PUSH_SCHEME_URL = "url";
    public static final String EVENT_SEND_REPORT = "send_report";
    public static final String EVENT_COMPLETE_REGISTRATION = "complete_registration";

    /**
     * Analytics category names; "send_report" here equals EVENT_SEND_REPORT and
     * PAGE_VIEW_SEND_REPORT, and "blocked_writers" is shared with several other names, so those
     * names are interchangeable by value.
     */
    public static final String CATEGORY_REGISTRATION = "registration";
    public static final String CATEGORY_MENU = "menu";
    public static final String CATEGORY_EXTERNAL_POST = "external_post";
    public static final String CATEGORY_SETTINGS = "settings";
    public static final String CATEGORY_LEADERBOARD = "leaderboard";
    public static final String CATEGORY_BLOCKED_WRITERS = "blocked_writers";
    public static final String CATEGORY_SEND_REPORT = "send_report";
    public static final String CATEGORY_COMMENTS = "comments";

    /**
     * Same value as EVENT_SIGN_UP below.
     */
    public static final String CATEGORY_SIGN_UP = "sign_up";

    /**
     * Equals CATEGORY_MAIN, and PAGE_VIEW_LEADERBOARD equals CATEGORY_LEADERBOARD, so these page
     * views and categories carry the same text.
     */
    public static final String PAGE_VIEW_MAIN = "main";
    public static final String PAGE_VIEW_LEADERBOARD = "leaderboard";
    public static final String PAGE_VIEW_PUSH_MAIN = "push_main";
    public static final String PAGE_VIEW_WEATHER = "weather";
    public static final String CATEGORY_NOTIFICATION_PROMPT = "notification_prompt";
    public static final String PAGE_VIEW_NOTIFICATION_PROMPT_WRITER = "notification_prompt_writer";
    public static final String PAGE_VIEW_NOTIFICATION_PROMPT_READER = "notification_prompt_reader";
    public static final String EVENT_NOTIFICATION_PROMPT_WRITER_APPROVED = "writer_approved";
    public static final String EVENT_NOTIFICATION_PROMPT_WRITER_CANCELED = "writer_canceled";
    public static final String EVENT_NOTIFICATION_PROMPT_READER_APPROVED = "reader_approved";
    public static final String EVENT_NOTIFICATION_PROMPT_READER_CANCELED = "reader_canceled";
    /**
     * Keys for a location's title, longitude and latitude, kept as three separate string keys
     * rather than one combined value.
     */
    public static final String KEY_LOCATION_TITLE = "location_title";
    public static final String KEY_LOCATION_LONG = "location_long";
    public static final String KEY_LOCATION_LAT = "location_lat";
    public static final String EVENT_ADD_LOCATION = "add_location";
    public static final String EVENT_OPEN_LOCATION = "open_location";
    public static final String EVENT_SIGN_UP = "sign_up";
    public static final String EVENT_LOGIN_BUTTON = "login_button";
    public static final String CATEGORY_MAIN = "main";
    public static final String CATEGORY_POST = "post";
    public static final String CATEGORY_POST_POPUP = "post_popup";
    public static final String CATEGORY_POST_PAGE = "post_page";
    public static final String CATEGORY_RATE_US = "rate_suggestion";
    public static final String CATEGORY_NOTIFICATION_SETTINGS = "notification_settings";
    public static final String CATEGORY_PUSH_LAUNCH = "push_launch";
    public static final String EVENT_RATE_US_STAR_CLICKED = "rate";
    public static final String EVENT_RATE_US_NOT_NOW = "not_now";
    public static final String EVENT_RATE_US_NEVER_ASK_AGAIN = "never_ask_again";
    public static final String EVENT_RATE_US_SEND_FEEDBACK = "send_feedback";
    public static final String EVENT_RATE_US_RATE_IN_STORE = "rate_in_store";
    public static final String PAGE_VIEW_RATE_US_GOOD = "rate_suggestion_good";
    public static final String PAGE_VIEW_RATE_US_BAD = "rate_suggestion_bad";
    /**
     * Category and ACTION_DEVICE_ID below share the value "wallaId", and CATEGORY_MENU shares
     * "menu" with ACTION_MENU.
     */
    public static final String CATEGORY_DEVICE_ID = "wallaId";

    public static final String ACTION_MENU = "menu";
    public static final String ACTION_DEVICE_ID = "wallaId";

    //Menu Fragment Actions
    public static final String ACTION_MY_POSTS = "my_posts";
    /**
     * The value "writer_terms" differs in wording from the name; code refers to it by the name and
     * the stored text is what gets sent.
     */
    public static final String ACTION_INSTRUCTIONS = "writer_terms";
    public static final String ACTION_PRIVACY = "privacy";
    public static final String ACTION_TERMS = "terms";
    /**
     * Same value as EVENT_SHARE, and ACTION_TERMS shares "terms" with EVENT_PRIVACY further down.
     */
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_SUPPORT = "support";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_BLOCKED_WRITERS = "blocked_writers";

    //Settings Fragment Actions
    public static final String ACTION_EDIT = "edit";
    /**
     * The show and hide sensitive-content actions below are separate strings rather than one
     * action with a flag.
     */
    public static final String ACTION_VISIBLE = "visible";
    public static final String ACTION_NOTIFICATIONS_SETTINGS = "notifications_settings";
    public static final String ACTION_UPDATE_USERNAME = "change_name";
    public static final String ACTION_UPDATE_AVATAR = "change_picture";
    public static final String ACTION_SHOW_SENSITIVE = "show_sensitive_content";
    public static final String ACTION_HIDE_SENSITIVE = "hide_sensitive_content";

    //Profile Screen
    public static final String ACTION_OPEN_PROFILE = "to_profile_screen";
    /**
     * Value "attach", distinct from every other action string here.
     */
    public static final String ACTION_ATTACH = "attach";


    /**
     * Notification choices: off, all and urgent are separate events, and the cancellation pair
     * records whether disabling push was confirmed or aborted.
     */
    public static final String EVENT_NOTIFICATION_OFF = "notification_off";
    public static final String EVENT_NOTIFICATION_ALL = "all_notification";
    public static final String EVENT_NOTIFICATION_URGENT = "urgent_notification";
    public static final String EVENT_NOTIFICATION_CANCELLATION_OK = "disable_push_ok";
    public static final String EVENT_NOTIFICATION_CANCELLATION_ABORT = "disable_push_abort";


    public static final String EVENT_DISCONNECT = "log_out";
    public static final String EVENT_PRIVACY = "terms";
    public static final String EVENT_WRITERS = "instructions";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_PROFILE = "profile_screen";
    public static final String EVENT_READ_MORE = "read_more";
    /**
     * Contains a %s placeholder, so the string must pass through String.format or similar before
     * use; for example formatting with "text" yields "publish_text".
     */
    public static final String EVENT_PUBLISH_COMMENT = "publish_%s";
    /**
     * Same %s rule; formatting with "text" gives "publish_notLogged_text".
     */
    public static final String EVENT_PUBLISH_COMMENT_NOT_LOGGED_IN = "publish_notLogged_%s";
    public static final String EVENT_CLOSE_X = "close_x";
    public static final String EVENT_BACK = "back";
    public static final String EVENT_LEADER_BOARD = "records_table";
    /**
     * Also a format template; formatting with ACTION_EDIT gives "settings_screen_edit", and using
     * it unformatted would leave a literal "%s" in the event name.
     */
    public static final String EVENT_SETTINGS = "settings_screen_%s";
    public static final String EVENT_BLOCKED_WRITERS = "blocked_writers";
    public static final String EVENT_CONNECTED = "connected";
    public static final String EVENT_NOT_CONNECTED = "notconnected";
    public static final String EVENT_EDIT_NAME = "nickname";
    public static final String EVENT_EDIT_PHOTO = "picture";
    public static final String EVENT_CAMERA = "media_from_camera";
    public static final String EVENT_GALLERY = "media_from_gallery";
    public static final String EVENT_OPEN_WRITER = "open_writer";

    /**
     * Result strings paired with events to mark outcome.
     */
    public static final String EVENT_RESULT_SUCCESS = "success";
    public static final String EVENT_RESULT_FAIL = "fail";

    public static final String EVENT_OPEN_PICTURE = "open_picture";
    /**
     * Events for the post drop-down menu; the abusive-content filter has separate on and off
     * events rather than one toggled value.
     */
    public static final String EVENT_POST_DROPDOWN_MENU_CLICKED = "open_menu";
    public static final String EVENT_POST_DROPDOWN_MENU_REPORT_ABUSIVE = "report_post_abusive";
    public static final String EVENT_POST_DROPDOWN_MENU_ABUSIVE_CONTENT_ON = "activate_abusive_content_filter";
    public static final String EVENT_POST_DROPDOWN_MENU_ABUSIVE_CONTENT_OFF = "deactivate_abusive_content_filter";
    public static final String EVENT_POST_DROPDOWN_BLOCK_WRITER = "block_writer";
    public static final String EVENT_MENU_HASHTAG = "menu_hashtags";
    public static final String EVENT_MENU_USER = "menu_user";
    public static final String EVENT_PLAY_VIDEO = "play_video";
    public static final String EVENT_PLAY_AUDIO = "play_audio";
    public static final String EVENT_HASHTAG = "hashtag";
    public static final String EVENT_TEXT = "text";
    public static final String EVENT_UNBLOCK_WRITER = "unblock_writer";
    public static final String EVENT_SEND = "send";
    public static final String EVENT_INPUT_DATA = "input_tap";
    public static final String EVENT_HASHTAG_FROM_MENU = "hashtag_from_menu";
    /**
     * Base hashtag event followed by visible yes and no variants, each a full literal rather than
     * built from the base.
     */
    public static final String EVENT_HOT_HASHTAGS = "fixed_hashtag";
    public static final String EVENT_HOT_HASHTAGS_VISIBLE = "fixed_hashtag_visible_yes";
    public static final String EVENT_HOT_HASHTAGS_NOT_VISIBLE = "fixed_hashtag_visible_no";
    public static final String EVENT_ADD_MEDIA = "add_media";
    public static final String EVENT_DELETE_MEDIA = "delete_media";


    /**
     * Share targets come in pairs, plain and "_header", so the same target yields two distinct
     * event names.
     */
    public static final String EVENT_SHARE_FACEBOOK = "facebook";
    public static final String EVENT_SHARE_WHATSAPP = "whatsapp";
    public static final String EVENT_SHARE_FACEBOOK_HEADER = "facebook_header";
    public static final String EVENT_SHARE_WHATSAPP_HEADER = "whatsapp_header";
    public static final String EVENT_SHARE_GENERAL = "general";
    public static final String EVENT_SHARE_GENERAL_HEADER = "general_header";
    public static final String EVENT_PUSH_NOTIFICATION_SHARE_ACTION = "notification_center_share";
    /**
     * Same value as EVENT_MENU_USER, and PAGE_VIEW_MENU_HASHTAGS equals EVENT_MENU_HASHTAG.
     */
    public static final String PAGE_VIEW_MENU_USER = "menu_user";
    public static final String PAGE_VIEW_PROFILE = "profile";
    public static final String PAGE_VIEW_REGISTRATION = "go_to_registration";
    public static final String PAGE_VIEW_SETTINGS = "settings";
    public static final String PAGE_VIEW_BLOCKED_WRITERS = "blocked_writers";
    public static final String PAGE_VIEW_SEND_REPORT = "send_report";
    public static final String PAGE_VIEW_MENU_HASHTAGS = "menu_hashtags";
    public static final String PAGE_VIEW_SEND_REPORT_FROM_SHORTCUT = "send_report_from_shortcut";
    public static final String PAGE_VIEW_WRITER_PAGE = "writer_page";
    public static final String PAGE_VIEW_VIDEO_FEED = "video_feed";

    /**
     * Intent or bundle extra keys for a web view: title, URL, whether it sits in a pager, and
     * whether a URL suffix is added.
     */
    public static final String EXTRA_KEY_WEB_TITLE = "web_view_title";
    public static final String EXTRA_KEY_WEB_VIEW_URL = "web_view_url";
    public static final String EXTRA_KEY_WEB_IN_PAGER = "web_view_in_pager";
    public static final String EXTRA_KEY_WEB_ADD_URL_SUFFIX = "web_view_add_url_suffix";
    /**
     * Preference keys; each value is unique within this block, so no two settings overwrite each
     * other.
     */
    public static final String PREF_KEY_BLOCK_ABUSIVE_CONTENT = "block_abusive_content_key";
    public static final String PREF_KEY_WAS_VIDEO_FEED_VISITED = "video_feed_visited";
    public static final String PREF_KEY_VIDEO_FEED_MUTE_SOUND = "video_feed_mute_sound";
    public static final String PREF_KEY_ADS_SETTINGS = "ads_settings_key";
    public static final String PREF_KEY_ADVERTISING_ID_FOR_COMMENTS = "advertising_id";
    public static final String PREF_KEY_ADVERTISING_ID = "full_advertising_id";
    public static final String PREF_KEY_LAST_FOREGROUND_TIMESTAMP = "last_foreground_timestamp_key";
    public static final String PREF_KEY_LAST_DIALOG_SHOWN_TIMESTAMP = "last_dialog_shown_timestamp_key";
    public static final String PREF_KEY_WRITER = "writer_key";
    public static final String PREF_KEY_LAST_LOGIN_WITH_NOTIFICATIONS_OFF_TIMESTAMP = "last_login_timestamp_key";
    /**
     * A default value, not a key: it is the literal word "empty", not an empty string, so a check
     * for emptiness will not match it.
     */
    public static final String PREF_DEFAULT_ADVERTISING_ID = "empty";
    public static final String PREF_KEY_PROMPT_NOTIFICATIONS_ON_APP_LAUNCH_STATE = "prompt_app_launch_state_key";
    public static final String PREF_KEY_PROMPT_NOTIFICATIONS_ON_SENT_POST_STATE = "prompt_sent_post_state_key";
    public static final String PREF_KEY_SAVED_VERSION = "saved_version";
    public static final String PREF_KEY_LAST_ABUSIVE_COMMENT_REPORT = "last_abusive_comment_report";
    public static final String PREF_KEY_IXVINO_SESSIONS_COUNTER = "pref_key_ixvino_sessions_counter";
    public static final String PREF_KEY_USER_EXIST_IN_BLOCKED_USERS_FB_TABLE = "pref_key_user_exist_in_blocked_users_fb_table";
    public static final String PREF_KEY_THEME = "pref_key_theme";
    public static final String PREF_KEY_TOKEN = "firebase_token";
    public static final String PREF_KEY_LAST_GLIDE_CACHE_CLEAR_TIMESTAMP = "last_glide_cache_clear_timestamp";
    public static final String PREF_KEY_WEEKLY_SUBSCRIPTION_VALIDATION_TIMESTAMP = "weekly_subscription_validation_timestamp";
    public static final String PREF_KEY_LAST_WEATHER_URL = "last_weather_url";

    /**
     * Two separate keys, a newer and an older one, so reading the old value needs
     * NOTIFICATION_MODE_OLD explicitly.
     */
    public static final String NOTIFICATION_MODE = "notification_new";
    public static final String NOTIFICATION_MODE_OLD = "notification_enabled";


    /**
     * Property name under which a token value is written.
     */
    public static final String FIREBASE_PROPERTY_TOKEN = "token";

    /**
     * Same value as EXTRA_KEY_WRITER_NAME, so the two names reach the same entry when used on the
     * same bundle.
     */
    public static final String KEY_WRITER_NAME = "writer_name";
    public static final String FB_PUBLIC_PROFILE = "email";
    public static final String FB_EMAIL = "public_profile";

    /**
     * Tags that identify dialogs so an existing one can be found again by tag.
     */
    public static final String CHANGE_NAME_TAG = "changeNameDialog";
    public static final String LOCATION_DIALOG_TAG = "locationDialog";
    public static final String FIRST_TIME = "first_time";

    /**
     * An HTML line-break tag, not a newline character, so it only breaks lines where the text is
     * rendered as HTML.
     */
    public static final String NEW_LINE = "<br/>";

    /**
     * Media type codes 0 to 5, with image and video as general kinds and camera or gallery
     * variants of each; all six values differ.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_CAMERA_IMAGE = 2;
    public static final int MEDIA_TYPE_GALLERY_IMAGE = 3;
    public static final int MEDIA_TYPE_CAMERA_VIDEO = 4;
    public static final int MEDIA_TYPE_GALLERY_VIDEO = 5;

    //Media Picker Extra Keys
    public static final String EXTRA_KEY_MEDIA_PICKER_DIALOG_TITLE = "media_picker_dialog_title";
    public static final String EXTRA_KEY_MEDIA_PICKER_IS_AVATAR_SELECTION = "media_picker_is_avatar_selection";

    //Video View Extra Keys
    public static final String EXTRA_KEY_VIDEO_URL = "extra_video_url";
    /**
     * Position and duration are passed as separate extras alongside the video URL under
     * EXTRA_KEY_VIDEO_URL.
     */
    public static final String EXTRA_KEY_VIDEO_POSITION = "extra_video_position";
    public static final String EXTRA_KEY_VIDEO_DURATION = "extra_video_duration";


    public static final String EXTRA_KEY_INIT_VIDEO_AD = "extra_init_video_ad";
    public static final String EXTRA_KEY_IS_LIVE_VIDEO = "extra_is_live";
    public static final String EXTRA_KEY_VIDEO_INDEX_IN_POST = "extra_video_index_in_post";

    /**
     * Extra keys for hashtag, writer and post identifiers; the "_id" keys and the name keys are
     * different strings, so an id and a name can travel in one bundle.
     */
    public static final String EXTRA_KEY_HASHTAG = "extra_hashtag_id";
    public static final String EXTRA_KEY_HASHTAG_NAME = "hashtag_name";
    public static final String EXTRA_KEY_WRITER = "extra_writer_id";
    public static final String EXTRA_KEY_WRITER_NAME = "writer_name";
    public static final String EXTRA_KEY_POST_ID = "extra_post_id";
    public static final String EXTRA_KEY_OPEN_SHARE = "extra_open_share";
    public static final String EXTRA_KEY_ACTION_TAB_COLOR = "extra_action_tab_color";
    public static final String EXTRA_KEY_OPEN_NOTIFICATION_SELECTOR = "extra_open_notification_selector";
    public static final String EXTRA_KEY_OPEN_NOTIFICATION_SELECTOR_RESULT = "extra_open_notification_selector_result";
    public static final String EXTRA_KEY_SHOW_GO_TO_MAIN = "extra_go_to_main";
    public static final String EXTRA_KEY_FROM_PUSH = "from_push";

    /**
     * Keys for push payload fields; the scheme has plain and "from share" variants, mirrored by
     * EXTRA_KEY_SCHEME and EXTRA_KEY_SCHEME_FROM_SHARE below.
     */
    public static final String EXTRA_KEY_PUSH_TEXT = "push_text";
    public static final String EXTRA_KEY_PUSH_ID = "push_id";
    public static final String EXTRA_KEY_PUSH_HASH_TAGS = "push_hash_tags";
    public static final String EXTRA_KEY_PUSH_IMAGE_URL = "push_image_url";
    public static final String EXTRA_KEY_PUSH_TIME = "push_time";
    public static final String EXTRA_KEY_PUSH_SCHEME = "push_scheme";
    public static final String EXTRA_KEY_PUSH_SCHEME_FROM_SHARE = "push_scheme_from_share";
    public static final String EXTRA_KEY_SCHEME = "scheme";
    public static final String EXTRA_KEY_SCHEME_FROM_SHARE = "scheme_from_share";
    public static final String EXTRA_KEY_FROM_SHORTCUT = "extra_shortcut_compose";

    /**
     * Extras for opening a post page: whether to scroll to comments, whether the post is sticky,
     * and its current comment count.
     */
    public static final String EXTRA_KEY_SHOULD_SCROLL_COMMENTS = "extra_should_scroll_comments";
    public static final String EXTRA_KEY_IS_STICKY_POST = "extra_is_sticky_post";
    public static final String EXTRA_KEY_CURRENT_POST_COMMENTS_COUNTER = "extra_current_post_comments_counter";

    /**
     * Compression type codes 0 and 1 form one group; the size codes below, 0 to 2, form another
     * that reuses the same numbers.
     */
    public static final int COMPRESSION_TYPE_PROFILE_IMAGE = 0;
    public static final int COMPRESSION_TYPE_SEND_POST_IMAGES = 1;

    /**
     * Because these values overlap the type codes above, a size code must not be compared against
     * a type code.
     */
    public static final int COMPRESSION_SIZE_ORIGINAL = 0;
    public static final int COMPRESSION_SIZE_THUMBNAIL = 1;
    public static final int COMPRESSION_SIZE_PROFILE = 2;

    /**
     * Ad zone prefixes ending in "/", so a path part can be appended directly after them.
     */
    public static final String ADS_MAIN_MEDIA_ZONE = "hamal/main/";
    public static final String ADS_POST_MEDIA_ZONE = "hamal/post/";
    /**
     * Key names for ad targeting parameters: post id, index, feed type and hashtag.
     */
    public static final String ADS_POST_ID = "post_id";
    public static final String ADS_INDEX = "index";
    public static final String ADS_FEED_TYPE = "feed_type";
    public static final String ADS_POST_HASHTAG = "post_hashtag";

    /**
     * Media type names as lower-case strings, separate from the integer MEDIA_TYPE codes above.
     */
    public static final String POST_MEDIA_TYPE_IMAGE = "image";
    public static final String POST_MEDIA_TYPE_VIDEO = "video";
    public static final String POST_MEDIA_TYPE_AUDIO = "audio";
    public static final String POST_MEDIA_TYPE_EMBED = "embed";

    /**
     * A post may carry at most 3 media items.
     */
    public static final int SEND_POST_MAX_MEDIA_ITEMS = 3;
    public static final int SEND_POST_USER_MAX_TEXT_INPUT = 400;
    /**
     * The text cap for verified users, 800, is twice the 400 allowed for other users.
     */
    public static final int SEND_POST_VERIFIED_USER_MAX_TEXT_INPUT = 800;

    /**
     * These ad model names are static but not final, so they can be reassigned at run time and
     * reads see the current value instead of an inlined constant.
     */
    public static String AD_MODEL_TYPE_NATIVE_FEED = "native_feed";
    public static String AD_MODEL_TYPE_NATIVE_COMMENT = "native_comment";
    public static String AD_MODEL_TYPE_INTERSTITIAL = "interstitial";
    public static String AD_MODEL_TYPE_INTERSTITIAL_ENTER_POST = "interstitial_enter_post";
    public static String AD_MODEL_TYPE_INTERSTITIAL_EXIT_POST = "interstitial_exit_post";
    public static String AD_MODEL_TYPE_SPONSORSHIP = "sponsorship";
    public static String AD_MODEL_TYPE_FLOATING = "floating";
    public static String AD_MODEL_TYPE_EXIT_SPONSORSHIP = "interstitial_exit_app";

    /**
     * The king ad has three placements, plain, in a post and in a hashtag, each with its own name.
     */
    public static String AD_MODEL_TYPE_KING = "king";
    public static String AD_MODEL_TYPE_KING_IN_POST = "king_in_post";
    public static String AD_MODEL_TYPE_KING_IN_HASHTAG = "king_in_hashtag";

    /**
     * Same text as PAGE_VIEW_VIDEO_FEED, and also not final.
     */
    public static String AD_MODEL_TYPE_VIDEO_FEED = "video_feed";
    /**
     * Final, unlike the ad model names above it.
     */
    public static final String ADS_TYPE_ELECTIONS = "elections";

    public static final String PREF_KEY_ELECTIONS_REMOVED_TIMESTAMP = "elections_removed_timestamp";
    public static final String PREF_KEY_LAST_PERSISTANCE_DB_CLEAN = "last_persistence_db_clean";

    /**
     * Ad parameter key for the app background, paired with the values "white" and "black" for
     * light and dark themes.
     */
    public static final String ADS_EXTRA_PARAM_KEY_THEME = "app_background";
    public static final String ADS_EXTRA_PARAM_VALUE_THEME_LIGHT = "white";
    public static final String ADS_EXTRA_PARAM_VALUE_THEME_DARK = "black";
    /**
     * Extra ad parameter key carrying a hashtag.
     */
    public static final String ADS_EXTRA_PARMS_KEY_HASHTAG = "hamal_hashtag";
    public static final String PREF_KEY_IS_APP_UPDATE = "is_app_update";

    /**
     * Audio player commands 0 and 1, pause and dispose, as plain ints.
     */
    public static final int AUDIO_PLAYER_PAUSE = 0;
    public static final int AUDIO_PLAYER_DISPOSE = 1;

    /**
     * Extra key for UTM parameters, whose values look like the share suffixes at the top of this
     * class.
     */
    public static final String EXTRA_KEY_UTM = "utm_params";
    /**
     * Image load states 0, 1 and 2, where 0 means no image rather than a result, so success and
     * failure are 1 and 2.
     */
    public static final int EVENT_NO_IMAGE = 0;
    public static final int EVENT_LOAD_IMAGE_SUCCESS = 1;
    public static final int EVENT_LOAD_IMAGE_FAIL = 2;

}
