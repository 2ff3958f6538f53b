/*
 * Handle returned for each upload that cancels it when invoked.
 */
package com.solledex.wallahamal.data.api.firebase.storage;

public interface  StorageCancelTask {
    void cancelTask();
}
