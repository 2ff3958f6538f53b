package com.solledex.wallahamal.listeners;

import com.solledex.wallahamal.objects.AttachedMedia;

import java.util.List;

/**
 * Notify the Compression Task finished listener ..
 */
public interface CompressionTaskListener {

    /**
     * Called with the media list after compression completes; onError reports failures.
     */
    void onFinished(List<AttachedMedia> adapter);

    void onError(String reason);
}
