/*
 * Callback for a failed upload, extended by StorageEventsCallBack.
 */
package com.solledex.wallahamal.data.api.firebase.storage;

public interface StorageUploadFail {
    void onUploadFail();
}
