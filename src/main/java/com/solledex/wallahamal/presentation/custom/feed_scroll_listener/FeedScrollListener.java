package com.solledex.wallahamal.presentation.custom.feed_scroll_listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

/**
 * Calls loadMore when a downward scroll brings the last visible item within visibleThreshold of
 * the end. Callers must call setLoading(false) once a page arrives; until then no further loadMore
 * fires.
 */
public abstract class FeedScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold;
    // The current offset index of data you have loaded
    private int currentPage;
    // True if we are still waiting for the last set of data to load.
    private boolean isLoading;
    // The first scroll event is ignored
    private boolean isFirstScroll;

    private RecyclerView.LayoutManager mLayoutManager;

    public FeedScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;

        visibleThreshold = ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch();
        isFirstScroll = true;
        isLoading = false;

        // Grids show several items per row, so the threshold is scaled by span count: a page fetch
        // of 10 with 3 spans becomes 30. A plain LinearLayoutManager keeps the unscaled value.
        if (layoutManager instanceof GridLayoutManager) {
            initWithGridLayout((GridLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            initWithStaggeredLayout((StaggeredGridLayoutManager) layoutManager);
        }
    }

    private void initWithGridLayout(GridLayoutManager gridLayoutManager) {
        visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
    }
    private void initWithStaggeredLayout(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        visibleThreshold = visibleThreshold * staggeredGridLayoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // The first callback is dropped whatever its dy.
        if (isFirstScroll) {
            isFirstScroll = false;
            return;
        }

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        // GridLayoutManager extends LinearLayoutManager, so the grid branch matches what the
        // linear branch would do. Any other manager type leaves the position at 0.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleGridItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute loadMore to fetch the data.
        // threshold should reflect how many total columns there are too

        if (dy <= 0) {
            return;
        }

        // Example: 50 items, last visible at 25, threshold 30: 25 + 30 >= 50, so the next page is
        // requested. currentPage starts at 0, so the first request is page 1.
        if (!isLoading && (lastVisibleItemPosition + visibleThreshold) >= totalItemCount) {
            setLoading(true);
            loadMore(++currentPage, totalItemCount, view);
        }

    }

    /**
     * A staggered grid reports one last position per span, and the largest is used. An empty array
     * yields 0.
     */
    private int getLastVisibleGridItem(int[] lastVisibleItemPositions) {
        int lastVisibleItemPosition = 0;

        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                lastVisibleItemPosition = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
                lastVisibleItemPosition = lastVisibleItemPositions[i];
            }
        }
        return lastVisibleItemPosition;
    }

    // Defines the process for actually loading more data based on page
    public abstract void loadMore(int page, int totalItemsCount, RecyclerView view);

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
