/*
 * A ViewPager that pages as usual but declines to intercept a touch event whenever its own
 * interception throws IllegalArgumentException.
 */
package com.company.breeze.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 配合 PhotoView 缩放使用的 ViewPager：多指缩放时 ViewPager 可能抛出
 * IllegalArgumentException(pointerIndex out of range)，这里忽略它
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child, so the zooming view keeps receiving
            // the gesture.
            return false;
        }
    }
}
