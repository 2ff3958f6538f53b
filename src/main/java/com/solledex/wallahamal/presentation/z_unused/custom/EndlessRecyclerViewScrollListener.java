/*
 * Watches a RecyclerView's scrolling and asks the subclass for the next page when the last visible
 * item comes within a threshold of the end of the list. The threshold is a third of the configured
 * page fetch size, multiplied by the span count for grid layouts. A loading flag gates the
 * requests. It starts true, so nothing loads until the caller calls setLoading(false). Each
 * onLoadMore sets it true again until the caller clears it once the page has arrived.
 */
package com.solledex.wallahamal.presentation.z_unused.custom;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Integer division: a page fetch of 30 gives 10, and so does 31.
     */
    private int visibleThreshold = ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch() / 3;
    private int currentPage = 0;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Volatile, so a setLoading call made on another thread is seen by the next onScrolled.
     */
    private volatile boolean loading = true;
    private boolean firstTime = true;


    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new IllegalArgumentException("layout manager must be set");
        }
        this.mLayoutManager = layoutManager;
        // Grids multiply the threshold by the span count so that it covers rows rather than single
        // items; a base of 10 with 3 spans becomes 30. A plain LinearLayoutManager keeps the base
        // value.
        if (layoutManager instanceof GridLayoutManager) {
            initWithGridLayout(((GridLayoutManager) layoutManager));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            initWithStaggeredLayout(((StaggeredGridLayoutManager) layoutManager));
        }
    }

    private void initWithGridLayout(GridLayoutManager layoutManager) {
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    private void initWithStaggeredLayout(StaggeredGridLayoutManager layoutManager) {
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest position across the staggered spans; an empty array gives 0.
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

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        // The first scroll callback is dropped whatever its dy, so the initial layout pass cannot
        // trigger a load.
        if (firstTime){
            firstTime = false;
            return;
        }

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        // StaggeredGridLayoutManager reports one position per span, so it needs its own branch.
        // Any other layout manager leaves the position at 0.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // Example: last visible 75, threshold 30, total 100 gives 105 >= 100, so a load fires, but
        // only when dy exceeds 10 pixels downward. currentPage is increased before the callback,
        // so the first request asks for page 1.
        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount && dy > 10) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
