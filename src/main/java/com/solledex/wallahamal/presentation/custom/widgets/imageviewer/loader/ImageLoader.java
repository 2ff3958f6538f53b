/*
 * Strategy for putting an image of generic type T into an ImageView.
 */
package com.solledex.wallahamal.presentation.custom.widgets.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);
}
