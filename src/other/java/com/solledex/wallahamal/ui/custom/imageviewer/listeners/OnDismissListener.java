/*
 * Callback with no arguments that signals a dismissal.
 */
package com.solledex.wallahamal.ui.custom.imageviewer.listeners;

public interface OnDismissListener {

    void onDismiss();
}
