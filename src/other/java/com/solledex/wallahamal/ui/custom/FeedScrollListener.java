/*
 * Triggers paged loading for a RecyclerView feed. On each downward scroll it finds the last
 * visible adapter position. When that position comes within a threshold of the item count and no
 * load is pending, it advances the page number and calls the subclass's loadMore. The threshold
 * comes from the settings' default page fetch and is multiplied by the span count for grid and
 * staggered layouts, so it counts rows rather than single items. The isLoading flag blocks further
 * calls until the caller clears it with setLoading(false).
 */
package com.solledex.wallahamal.ui.custom;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;

public abstract class FeedScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold;
    /**
     * Starts at 0 and is incremented before each loadMore, so the first request asks for page 1.
     */
    private int currentPage;
    private boolean isLoading;
    private boolean isFirstScroll;

    private RecyclerView.LayoutManager mLayoutManager;

    public FeedScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        visibleThreshold = ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch();
        isFirstScroll = true;
        isLoading = false;
        if (layoutManager instanceof GridLayoutManager) {
            initWithGridLayout((GridLayoutManager) mLayoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            initWithStaggeredLayout((StaggeredGridLayoutManager) mLayoutManager);
        }
    }

    private void initWithGridLayout(GridLayoutManager layoutManager) {
        // For example, a default page fetch of 10 with 2 spans gives 20, so loading starts once
        // the last visible position plus 20 reaches the item count.
        visibleThreshold *= layoutManager.getSpanCount();
    }

    private void initWithStaggeredLayout(StaggeredGridLayoutManager layoutManager) {
        visibleThreshold *= layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // The first scroll event is ignored
        if (isFirstScroll) {
            isFirstScroll = false;
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate an array holding one last visible
            // position per span.
            int[] lastVisibleItemPosition = null;
            lastVisibleItem = getLastVisibleGridItem(((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(lastVisibleItemPosition));
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // Only scrolling down can trigger loading more
        if (dy <= 0) {
            return;
        }

        // Check if we need to load more
        if (!isLoading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            setLoading(true);
            loadMore(++currentPage, totalItemCount, view);
        }
    }

    /**
     * Returns the largest entry, which is the furthest position across all spans; an empty array
     * yields 0.
     */
    private int getLastVisibleGridItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    public void setLoading(boolean mLoading) {
        this.isLoading = mLoading;
    }

    /**
     * Receives the new page number and the item count taken when this scroll event was handled.
     */
    public abstract void loadMore(int page, int totalItemsCount, RecyclerView view);
}
