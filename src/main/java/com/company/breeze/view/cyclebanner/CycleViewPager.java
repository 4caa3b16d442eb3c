/*
 * Extends ViewPager for an adapter whose first and last positions are end copies, so paging wraps
 * around. An inner listener forwards scroll events to the indicator and scroll-state changes to
 * the outer listener. When scrolling goes idle on an end copy, the inner listener jumps without
 * animation to the matching real page. setAdapter must come before setPageIndicator for the
 * indicator to get its point count.
 */
package com.company.breeze.view.cyclebanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager {

    private PagerAdapter mAdapter;

    private CyclePagerIndicator mIndicator;

    private OutOnPageChangeListener listener;

    public CycleViewPager(Context context) {
        super(context);
        // The override ignores its argument and registers the inner listener, so passing null is
        // enough.
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(null);
    }

    public interface OutOnPageChangeListener{
        void onPageScrollStateChanged(int state);
    }

    public void setOutOnPageChangeListener(OutOnPageChangeListener l){
        listener = l;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(mAdapter);
        // Starts on position 1, the first real page; a single page has no end copies and stays at
        // 0.
        int position = 1;
        if(mAdapter.getCount()==1){
            position = 0;
        }
        setCurrentItem(position);
    }

    public void setPageIndicator(CyclePagerIndicator indicator){
        mIndicator=indicator;
        if(mAdapter!=null){
            // Shows one point per real page: a count of 5 gives 3 points, and a count of 1 gives
            // 1.
            int count = mAdapter.getCount();
            if(count==1)
                mIndicator.setTotalPoint(count);
            else
                mIndicator.setTotalPoint(count-2);
        }
        mIndicator.requestLayout();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Any listener passed in is ignored, and each call adds one more inner listener.
        super.addOnPageChangeListener(new InnerOnPageChangeListener());
    }

    private class InnerOnPageChangeListener implements OnPageChangeListener{

        /**
         * Last position reported by onPageScrolled, checked at idle to detect landing on an end
         * copy.
         */
        private int position;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mIndicator!=null){
                mIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
            this.position = position;
        }

        @Override
        public void onPageSelected(int position) {
            if(mIndicator!=null){
                mIndicator.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(mIndicator!=null){
                mIndicator.onPageScrollStateChanged(state);
            }
            if(listener!=null){
                listener.onPageScrollStateChanged(state);
            }
            if(state==ViewPager.SCROLL_STATE_IDLE){
                // Example with count 5: idle at 4 jumps to 1, and idle at 0 jumps to 3; the jump
                // is not animated, so the wrap is not visible.
                if(position==mAdapter.getCount()-1){
                    setCurrentItem(1,false);
                }else if(position==0){
                    setCurrentItem(mAdapter.getCount()-2,false);
                }
            }
        }
    }
}
