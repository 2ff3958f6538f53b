/*
 * Receives Firebase Cloud Messaging tokens and data pushes, and turns each accepted push into a
 * stored record and a shown system notification. A new token is kept in a field, written under the
 * signed-in user in the realtime database, saved in preferences and registered with the
 * notification backend, whose reply also triggers channel creation. A push flows through
 * onMessageReceived, which fills the m-prefixed fields from the data map. The view builders, the
 * channel and sound choice and the pending intents all read those fields, so the fields must be
 * filled first. The finished builder and views go to HamalNotificationTarget, which loads any
 * image and posts the notification.
 */
package com.solledex.wallahamal.app.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.FileUtils;
import com.solledex.core.utils.ShareUtil;
import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.WallaNotification;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.splash.view.SplashActivity;

import java.util.Date;
import java.util.Map;

import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getAppDatabase;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getNotificationCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPikudAorefModule;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPikudPrefManager;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;

public class FCMService extends FirebaseMessagingService {

    /**
     * Data key for an explicit channel id. When the push carries a non-blank value under it,
     * getPushChannel returns that value before any other rule is checked.
     */
    public static final String PUSH_CHANNEL_ID = "channel_id";

    private static final String PUSH_ALERT = "alert";
    private static final String PUSH_TYPE_KEY = "type";
    private static final String PUSH_TYPE_PIKUD_AOREF = "pikud";
    private static final String PUSH_COLLAPSE_KEY = "collapse_key";
    private static final String PUSH_SMALL_IMAGE_URL = "img_small";
    private static final String PUSH_BIG_IMAGE_URL = "img_big";
    private static final String PUSH_SCHEME_URL = "url";
    private static final String PUSH_HASH_TAGS = "hashtag";
    private static final String PUSH_TITLE = "title";

    private static final int TEXT_SIZE = 13;

    private Notification mNotification;
    private NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private RemoteViews collapsedNotificationView, expendedNotificationView;
    private boolean mShouldPerformFontScaling = false;
    /**
     * Per-push id used both as the NotificationManager id and as the PendingIntent request code. A
     * push with the same collapse key therefore replaces the earlier notification and refreshes
     * its intent extras.
     */
    private int mNotificationId;
    private long mNotificationTime;
    private String mContentText;
    private String mContentTitle;
    private String mImageUrl;
    private String mHashTag;
    private String mScheme;
    private String newToken;
    private String mPushType;
    /**
     * Reset to null for each push. A non-empty value is what adds the share action to the
     * notification.
     */
    private String postId;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token must be stored here before both sends, because each of them reads this field
        // rather than taking a parameter.
        newToken = token;

        sendTokenFirebaseDatabase();

        sendTokenToServer();
    }

    /**
     * Writes the token to writers/<uid>/token in the realtime database. When no user is signed in,
     * nothing is written and nothing is reported.
     */
    private void sendTokenFirebaseDatabase() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser != null) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child("writers").child(currentUser.getUid()).child("token").setValue(newToken);
        }
    }

    /**
     * Saves the token locally first, so it is kept even when registration is skipped. It then
     * registers the token only when settings and the notification core are both available. Each
     * failure path records its own distinct marker in Crashlytics.
     */
    private void sendTokenToServer() {
        getPrefManager().setString("firebase_token", newToken);

        if ((getPrefManager().getSettings() != null) &&
                (getNotificationCore() != null)) {
            getNotificationCore().registerOrRenewDevice(FCMService.this, newToken, true)
                    .subscribe(response -> {
                        // Channels are recreated on every reply, successful or not, before the
                        // status is checked. A thrown error skips channel creation.
                        new NotificationExecutor().createNotificationsChannels(getApplicationContext());
                        if (!response.isSuccessful()) {
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_3 " + "network response is not successful"));
                        }
                    }, throwable -> FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_2" + throwable.getMessage())));
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("FCM_TEST_1 " + "SETTING = null"));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        if (message != null) {
            mContentTitle = message.getData().get(PUSH_TITLE);
            mContentText = message.getData().get(PUSH_ALERT);
            // A push with neither title nor alert text is dropped before anything is saved or
            // shown. A push with only one of them continues, and the layouts hide the view for the
            // missing text.
            if (TextUtils.isEmpty(mContentText) && TextUtils.isEmpty(mContentTitle)) {
                return;
            }

            mPushType = message.getData().get(PUSH_TYPE_KEY);

            // Pikud pushes bypass the user's general setting. Any other push is dropped when that
            // setting is Off.
            if (!isPikudPush() && getPrefManager().getSavedGeneralNotificationSelection() == GeneralNotificationSelection.Selection.Off) {
                return;
            }

            // get notification manager
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // get notification id
            try {
                // A missing or non-numeric collapse key makes parseInt throw, so a random id in
                // [0, Integer.MAX_VALUE) is used instead. For example, "42" gives id 42, while an
                // absent key gives a fresh id that is unlikely to match an earlier notification.
                mNotificationId = Integer.parseInt(message.getData().get(PUSH_COLLAPSE_KEY));
            } catch (Exception ignored) {
                // generate random number
                mNotificationId = (int) Math.floor(Math.random() * Integer.MAX_VALUE);
            }

            // get scheme
            mScheme = message.getData().get(PUSH_SCHEME_URL);
            // An empty url is normalised to null, so the later checks only need a null test.
            if (mScheme != null && mScheme.isEmpty()) {
                mScheme = null;
            }

            // get postId
            postId = null;
            if (mScheme != null && mScheme.startsWith("wallahamal://")) {
                // Only app-scheme urls are parsed for a postId. Other schemes leave postId
                // null.
                mScheme = mScheme.replace("wallahamal://", "");

                //split scheme
                Map<String, String> paramsMap = UrlUtil.Companion.splitUrlParams(mScheme);

                //get postId from scheme
                postId = paramsMap.get("postId");
            }

            // get notification time
            mNotificationTime = new Date().getTime();

            // get image data
            String bigImage = message.getData().get(PUSH_BIG_IMAGE_URL);
            String smallImage = message.getData().get(PUSH_SMALL_IMAGE_URL);
            // The big image wins when it is non-empty. Otherwise the small one is used, which may
            // itself be null or empty, and HamalNotificationTarget then shows no image.
            mImageUrl = (bigImage != null && !bigImage.isEmpty()) ? bigImage : smallImage;

            // get hashtag
            mHashTag = message.getData().get(PUSH_HASH_TAGS);

            // save notification
            WallaNotification notification = new WallaNotification(mNotificationId, mContentText, mNotificationTime,
                    mImageUrl, mHashTag, mScheme);
            // The record is inserted before the channel lookup. A push whose channel resolves to
            // null is therefore still stored, even though no notification is shown.
            getAppDatabase().notificationDao().insert(notification);

            // check if priority of system font is bigger than 1f
            checkSystemFontScale();

            // Both views read mContentTitle and mContentText, so they must be built after those
            // fields are set.
            collapsedNotificationView = getCollapsedNotificationView();
            expendedNotificationView = getExpandedNotificationView();

            String channelId = getPushChannel(message.getData().get(PUSH_CHANNEL_ID));
            // A null channel, which the fallback returns for any selection other than On or
            // Important, ends handling without a notification.
            if (channelId == null) return;
            builder = new NotificationCompat.Builder(this, channelId)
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
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // Before Lollipop, a large icon bitmap is decoded from the app icon. From Lollipop on,
            // the primary color tints the notification instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.push_icon);
                builder.setLargeIcon(bm);
                builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            } else {
                //check if sdk bigger then 21
                builder.setColor(getResources().getColor(R.color.colorPrimary));
            }

            //check if in content there was post id
            if (!TextUtils.isEmpty(postId)) {
                String shareText = getResources().getString(R.string.share);
                // The share action is added only when the url carried a postId. Its intent uses
                // the same request code as the content intent.
                builder.addAction(R.drawable.invisible_icon, shareText, createSharePendingIntent());
            }

            // start building notification
            createNotificationLayout();
        }
    }

    /**
     * Picks the channel in priority order. First comes a non-blank explicit id from the push, then
     * the pikud channel saved in the pikud preferences (with "9999" as the default). Next is the
     * main topic constant, and only if reading it throws, a value derived from the saved general
     * selection.
     */
    private String getPushChannel(@Nullable String pushChannelId) {
        if (pushChannelId != null && !pushChannelId.trim().isEmpty()) return pushChannelId;

        // CHECK FIRST IF PIKUD PUSH SO THAT IT WILL BE INDEPENDENT OF GENERAL NOTIFICATIONS ON/IMPORTANT/OFF!
        if (isPikudPush()) {
            return getPikudPrefManager().getString("pikud_channel_id", "9999");
        }

        // PIKUD CHECK ENDED, CONTINUE TO GENERAL CHECK FOR REG. NOTIFICATIONS
        try {
            // 1. Main level code.
            return NotificationUtils.getTopicMainConst();
        } catch (Exception e) {
            // A failure to read the main topic constant is printed and does not abort the push.
            e.printStackTrace();
            return getFallbackPushChannel();
        }
    }

    /**
     * Maps the saved selection to a fixed channel id: On gives "31", Important gives "37", and
     * every other value, Off included, gives null.
     */
    private String getFallbackPushChannel() {
        GeneralNotificationSelection.Selection selection = getPrefManager().getSavedGeneralNotificationSelection();
        switch (selection) {
            case On:
                return "31";
            case Important:
                return "37";
            default:
                return null;
        }
    }

    /**
     * Pikud pushes use the sound the user chose in the pikud module, and all other pushes use the
     * bundled hamal_sound resource. This is called twice per push: once for the builder and once
     * for HamalNotificationTarget.
     */
    private Uri getPushSound() {
        if (isPikudPush()) {
            return getPikudAorefModule().getSavedPikudAorefSoundSelection();
        }
        return FileUtils.getResourceAsUri(FCMService.this, R.raw.hamal_sound);
    }

    /**
     * True only when the push type equals "pikud" exactly, so a missing type counts as a regular
     * push. It reads mPushType, so its answer is only valid after onMessageReceived has set that
     * field for the current push.
     */
    private boolean isPikudPush() {
        return (mPushType != null) && mPushType.equals(PUSH_TYPE_PIKUD_AOREF);
    }

    private void createNotificationLayout() {
        // Both custom views are handed over, so the target can set or hide R.id.notification_image
        // in each of them before notifying.
        new HamalNotificationTarget(this, builder, mImageUrl, collapsedNotificationView, expendedNotificationView, R.id.notification_image, mNotificationId, getPushSound(), mNotificationManager).load();
    }

    /**
     * Fills the collapsed layout from mContentTitle and mContentText. Each text view whose value
     * is null or empty is set to GONE, so it takes no space.
     */
    private RemoteViews getCollapsedNotificationView() {
        RemoteViews collapsedNotificationView =
                new RemoteViews(getPackageName(),
                        R.layout.notification_collapsed);

        if (mContentTitle != null && !mContentTitle.isEmpty()) {
            collapsedNotificationView.setViewVisibility(R.id.notification_title, View.VISIBLE);
            collapsedNotificationView.setTextViewText(R.id.notification_title, mContentTitle);
        } else {
            collapsedNotificationView.setViewVisibility(R.id.notification_title, View.GONE);
        }

        if (mContentText != null && !mContentText.isEmpty()) {
            collapsedNotificationView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            collapsedNotificationView.setTextViewText(R.id.notification_text, mContentText);
        } else {
            collapsedNotificationView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        return collapsedNotificationView;
    }

    /**
     * Applies the same title and text rules as the collapsed view, this time to the expanded
     * layout.
     */
    private RemoteViews getExpandedNotificationView() {
        RemoteViews collapsedNotificationView =
                new RemoteViews(getPackageName(),
                        R.layout.notification_expanded);

        if (mContentTitle != null && !mContentTitle.isEmpty()) {
            collapsedNotificationView.setViewVisibility(R.id.notification_title, View.VISIBLE);
            collapsedNotificationView.setTextViewText(R.id.notification_title, mContentTitle);
        } else {
            collapsedNotificationView.setViewVisibility(R.id.notification_title, View.GONE);
        }

        if (mContentText != null && !mContentText.isEmpty()) {
            collapsedNotificationView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            collapsedNotificationView.setTextViewText(R.id.notification_text, mContentText);
        } else {
            collapsedNotificationView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        return collapsedNotificationView;
    }

    /**
     * Opens the splash screen with the push data as extras, marked by from_push. CLEAR_TOP with
     * SINGLE_TOP means that if a splash activity is already in the task, the activities above it
     * are cleared and it receives the intent instead of a new instance being stacked.
     */
    private PendingIntent createSplashPendingIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("from_push", true);
        intent.putExtra("push_id", String.valueOf(mNotificationId));
        intent.putExtra("push_text", mContentText);
        intent.putExtra("push_time", mNotificationTime);
        intent.putExtra("push_image_url", mImageUrl);
        intent.putExtra("push_scheme", mScheme);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using the notification id as the request code gives each push its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        return PendingIntent.getActivity(this, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a share intent for the post link with fixed tracking query parameters. An empty
     * postId, or any exception while building, falls back to the splash intent, so the action
     * always receives an intent.
     */
    private PendingIntent createSharePendingIntent() {
        try {
            if (!TextUtils.isEmpty(postId)) {
                String postIdShareLink = Post.createShareLink(postId, "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton");
                Intent shareIntent = ShareUtil.Companion.createShareIntent(postIdShareLink, null);
                return PendingIntent.getActivity(this, mNotificationId, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return createSplashPendingIntent();
            }
        } catch (Exception exc) {
            return createSplashPendingIntent();
        }
    }

    private void checkSystemFontScale() {
        if (getResources().getConfiguration().fontScale > 1f) {
            mShouldPerformFontScaling = true;
        }
    }

    private void performFontScaling(RemoteViews notificationLayout) {
        notificationLayout.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        notificationLayout.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
    }

    private void createBigLayoutWithImage(final String imageUrl) {
        createSmallLayoutWithImage(false, imageUrl);

        final RemoteViews notificationLayout = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_layout_big);

        // set all views
        notificationLayout.setTextViewText(R.id.notification_body, mContentText);
        notificationLayout.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());
        if (mShouldPerformFontScaling) {
            notificationLayout.setTextViewTextSize(R.id.notification_body, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            notificationLayout.setTextViewTextSize(R.id.notification_time, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            notificationLayout.setTextViewTextSize(R.id.notification_share_button, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        }
        notificationLayout.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);
        if (mScheme != null && !mScheme.isEmpty()) {
            notificationLayout.setViewVisibility(R.id.notification_share_button_container, View.VISIBLE);
            notificationLayout.setOnClickPendingIntent(R.id.notification_share_button, createSharePendingIntent());
        }

        // handle image view
        builder.setCustomBigContentView(notificationLayout);
        mNotification = builder.build();
        loadImageFromUrl(imageUrl, notificationLayout, R.id.notification_image, mNotification, mNotificationId, true);
    }

    private void createSmallLayoutWithImage(boolean notifyWithSound, final String imageUrl) {
        final RemoteViews notificationLayout = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_layout_small);

        // set all views
        notificationLayout.setTextViewText(R.id.notification_body, mContentText);
        notificationLayout.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());
        if (mShouldPerformFontScaling) {
            notificationLayout.setTextViewTextSize(R.id.notification_body, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            notificationLayout.setTextViewTextSize(R.id.notification_time, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        }
        notificationLayout.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);

        // handle image view
        builder.setCustomContentView(notificationLayout);
        mNotification = builder.build();
        loadImageFromUrl(imageUrl, notificationLayout, R.id.notification_image, mNotification, mNotificationId, notifyWithSound);
    }

    private void createTextOnlyLayout() {
        final RemoteViews notificationSmallLayout = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_layout_text_only_small);
        final RemoteViews notificationBigLayout = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification_layout_text_only_big);

        final RemoteViews[] notificationViews = {notificationBigLayout, notificationSmallLayout};

        // set all views
        for (int i = 0; i < 2; i++) {
            RemoteViews notificationLayout = notificationViews[i];
            boolean isBigView = (i == 0);
            notificationLayout.setTextViewText(R.id.notification_body, mContentText);
            notificationLayout.setTextViewText(R.id.notification_time, DateAndTimeUtil.Companion.getCurrentTime());
            if (mShouldPerformFontScaling) {
                notificationLayout.setTextViewTextSize(R.id.notification_body, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                notificationLayout.setTextViewTextSize(R.id.notification_time, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                if (isBigView) {
                    notificationLayout.setTextViewTextSize(R.id.notification_share_button, TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                }
            }
            notificationLayout.setImageViewResource(R.id.notification_image, R.drawable.logo_white_notification);
            notificationLayout.setImageViewResource(R.id.notification_logo, R.drawable.logo_red);
            if (isBigView && mScheme != null && !mScheme.isEmpty()) {
                notificationLayout.setViewVisibility(R.id.notification_share_button_container, View.VISIBLE);
                notificationLayout.setOnClickPendingIntent(R.id.notification_share_button, createSharePendingIntent());
            }
        }

        // handle image view
        builder.setCustomContentView(notificationSmallLayout);
        builder.setCustomBigContentView(notificationBigLayout);
        mNotification = builder.build();
        mNotificationManager.notify(mNotificationId, mNotification);
    }

    private void loadImageFromUrl(String imageUrl, final RemoteViews remoteViews, final int viewId,
                                  final Notification notification, final int notificationId,
                                  final boolean startWithSound) {
    }

}
