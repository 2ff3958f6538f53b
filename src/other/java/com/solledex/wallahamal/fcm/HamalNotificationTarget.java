/*
 * Loads an optional image for an already configured notification and then posts it. load either
 * posts at once without an image or asks Glide on the main thread for a fresh bitmap; both the
 * success and the failure callback end in updateNotification, which puts the bitmap into both
 * views or hides the image view, builds from the shared builder and calls notify.
 */
package com.solledex.wallahamal.fcm;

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
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HamalNotificationTarget {

    private String imageUrl;
    private final Context context;
    private NotificationCompat.Builder builder;
    private RemoteViews smallView;
    private RemoteViews bigView;
    private int viewId;
    private int notificationId;
    private Uri pushSound;
    private NotificationManager notificationManager;

    /**
     * The views are stored for the caller's builder; changes made to them here appear in what that
     * builder builds.
     */
    public HamalNotificationTarget(Context context, NotificationCompat.Builder builder, String imageUrl, RemoteViews bigView, RemoteViews smallView, int viewId, int notificationId, Uri pushSound, NotificationManager notificationManager) {
        this.context = context;
        this.builder = builder;
        this.imageUrl = imageUrl;
        this.smallView = smallView;
        this.bigView = bigView;
        this.viewId = viewId;
        this.notificationId = notificationId;
        this.pushSound = pushSound;
        this.notificationManager = notificationManager;

    }

    public void load() {
        // A null or blank URL skips loading and posts the notification right away without an
        // image.
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            updateNotification(null);
            return;
        }

        // Glide requests are started on the main thread, so the load is posted to the main looper.
        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("CheckResult")
            public void run() {
                // Disk and memory caches are both bypassed, so each push fetches its image fresh.
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onLoadFailed(Drawable errorDrawable) {
                                      super.onLoadFailed(errorDrawable);
                                      // A failed load still posts the notification, with the image
                                      // view hidden.
                                      updateNotification(null);
                                  }

                                  @Override
                                  public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                      updateNotification(resource);
                                  }
                              }

                        );
            }
        });
    }


    private void updateNotification(Bitmap bitmap) {
        if (smallView != null && bigView != null) {
            // Both views get the same bitmap; without a bitmap the image view is hidden in both.
            if (viewId != 0 && bitmap != null) {
                bigView.setImageViewBitmap(viewId, bitmap);
                smallView.setImageViewBitmap(viewId, bitmap);
            } else {
                bigView.setViewVisibility(viewId, View.GONE);
                smallView.setViewVisibility(viewId, View.GONE);
            }
        }

        // Fetched lazily when the caller passed no manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }


        Notification notification = builder.build();
        // The sound is set on the built notification as well as the builder; on Android 8 and
        // later the channel's sound governs.
        notification.sound = pushSound;
        notificationManager.notify(notificationId, notification);
    }
}
