/*
 * Adds the same spacing on all four sides of each RecyclerView item. Views that are gone, or
 * tagged "ad" or "hashtags_component", get no spacing.
 */
package com.solledex.wallahamal.presentation.custom.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A gone view gets an empty rect, so it leaves no gap.
        if (view.getVisibility() == View.GONE) {
            outRect.setEmpty();
            return;
        }

        if (view.getTag() != null && (view.getTag().equals("ad") || view.getTag().equals("hashtags_component"))) {
            return;
        }

        // With a space of 8, two neighbouring items end up 16 apart.
        outRect.top = mSpace;
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
    }
}
