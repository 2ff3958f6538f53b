/*
 * Failure notice shared by upload callbacks; StorageEventsCallBack leaves it abstract.
 */
package com.solledex.wallahamal.api.firebase.storage;

public interface StorageUploadFail {

    void onUploadFail();
}
