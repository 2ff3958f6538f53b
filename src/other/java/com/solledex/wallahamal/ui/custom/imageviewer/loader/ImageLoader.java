/*
 * Strategy that loads an image of type T into an ImageView.
 */
package com.solledex.wallahamal.ui.custom.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView target, T image);
}
