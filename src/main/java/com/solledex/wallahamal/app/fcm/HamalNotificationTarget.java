/*
 * Posts a prepared notification, first loading an optional image from a URL into its custom views.
 * load either notifies at once when there is no URL or starts an asynchronous Glide fetch. Both
 * the success and the failure of that fetch end in updateNotification, so each load call posts one
 * notification. updateNotification places or hides the image in both views, builds from the shared
 * builder and applies the given sound.
 */
package com.solledex.wallahamal.app.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HamalNotificationTarget {

    private final Context context;
    private NotificationCompat.Builder builder;
    private String imageUrl;
    private RemoteViews bigView;
    private RemoteViews smallView;
    private int viewId;
    private int notificationId;
    private Uri pushSound;
    private NotificationManager notificationManager;

    public HamalNotificationTarget(Context context,
                                   NotificationCompat.Builder builder,
                                   String imageUrl,
                                   RemoteViews bigView,
                                   RemoteViews smallView,
                                   int viewId,
                                   int notificationId,
                                   Uri pushSound,
                                   NotificationManager notificationManager) {
        this.context = context;
        this.builder = builder;
        this.imageUrl = imageUrl;
        this.bigView = bigView;
        this.smallView = smallView;
        this.viewId = viewId;
        this.notificationId = notificationId;
        this.pushSound = pushSound;
        this.notificationManager = notificationManager;
    }

    /**
     * With a blank or null URL, the notification is posted synchronously on the calling thread.
     */
    public void load() {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            // no image
            updateNotification(null);
        } else {
            // yes image
            Handler imageLoading = new Handler(Looper.getMainLooper());
            // Glide's into() must be called on the main thread, so the request is posted to the
            // main looper. Both the disk and memory caches are skipped, so every push downloads
            // the image again.
            imageLoading.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).asBitmap().
                            load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .skipMemoryCache(true).
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    updateNotification(bitmap);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    updateNotification(null);
                                }
                            });

                }
            });
        }
    }

    private void updateNotification(Bitmap bitmap) {
        if (bigView != null && smallView != null) {
            // The bitmap goes into both views only when a view id was given and loading succeeded.
            // Otherwise the image view is hidden in both, so no empty frame is shown.
            if (viewId != 0 && bitmap != null) {
                bigView.setImageViewBitmap(viewId, bitmap);
                smallView.setImageViewBitmap(viewId, bitmap);
            } else {
                bigView.setViewVisibility(viewId, View.GONE);
                smallView.setViewVisibility(viewId, View.GONE);
            }
        }

        // The manager may be passed in as null. It is then looked up from the context once and
        // kept for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The build happens after the views are changed, so the notification carries the image
        // state. The sound is then assigned directly on the built object, replacing whatever the
        // builder had set.
        Notification notification = builder.build();
        notification.sound = pushSound;
        notificationManager.notify(notificationId, notification);
    }

}
