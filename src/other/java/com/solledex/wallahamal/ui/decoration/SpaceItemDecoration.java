/*
 * Adds an equal gap on all four sides of each RecyclerView item, except that items that are gone
 * get no space and items tagged "ad" or "hashtags_component" keep whatever offsets outRect already
 * holds.
 */
package com.solledex.wallahamal.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels applied to each of the four sides.
     */
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        if (view.getVisibility() == View.GONE) {
            outRect.setEmpty();
        } else if (view.getTag() == null || (view.getTag() != null
                && !(view.getTag().equals("ad")) && !(view.getTag().equals("hashtags_component")))) {
            outRect.top = mSpace;
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
        }
    }
}
