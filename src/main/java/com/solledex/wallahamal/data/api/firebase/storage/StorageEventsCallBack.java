/*
 * Base callback for storage uploads: empty defaults let a caller override only the success and
 * progress events it needs, while onUploadFail stays abstract and must be implemented.
 */
package com.solledex.wallahamal.data.api.firebase.storage;

import com.solledex.wallahamal.objects.AttachedMedia;

public abstract class StorageEventsCallBack implements StorageUploadFail {
    public void onUploadProfileSuccess(String remotePath){}

    public void onUploadImageSuccess(AttachedMedia.RemoteInfo remoteInfoOriginal, AttachedMedia.RemoteInfo remoteInfoThumb){}

    public void onUploadVideoSuccess(AttachedMedia.RemoteInfo remoteInfoOriginal, AttachedMedia.RemoteInfo remoteInfoThumb){}

    public void onProgressUpdate(int progress){}

}
