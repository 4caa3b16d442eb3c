// Replacement for Android-PullToRefresh's adapter-view base: passes the list calls the app makes to
// the inner AbsListView, and loads more when scrolling reaches its last row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {
    private int mLastFirstVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a scroll down to the last row counts, not a new layout of the same rows.
                boolean scrolledDown = firstVisibleItem > mLastFirstVisible;
                mLastFirstVisible = firstVisibleItem;
                // Reaching the last row starts a load from the end here, with no pull.
                // Android-PullToRefresh only calls its OnLastItemVisibleListener at that point and
                // loads on a pull up.
                if (scrolledDown && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onEndReached();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    /** An empty view with no parent is placed in this layout, where it shows instead of the empty list. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() == null) {
            super.addView(emptyView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
