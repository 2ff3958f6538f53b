/*
 * Turns incoming data messages into posted notifications and registers new device tokens.
 * onMessageReceived filters each message by its text, type and the saved general selection, fills
 * per-message fields, stores a record in the local database, builds collapsed and expanded views
 * and a NotificationCompat builder on a chosen channel, then hands everything to
 * HamalNotificationTarget, which loads the optional image and posts the notification. Helpers such
 * as isPikudPush, getPushSound and the pending-intent builders read those fields, so they only
 * give correct results after onMessageReceived has set them for the current message. onNewToken
 * keeps the token in a field that both token senders read.
 */
package com.solledex.wallahamal.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.FileUtils;
import com.solledex.core.utils.ShareUtil;
import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.WallaNotification;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui_new.splash.view.SplashActivity;
import com.solledex.wallahamal.utils.NotificationUtils;

import java.util.Date;
import java.util.Map;

/**
 * This class handle data FCM pushes.
 */
public class FCMService extends FirebaseMessagingService {

    /**
     * Data key whose value, when not blank, is used directly as the notification channel id.
     */
    public static final String PUSH_CHANNEL_ID = "channel_id";
    /**
     * Keys looked up in RemoteMessage.getData(); a collapse_key value becomes the notification id
     * only if it parses as an int.
     */
    private static final String PUSH_COLLAPSE_KEY = "collapse_key";
    private static final String PUSH_BIG_IMAGE_URL = "img_big";
    private static final String PUSH_SMALL_IMAGE_URL = "img_small";
    private static final String PUSH_HASH_TAGS = "hashtag";
    private static final String PUSH_SCHEME_URL = "url";
    private static final String PUSH_TYPE_KEY = "type";
    private static final String PUSH_ALERT = "alert";
    private static final String PUSH_TITLE = "title";

    private static final int TEXT_SIZE = 13;

    /**
     * A type value equal to this marks a pikud push: it ignores the Off selection and uses its own
     * channel and sound.
     */
    private static final String PUSH_TYPE_PIKUD_AOREF = "pikud";

    /**
     * Per-message state; every push overwrites these fields, and the helpers below read them
     * instead of taking parameters.
     */
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private NotificationCompat.Builder builder;
    private String mContentTitle;
    private String mContentText;
    /**
     * Serves as the id passed to notify, the database record id and the request code of the
     * pending intents, so two pushes with the same collapse_key replace each other.
     */
    private int mNotificationId;
    private String mImageUrl;
    private String mScheme;
    private String mHashTag;
    private String postId;
    private String mPushType;
    private long mNotificationTime;
    /**
     * Only ever raised to true by checkSystemFontScale, never reset, so it keeps its value for the
     * rest of this service instance.
     */
    private boolean mShouldPerformFontScaling = false;
    /**
     * Set by onNewToken before the two senders run, since both read the token from here.
     */
    private String newToken;
    private RemoteViews collapsedNotificationView;
    private RemoteViews expendedNotificationView;


    /**
     * The field is assigned first because both senders read it rather than a parameter.
     */
    @Override
    public void onNewToken(@NonNull final String token) {
        super.onNewToken(token);
        newToken = token;
        sendTokenFirebaseDatabase();
        sendTokenToServer();
    }

    /**
     * Writes the token under writers/<uid>/token in the realtime database, and only when a user is
     * signed in; otherwise nothing is written.
     */
    private void sendTokenFirebaseDatabase() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            FirebaseDatabase.getInstance().getReference().child("writers").child(user.getUid()).child("token").setValue(newToken);
        }
    }

    private void sendTokenToServer() {
        // Saved to preferences before any check, so the token is kept even when server
        // registration is skipped below.
        ModuleExtentionsKt.getPrefManager().setString("firebase_token", newToken);

        // Without stored settings or a notification core, registration is skipped and only a
        // non-fatal report is recorded.
        if (ModuleExtentionsKt.getPrefManager().getSettings()==null || ModuleExtentionsKt.getNotificationCore()==null){
            FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_1 SETTING = null"));
        } else {
            ModuleExtentionsKt.getNotificationCore().registerOrRenewDevice(this, newToken,true).subscribe(networkResponse -> {
                // Channels are created for every response that reaches this callback, successful
                // or not; only the error path skips them.
                new NotificationExecutor().createNotificationsChannels(getApplicationContext());
                // An unsuccessful HTTP response still counts as a completed call here, so it is
                // reported separately from the thrown-error path.
                if (!networkResponse.isSuccessful()) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_3 network response is not successful"));
                }
            }, throwable -> FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_2"+throwable.getMessage())));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        // Fields are filled only inside this check; a null message leaves them as they were.
        if (remoteMessage != null) {
            mContentTitle = (String) remoteMessage.getData().get(PUSH_TITLE);
            mContentText = (String) remoteMessage.getData().get(PUSH_ALERT);

            // A message with neither alert nor title is dropped before anything is stored or
            // shown.
            if (TextUtils.isEmpty(mContentText) && TextUtils.isEmpty(mContentTitle)) {
                return;
            }

            mPushType = (String) remoteMessage.getData().get(PUSH_TYPE_KEY);
            // The type must be read before this check because isPikudPush reads mPushType; pikud
            // pushes go on even when the general selection is Off.
            if (!isPikudPush()) {
                if (ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == GeneralNotificationSelection.Selection.Off) {
                    return;
                }
            }

            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            try {
                // Example: collapse_key "42" gives id 42; a missing or non-numeric key makes
                // parseInt throw and the catch picks a random id.
                String collapseKey = (String) remoteMessage.getData().get(PUSH_COLLAPSE_KEY);
                mNotificationId = Integer.parseInt(collapseKey);
            } catch (Exception ex) {
                // Math.random() is below 1.0, so the floored result lies in 0 to Integer.MAX_VALUE
                // minus one.
                mNotificationId = (int) Math.floor(Math.random() * Integer.MAX_VALUE);
            }

            mScheme = (String) remoteMessage.getData().get(PUSH_SCHEME_URL);
            // An empty url is turned into null so later checks only need to test for null.
            if (mScheme != null && mScheme.isEmpty()) {

                mScheme = null;
            }

            // Reset on every message so a post id from an earlier push cannot leak into one
            // without a link.
            postId = null;
            // Only app-scheme links give a post id: the scheme prefix is stripped and the
            // remainder is split into parameters, and postId is read from the resulting map.
            if (mScheme != null && mScheme.startsWith("wallahamal://")) {
                mScheme = mScheme.replace("wallahamal://", "");

                Map<String, String> mapParams = UrlUtil.Companion.splitUrlParams(mScheme);

                postId = mapParams.get("postId");
            }

            // Milliseconds since the epoch; stored with the record and passed to the splash intent
            // as push_time.
            mNotificationTime = new Date().getTime();

            String bigSizeImage = (String) remoteMessage.getData().get(PUSH_BIG_IMAGE_URL);
            String smallSizeImage = (String) remoteMessage.getData().get(PUSH_SMALL_IMAGE_URL);
            // The big image wins when present and non-empty; otherwise the small one is used,
            // which may itself be null and then means no image.
            mImageUrl = (bigSizeImage != null && !bigSizeImage.isEmpty()) ? bigSizeImage : smallSizeImage;

            mHashTag = (String) remoteMessage.getData().get(PUSH_HASH_TAGS);



            // The record is saved before the channel is resolved, so a push later dropped for lack
            // of a channel still appears in the stored list.
            ModuleExtentionsKt.getAppDatabase().notificationDao().
                    insert(new WallaNotification(mNotificationId, mContentText, mNotificationTime, mImageUrl, mHashTag, mScheme));


            // Only raises mShouldPerformFontScaling; the views built below do not read it.
            checkSystemFontScale();

            // Built from the title and text just read, so this must come after those fields are
            // set.
            collapsedNotificationView = getCollapsedNotificationView();
            expendedNotificationView = getExpandedNotificationView();

            // A null channel can only come from getFallbackPushChannel, and in that case the push
            // is stored but never shown.
            String pushChannelId = getPushChannel((String) remoteMessage.getData().get(PUSH_CHANNEL_ID));
            if(pushChannelId==null){
                return;
            }

            // Sound and priority set here take effect on devices before Android 8; on later
            // versions the channel's settings govern them.
            builder = new NotificationCompat.Builder(this, pushChannelId)
                    .setSmallIcon(R.mipmap.push_icon)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setCustomContentView(collapsedNotificationView)
                    .setCustomBigContentView(expendedNotificationView)
                    .setLights(Color.RED, 1000, 3000)
                    .setAutoCancel(true)
                    .setSound(getPushSound())
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentIntent(createSplashPendingIntent())
                    .setPriority(Notification.PRIORITY_HIGH);

            // From Lollipop on, the small icon is tinted with the primary colour; older versions
            // show the icon bitmap as the large icon instead.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.push_icon);
                builder.setLargeIcon(largeIcon);
                builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            }



            // The share action is added only when an app-scheme link carried a postId.
            if (!TextUtils.isEmpty(postId)) {
                String shareButtonStr = getResources().getString(R.string.share);
                builder.addAction(R.drawable.invisible_icon, shareButtonStr, createSharePendingIntent());
            }

            // Posting happens in HamalNotificationTarget, possibly later on the main thread once
            // the image has loaded.
            createNotificationLayout();
        }
    }

    /**
     * Responsible for getting the push channel according to the push's channel or type, or fallback
     * to topic selection.
     */
    private String getPushChannel(String fcmPushChannel) {
        // Order of precedence: a non-blank channel from the message, then the stored pikud channel
        // (defaulting to "9999"), then the main topic constant, then the saved-selection fallback.
        String pushChannel;
        if (fcmPushChannel != null && !fcmPushChannel.trim().isEmpty()) {
            pushChannel = fcmPushChannel;
        } else if (isPikudPush()) {
            pushChannel = ModuleExtentionsKt.getPikudPrefManager().getString("pikud_channel_id", "9999");
        } else {
            try {
                // Only an exception from this call leads to the fallback; a returned value is used
                // as is.
                pushChannel = NotificationUtils.getTopicMainConst();
            } catch (Exception e) {
                e.printStackTrace();
                pushChannel =  getFallbackPushChannel();
            }
        }

        return pushChannel;
    }

    /**
     * Fallback method to select a channel according to the saved general notification selection.
     */
    @Nullable
    private String getFallbackPushChannel() {
        // Maps the saved selection to a channel id: On gives "31", Important gives "37", and Off
        // or any other value gives null, which makes onMessageReceived drop the push.
        switch (ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection()) {
            case On:
                return "31";
            case Important:
                return "37";
            case Off:
            default:
                return null;
        }
    }

    /**
     * Pikud pushes use the sound the user chose for them; all others use the bundled raw sound
     * resource.
     */
    private Uri getPushSound() {
        if (isPikudPush()) {
            return ModuleExtentionsKt.getPikudAorefModule().getSavedPikudAorefSoundSelection();
        } else {
            return FileUtils.getResourceAsUri(this, R.raw.hamal_sound);
        }
    }

    /**
     * Depends on mPushType from the current message; before any message it is null and this
     * returns false.
     */
    private boolean isPikudPush() {
        return (mPushType != null && mPushType.equals(PUSH_TYPE_PIKUD_AOREF));
    }

    private void createNotificationLayout() {
        // The same builder already holds these RemoteViews, so the image set on them by the target
        // shows up in the notification it builds.
        HamalNotificationTarget hamalNotificationTarget = new HamalNotificationTarget(this, builder, mImageUrl, collapsedNotificationView, expendedNotificationView, R.id.notification_image, mNotificationId, getPushSound(), mNotificationManager);
        hamalNotificationTarget.load();
    }

    @SuppressLint("RestrictedApi")
    private RemoteViews getCollapsedNotificationView() {
        RemoteViews inflatedView = new RemoteViews(getPackageName(), R.layout.notification_collapsed);

        // Empty title or text hides its view instead of leaving a blank line in the layout.
        if (mContentTitle == null || mContentTitle.isEmpty()) {
            inflatedView.setViewVisibility(R.id.notification_title, View.GONE);
        } else {
            inflatedView.setViewVisibility(R.id.notification_title, View.VISIBLE);
            inflatedView.setTextViewText(R.id.notification_title, mContentTitle);
        }

        if (mContentText == null || mContentText.isEmpty()) {
            inflatedView.setViewVisibility(R.id.notification_text, View.GONE);
        } else {
            inflatedView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            inflatedView.setTextViewText(R.id.notification_text, mContentText);
        }
        return inflatedView;
    }

    @SuppressLint("RestrictedApi")
    private RemoteViews getExpandedNotificationView() {
        // Same filling rules as the collapsed view, applied to the expanded layout.
        RemoteViews inflatedView = new RemoteViews(getPackageName(), R.layout.notification_expanded);

        if (mContentTitle == null || mContentTitle.isEmpty()) {
            inflatedView.setViewVisibility(R.id.notification_title, View.GONE);
        } else {
            inflatedView.setViewVisibility(R.id.notification_title, View.VISIBLE);
            inflatedView.setTextViewText(R.id.notification_title, mContentTitle);
        }

        if (mContentText == null || mContentText.isEmpty()) {
            inflatedView.setViewVisibility(R.id.notification_text, View.GONE);
        } else {
            inflatedView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            inflatedView.setTextViewText(R.id.notification_text, mContentText);
        }

        return inflatedView;
    }


    private PendingIntent createSplashPendingIntent() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // The splash screen receives these extras so it can tell the app was opened from a push
        // and which one.
        splashIntent.putExtra("from_push", true);
        splashIntent.putExtra("push_id", String.valueOf(mNotificationId));
        splashIntent.putExtra("push_text", mContentText);
        splashIntent.putExtra("push_time", mNotificationTime);
        splashIntent.putExtra("push_image_url", mImageUrl);
        splashIntent.putExtra("push_scheme", mScheme);

        // Together these flags reuse a splash activity already at the top of the task and clear
        // activities above an existing one.
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using the notification id as request code keeps pending intents of different pushes
        // apart; FLAG_UPDATE_CURRENT replaces the extras when the same id repeats.
        return PendingIntent.getActivity(this, mNotificationId, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createSharePendingIntent() {

        try {
            Intent shareIntent;
            if (!TextUtils.isEmpty(postId)) {
                // The share link is built from the post id plus a fixed tracking query string.
                String url = Post.createShareLink(postId, "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton");

                shareIntent = ShareUtil.Companion.createShareIntent(url, null);


                return PendingIntent.getActivity(this, mNotificationId, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                return createSplashPendingIntent();
            }
        } catch (Exception ex) {

            // Any failure while building the share intent falls back to opening the splash screen,
            // so the action still has a target.
            return createSplashPendingIntent();
        }
    }

    private void checkSystemFontScale() {
        float fontScale = getResources().getConfiguration().fontScale;
        // Only scales above 1.0 raise the flag; for example 1.15 sets it, while 1.0 or 0.85 leave
        // it as it was.
        if (fontScale > 1.0f) {
            mShouldPerformFontScaling = true;
        }
    }

    private void performFontScaling(RemoteViews remoteView) {
        remoteView.setTextViewTextSize(R.id.notification_title, 1, TEXT_SIZE);
        remoteView.setTextViewTextSize(R.id.notification_text, 1, TEXT_SIZE);
    }

    private void createBigLayoutWithImage(final String imageUrl) {
        createSmallLayoutWithImage(false, imageUrl);

        // Inflate the layouts to Remote Views.
        final RemoteViews bigView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout_big);

        // Text
        bigView.setTextViewText(R.id.notification_body, mContentText);
        bigView.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());

        // Scale bigView
        if (mShouldPerformFontScaling) {
            bigView.setTextViewTextSize(R.id.notification_body, 1, TEXT_SIZE);
            bigView.setTextViewTextSize(R.id.notification_time, 1, TEXT_SIZE);
            bigView.setTextViewTextSize(R.id.notification_share_button, 1, TEXT_SIZE);
        }

        bigView.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);

        if (mScheme != null && !mScheme.isEmpty()) {
            bigView.setViewVisibility(R.id.notification_share_button_container, View.VISIBLE);
            bigView.setOnClickPendingIntent(R.id.notification_share_button, createSharePendingIntent());
        }

        builder.setCustomBigContentView(bigView);
        mNotification = builder.build();

        loadImageFromUrl(imageUrl, bigView, R.id.notification_image, mNotification, mNotificationId, true);
    }

    private void createSmallLayoutWithImage(final boolean isBigAndSmallDifferent, final String imageUrl) {
        RemoteViews smallView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout_small);

        smallView.setTextViewText(R.id.notification_body, mContentText);
        smallView.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());

        // Scale smallView
        if (mShouldPerformFontScaling) {
            smallView.setTextViewTextSize(R.id.notification_body, 1, TEXT_SIZE);
            smallView.setTextViewTextSize(R.id.notification_time, 1, TEXT_SIZE);
        }

        smallView.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);
        builder.setCustomContentView(smallView);


        mNotification = builder.build();

        loadImageFromUrl(imageUrl, smallView, R.id.notification_image, mNotification, mNotificationId, isBigAndSmallDifferent);
    }

    private void createTextOnlyLayout() {
        final RemoteViews smallView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout_text_only_small);
        final RemoteViews bigView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout_text_only_big);

        RemoteViews[] remoteViews = new RemoteViews[]{bigView, smallView};

        for (int i = 0; i < remoteViews.length; i++) {
            RemoteViews remoteView = remoteViews[i];
            boolean isBig = i == 0;

            remoteView.setTextViewText(R.id.notification_body, mContentText);
            remoteView.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());

            // Scale the view
            if (mShouldPerformFontScaling) {
                remoteView.setTextViewTextSize(R.id.notification_body, 1, TEXT_SIZE);
                remoteView.setTextViewTextSize(R.id.notification_time, 1, TEXT_SIZE);
                if (isBig) {
                    remoteView.setTextViewTextSize(R.id.notification_share_button, 1, TEXT_SIZE);
                }
            }

            remoteView.setImageViewResource(R.id.notification_image, R.drawable.logo_white_notification);
            remoteView.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);

            if (isBig && mScheme != null && !mScheme.isEmpty()) {
                remoteView.setViewVisibility(R.id.notification_share_button_container, View.VISIBLE);
                remoteView.setOnClickPendingIntent(R.id.notification_share_button, createSharePendingIntent());
            }
        }

        builder.setCustomContentView(smallView);
        builder.setCustomBigContentView(bigView);
        mNotification = builder.build();
        mNotificationManager.notify(mNotificationId, mNotification);
    }


    @SuppressWarnings("all")
    private void loadImageFromUrl(String imageUrl, final RemoteViews remoteView, final int imageEntityResId, final Notification notification, int notificationId, final boolean isBigAndSmallDifferent) {


    }

}
