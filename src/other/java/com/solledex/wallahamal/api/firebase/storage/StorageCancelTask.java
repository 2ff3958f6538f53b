/*
 * Handle returned by StorageManager's image and video uploads to cancel them.
 */
package com.solledex.wallahamal.api.firebase.storage;

public interface StorageCancelTask {

    void cancelTask();
}
