/*
 * Holds the remote app configuration that Gson deserializes: each field maps to a JSON key through
 * @SerializedName, and @Expose marks it for a Gson instance built to handle only exposed fields.
 * Gson creates the class through its no-argument constructor, so the initializers run first and
 * any key missing from the JSON keeps its default. Outside code can only read the values, since
 * vals have no setter and vars have private setters, while Gson writes the backing fields by
 * reflection. The nested ActionTab and ActionTabContentInfo work the same way, and companion
 * constants hold integer codes and the settings file location.
 */
package com.solledex.wallahamal.objects

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Settings {

    /**
     * Stays 0 when the key is absent, as do the other Int vars below; the private setter blocks
     * outside writes while Gson still fills the field.
     */
    @Expose
    @SerializedName("max_all_media_size")
    var maxMediaSize: Int = 0
        private set

    /**
     * The sizes and dimensions here are plain integers, and this class converts no units.
     */
    @Expose
    @SerializedName("compress_image_size")
    var compressImageSize: Int = 0
        private set

    @Expose
    @SerializedName("compress_video_per_sec")
    var compressVideoSize: Int = 0
        private set

    @Expose
    @SerializedName("full_image_width_px")
    var originalImageDimensions: Int = 0
        private set

    @Expose
    @SerializedName("thumbnail_image_width_px")
    var thumbnailImageDimensions: Int = 0
        private set

    /**
     * Booleans with private setters, like this one and the feature flags below, default to false,
     * so each stays off unless the JSON sets it to true.
     */
    @Expose
    @SerializedName("google_places_enabled")
    var googlePlacesEnabled: Boolean = false
        private set

    /**
     * Empty by default, so a missing key leaves an empty string rather than null.
     */
    @Expose
    @SerializedName("iframe_item_url")
    val iFrameItemUrl: String = ""

    @Expose
    @SerializedName("firebase_base_url")
    val firebaseBaseUrl: String = "firebasestorage.googleapis.com"

    @Expose
    @SerializedName("walla_hamal_base_url")
    val wallaHamalBaseUrl: String = "cdn.example"

    /**
     * Template with one %s placeholder.
     */
    @Expose
    @SerializedName("pikud_autocomplete")
    val pikudAutoCompleteUrl: String = "https://dal.example/misc/pikud?q=%s"

    /**
     * Nullable with no default, so readers must handle null when the JSON omits this key.
     */
    @Expose
    @SerializedName("api_push_token")
    var apiPushToken: String? = null
        private set

    @Expose
    @SerializedName("api_mail_support")
    val mailToSupportUrl: String = "https://ws.example/form/2771026"

    @Expose
    @SerializedName("mail_support")
    var supportMail: String? = null
        private set

    @Expose
    @SerializedName("min_articles_per_hashtag")
    val minArticlesPerHastag: Int = 2

    @Expose
    @SerializedName("static_map_url")
    var staticMapUrl: String? = null
        private set

    @Expose
    @SerializedName("subscription_validation_url")
    var subscriptionValidationUrl: String? = null
        private set

    @Expose
    @SerializedName("post_base_url")
    var postBaseUrl: String? = null
        private set

    @Expose
    @SerializedName("feed_last_hours_result")
    var feedLastHoursResult: Int = 0
        private set

    @Expose
    @SerializedName("video_duration_for_ixvino_sec")
    val videoDurationForIxvinoSec: Int = 30

    @Expose
    @SerializedName("show_ixvino_in_session")
    val showIxvinoInSession: Int = 1

    @Expose
    @SerializedName("ads_settings_url")
    val adsSettingsUrl: String = "https://mobileapps.example/appdata/public/Android/NewsApp/ads_settings.json"

    @Expose
    @SerializedName("number_of_posts_each_ad")
    val numberOfPostsToShowAd: Int = 3

    @Expose
    @SerializedName("first_page_fetch")
    val firstPageFetch: Int = 30

    @Expose
    @SerializedName("default_page_fetch")
    val defaultPageFetch: Int = 15

    @Expose
    @SerializedName("number_of_comments")
    val numberOfComments: Int = 15

    @Expose
    @SerializedName("view_items_list_cache_size")
    val viewItemsListCacheSize: Int = 10

    /**
     * Template with one %s placeholder.
     */
    @Expose
    @SerializedName("poll_base_url")
    val pollBaseUrl: String = "https://dal.example/poll/%s"

    @Expose
    @SerializedName("pikud_writer_id")
    val pikudWriterId: String = ""

    @Expose
    @SerializedName("admin_writer_id")
    val adminWriterId: String = "-KWbvwf60318xlkrrhtF"

    @Expose
    @SerializedName("comment_report_time_sec")
    val commentReportTimeInSec: Int = 60

    @Expose
    @SerializedName("post_text_max_lines")
    val postMaxLines: Int = 7

    @Expose
    @SerializedName("max_media_files")
    val maxMediaFiles: Int = 3

    @Expose
    @SerializedName("background_time_ad_request_min")
    var minBackgroundTimeForAdRequest: Int = 0
        private set

    /**
     * Holds one of the SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_* codes, 0, 1 or 2; without the key
     * it is 2, the OPEN_SOCKET value.
     */
    @Expose
    @SerializedName("comments_listener_type")
    val commentsListenerType: Int = SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_OPEN_SOCKET

    @Expose
    @SerializedName("walla_privacy_url")
    var wallaPrivacyUrl: String? = null
        private set

    @Expose
    @SerializedName("walla_hamal_writer_disclaimer_url")
    var writersUrl: String? = null
        private set

    @Expose
    @SerializedName("walla_hamal_disclaimer_url")
    var termsUrl: String? = null
        private set

    @Expose
    @SerializedName("secondary_header_image_url")
    val secondaryFeedHeaderImageUrl: String = ""

    @Expose
    @SerializedName("secondary_icon_url")
    val secondaryFeedIconUrl: String = ""

    @Expose
    @SerializedName("feature_flag_secondary_feed")
    var featureFlagSecondaryFeed: Boolean = false
        private set

    /**
     * Defaults to -1, a negative value, when the key is absent.
     */
    @Expose
    @SerializedName("clear_cache_every_days")
    val clearCacheEveryDays: Int = -1

    @Expose
    @SerializedName("feature_flag_fusion")
    var featureFlagFusion: Boolean = false
        private set

    @Expose
    @SerializedName("feature_flag_ixvino")
    var featureFlagIxvino: Boolean = false
        private set

    @Expose
    @SerializedName("feature_flag_facebook_ads")
    var featureFlagFacebookAds: Boolean = false
        private set

    @Expose
    @SerializedName("feature_flag_vast")
    var featureFlagVast: Boolean = false
        private set

    /**
     * 0 when the JSON omits the key, whatever featureFlagVast holds.
     */
    @Expose
    @SerializedName("vast_percentage")
    var vastPercentage: Int = 0
        private set
    @Expose
    @SerializedName("feature_flag_video_feed")
    var featureFlagVideoFeed: Boolean = false
        private set
    @Expose
    @SerializedName("feature_flag_persistence")
    var featureFlagPersistence: Boolean = false
        private set

    @Expose
    @SerializedName("video_feed_ad_timer_duration_sec")
    val videoFeedAdTimerDurationSec: Int = 5

    @Expose
    @SerializedName("video_feed_number_of_videos_each_ad")
    val videoFeedNumberOfVideosEachAd: Int = 2

    @Expose
    @SerializedName("video_feed_default_page_fetch")
    val videoFeedDefaultPageFetch: Int = 15
    /**
     * Fixed request URL that is used unless the JSON supplies vast_url; it is kept whole here and
     * not built from parts.
     */
    @Expose
    @SerializedName("vast_url")
    val vastUrl: String = "http://pubads.g.doubleclick.net/gampad/ads?iu=%2FAD_NETWORK_CODE%2Fnews%2Fpost%2Fmid_mobile_app&description_url=https:%2F%2Fwww.news.example&env=vp&tfcd=0&npa=0&gdfp_req=1&output=xml_vast4&sz=340x192%7C400x300%7C640x360&unviewed_position_start=1&ms=**&sdkv=h.3.189.1%2Fn.android.3.11.2%2Fcom.walla.wallahamal&osd=2&frm=0&vis=1&sdr=1&hl=en&idtype=adid&is_lat=0&rdid=*&is_amp=0&js=ima-android.3.11.2&an=com.solledex.wallahamal&msid=com.solledex.wallahamal&mv=81831300.com.android.vending&u_so=p&mpt=google%2Fexo.ext.ima&mpv=2.10.1&sdki=405&sdk_apis=7&omid_p=Google1%2Fandroid.3.11.2&url=https:%2F%2Fwww.news.example&eid=21064572,668123728&dlt=1579603217745&idt=89&dt=1579603217879&correlator=117304356137013&scor=3103875470417890"

    @Expose
    @SerializedName("video_feed_first_ad_index")
    val videoFeedFirstAdIndex: Int = 1

    @Expose
    @SerializedName("feature_flag_in_app_update")
    var featureFlagInAppUpdate: Boolean = false
        private set

    @Expose
    @SerializedName("in_app_update_min_days")
    val inAppUpdateMinDays: Int = 60

    @Expose
    @SerializedName("force_update")
    var forceUpdate: Boolean = false
        private set

    /**
     * Starts as an ActionTab built from its own defaults, so it is non-null when action_tab is
     * missing from the JSON.
     */
    @Expose
    @SerializedName("action_tab")
    val actionTab: ActionTab = ActionTab()

    companion object {

        // Codes for commentsListenerType.
        const val SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_NONE = 0
        const val SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_SINGLE = 1
        const val SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_OPEN_SOCKET = 2

        // Ends with a slash, so a file name such as SETTINGS_SUFFIX or SETTINGS_DEBUG_SUFFIX can
        // be appended directly.
        const val SETTINGS_BASE_URL =
                "https://mobileapps.example/appdata/public/Android/NewsApp/"
        const val SETTINGS_DEBUG_SUFFIX = "settings_test.json"
        const val SETTINGS_SUFFIX = "settings_2.4.json"
    }
    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor
     * that Gson can use, and keys missing from action_tab keep these defaults.
     */
    class ActionTab (
            @Expose
            @SerializedName("screen_type")
            val screenType: Int = 0,

            @Expose
            @SerializedName("icon_url")
            val iconUrl: String = "",

            @Expose
            @SerializedName("title")
            val title: String = "מזג אוויר",

            @Expose
            @SerializedName("color")
            val color: String? = null,

            @Expose
            @SerializedName("content_info")
            val actionTabContentInfo: ActionTabContentInfo = ActionTabContentInfo()
    ) {
        /**
         * Codes for screenType.
         */
        companion object {
            const val SCREEN_TYPE_PAGER = 0
            const val SCREEN_TYPE_EXTERNAL = 1
        }

        /**
         * Follows the same pattern as Settings: a no-argument class whose initializers supply
         * defaults, with a type field that holds one of the TYPE_* codes below.
         */
        class ActionTabContentInfo {
            companion object {
                const val TYPE_WEB_VIEW = 0
                const val TYPE_HASHTAG = 1
                const val TYPE_WRITER = 2
            }

            @Expose
            @SerializedName("type")
            var type: Int = 0
                private set

            @Expose
            @SerializedName("url")
            val url: String = "https://euro.example/?mobile=1&platform=android"

            /**
             * hashtagId and writerId stay null unless the JSON provides them.
             */
            @Expose
            @SerializedName("hash_tag_id")
            var hashtagId: String? = null
                private set

            @Expose
            @SerializedName("writer_id")
            var writerId: String? = null
                private set
        }
    }

}
