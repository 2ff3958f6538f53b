/*
 * Upload listener whose progress and success hooks do nothing by default, so a caller overrides
 * only what it needs; onUploadFail, inherited from StorageUploadFail, stays abstract and each
 * subclass must implement it.
 */
package com.solledex.wallahamal.api.firebase.storage;

import com.solledex.wallahamal.objects.AttachedMedia;

public abstract class StorageEventsCallBack implements StorageUploadFail {

    public void onProgressUpdate(int progress) {

    }

    public void onUploadProfileSuccess(String imageUrl) {

    }

    public void onUploadImageSuccess(AttachedMedia.RemoteInfo fullInfo, AttachedMedia.RemoteInfo thumbInfo) {

    }

    public void onUploadVideoSuccess(AttachedMedia.RemoteInfo fullInfo, AttachedMedia.RemoteInfo thumbInfo) {

    }
}
