/*
 * Callback given the clicked view and its Advertisement; CycleBanner passes it to the pager
 * adapter.
 */
package com.company.breeze.view.cyclebanner;

import android.view.View;

import com.company.breeze.entity.Advertisement;

/**
 * banner on click listener
 */

public interface OnBannerClickListener {
    void onBannerClick(View view, Advertisement advertisement);
}
