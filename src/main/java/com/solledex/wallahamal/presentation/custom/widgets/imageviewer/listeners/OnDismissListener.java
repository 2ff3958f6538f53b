/*
 * Single-method callback, with no arguments or result, for dismiss notifications.
 */
package com.solledex.wallahamal.presentation.custom.widgets.imageviewer.listeners;

public interface OnDismissListener {

    void onDismiss();
}
