package com.syratia.playtube.TButils;

import android.widget.AbsListView;

/**
 * Asks for the next page when the end of the list comes within a few rows of view, once a page:
 * not again until the list has grown. An empty list asks at once, since a ListView calls onScroll
 * when the listener is set.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    /**
     * The list's size when the last page was asked for, -1 before the first.
     */
    private int requestedAt = -1;

    public abstract void loadMore(int page, int totalItemCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With threshold 5, a list of 20 rows with first visible 8 and 7 visible gives 8 + 7 + 5 =
        // 20. Page 1 is asked for and requestedAt becomes 20, and no further call comes until the
        // list holds more than 20 rows.
        if (totalItemCount > requestedAt && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            requestedAt = totalItemCount;
            loadMore(++currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
