/*
 * Callback that receives the position of the image now shown.
 */
package com.solledex.wallahamal.ui.custom.imageviewer.listeners;

public interface OnImageChangeListener {

    void onImageChange(int position);
}
