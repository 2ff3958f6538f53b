package com.solledex.wallahamal.ui.custom;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;

/**
 * Calls onLoadMore once the last visible item is within visibleThreshold items of the end, then
 * waits for setLoading(false) before loading again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = (ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch()
            / 3);

    // The current offset index of data you have loaded
    private int currentPage = 0;
    // True while waiting for a load to finish.
    // Sometimes it's important to have this variable volatile
    // to avoid synchronization issues with something clearing the list in a
    // "returned from background" type of way
    private volatile boolean loading = true;
    // True until the first scroll event, which is ignored.
    private boolean firstTime = true;
    // The manager of the layout. Different layout managers require different
    // methods.
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Grid-type managers scale the threshold by span count. For example, a page fetch of 30 gives
     * a threshold of 10, and with 2 spans it becomes 20.
     */
    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new IllegalArgumentException("layout manager must be set");
        }
        this.mLayoutManager = layoutManager;

        if (mLayoutManager instanceof GridLayoutManager) {
            initWithGridLayout((GridLayoutManager) mLayoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            initWithStaggeredLayout((StaggeredGridLayoutManager) mLayoutManager);
        }
    }

    private void initWithGridLayout(GridLayoutManager gridLayout) {
        visibleThreshold *= gridLayout.getSpanCount();
    }

    private void initWithStaggeredLayout(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        visibleThreshold *= staggeredGridLayoutManager.getSpanCount();
    }

    /**
     * Returns the largest position across spans. An empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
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

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The first scroll callback never loads.
        if (firstTime) {
            firstTime = false;
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        // GridLayoutManager is checked before LinearLayoutManager because it is a subclass. Any
        // other manager leaves the position at 0.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager)
                    .findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager)
                    .findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager)
                    .findLastVisibleItemPosition();
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && ((lastVisibleItemPosition + visibleThreshold) >= totalItemCount)
                && dy > 10) {
            // currentPage starts at 0, so the first onLoadMore receives page 1.
            currentPage++;
            // Because loading starts as true, nothing loads until setLoading(false) is first
            // called. The dy > 10 check means only downward scrolls of more than 10 px trigger a
            // load.
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
