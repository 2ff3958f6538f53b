/*
 * Callback handed the list of attached media when a task finishes.
 */
package com.solledex.wallahamal.listeners;

import com.solledex.wallahamal.objects.AttachedMedia;

import java.util.List;

public interface OnFinishTaskListener {
    void onFinished(List<AttachedMedia> attachedMediaList);
}
