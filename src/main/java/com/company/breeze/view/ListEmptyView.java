/*
 * Wraps a single empty-list view that is inflated once at construction; getEmptyView returns that
 * same instance on every call.
 */
package com.company.breeze.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.company.breeze.R;

public class ListEmptyView {
    private View mEmptyView;

    public ListEmptyView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        init(inflater);
    }

    public ListEmptyView(LayoutInflater inflater) {
        init(inflater);
    }

    private void init(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add it to a view hierarchy
        // itself.
        mEmptyView = inflater.inflate(R.layout.layout_listview_empty, null, false);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

}
