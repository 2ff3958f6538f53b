/*
 * Single-method callback that receives the int position of the new image.
 */
package com.solledex.wallahamal.presentation.custom.widgets.imageviewer.listeners;

public interface OnImageChangeListener {

    void onImageChange(int position);
}
