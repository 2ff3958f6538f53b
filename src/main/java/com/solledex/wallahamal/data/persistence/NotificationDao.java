/*
 * Declares notification storage: a synchronous insert, a delete and an image-status update by id,
 * plus a Single that yields all stored notifications.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.objects.WallaNotification;

import io.reactivex.Single;

import java.util.List;

public interface NotificationDao {

    void insert(WallaNotification notification);

    void delete(WallaNotification notification);

    Single<List<WallaNotification>> getNotifications();

    void updateImageStatus(String id, int imageStatus);
}
