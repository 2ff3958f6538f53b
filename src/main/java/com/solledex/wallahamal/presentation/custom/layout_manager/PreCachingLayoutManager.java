/*
 * A LinearLayoutManager that has RecyclerView lay out extra space beyond the visible area, so
 * items are bound before they scroll into view. The extra space is the explicit value when it is
 * positive; otherwise it is one screen length along the current orientation, recomputed whenever
 * the orientation changes. It also widens child rectangles vertically when a child is brought on
 * screen, and it turns off predictive item animations.
 */
package com.solledex.wallahamal.presentation.custom.layout_manager;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {
    /**
     * Fallback extra space in pixels, replaced by the screen width or height once a non-null
     * context is available.
     */
    private int      DEFAULT_EXTRA_LAYOUT_SPACE = 600;
    /**
     * Explicit extra space; -1 or any value of zero or less means the screen-based default
     * applies.
     */
    private int      extraLayoutSpace           = -1;
    /**
     * Vertical margin in pixels added above and below a child when it is scrolled on screen; zero
     * disables it.
     */
    private       int fixedVerticalHeight;
    private final Context      context;

    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
        // The default is computed from the orientation the superclass constructor set, so it
        // matches the initial layout direction.
        setDefaultExtraLayoutSpace(context, getOrientation());
    }

    public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
        setDefaultExtraLayoutSpace(context, getOrientation());
    }

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        setDefaultExtraLayoutSpace(context, orientation);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    private void setDefaultExtraLayoutSpace(Context context, int orientation) {
        // With no context the default stays at 600 pixels.
        if (context == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: on a 1080x1920 screen the default is 1080 for horizontal and 1920 for vertical.
        DEFAULT_EXTRA_LAYOUT_SPACE = orientation == LinearLayoutManager.HORIZONTAL ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    @Override
    public void setOrientation(int orientation) {
        // The default is recomputed before the superclass applies the new orientation, so it
        // follows the new scroll direction.
        setDefaultExtraLayoutSpace(context, orientation);
        super.setOrientation(orientation);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Example: 0 or -1 falls through to the screen-based default, and 400 returns 400.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return DEFAULT_EXTRA_LAYOUT_SPACE;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Example: with 100, a rect spanning 200..300 becomes 100..400, so the parent scrolls far
        // enough to show 100 pixels above and below the child.
        if(fixedVerticalHeight > 0) {
            rect.top -= fixedVerticalHeight;
            rect.bottom += fixedVerticalHeight;
        }

        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    public void setFixedVerticalHeight(int fixedVerticalHeight) {
        this.fixedVerticalHeight = fixedVerticalHeight;
    }

    public int getFixedVerticalHeight() {
        return fixedVerticalHeight;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
