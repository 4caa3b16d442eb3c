/*
 * Shows a looping ad pager with its page indicator and advances it on a timer. A static Handler
 * holds the banner only weakly and receives delayed SCROLL_WHAT messages. Each message moves the
 * pager one page and, while auto-scroll is on, queues the next message. The pager reports
 * scroll-state changes back here: a touch drag cancels the pending tick, and settling or idle
 * queues it again. initBanner must run before the first tick, because scrollToNextItem reads the
 * pager's adapter.
 */
package com.company.breeze.view.cyclebanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.company.breeze.R;
import com.company.breeze.entity.Advertisement;

import java.lang.ref.WeakReference;
import java.util.List;

public class CycleBanner extends RelativeLayout implements CycleViewPager.OutOnPageChangeListener {

    private CycleViewPager mCycleViewPager;
    private CyclePagerIndicator mCyclePagerIndicator;

    private boolean isAutoScroll = true;
    /**
     * When true, starting a drag removes the pending auto-scroll tick.
     */
    private boolean isStopByTouch = true;

    public static final int SCROLL_WHAT = 0;
    public static final int DEFAULT_INTERVAL = 4000;
    /**
     * Delay in milliseconds, passed to sendEmptyMessageDelayed for every tick after the first.
     */
    private long interval = DEFAULT_INTERVAL;//默认轮播时间
    private Handler handler;

    /**
     * Static and weakly referencing, so a queued delayed message does not keep the banner
     * reachable; if the banner has been collected, the tick is dropped and no new one is queued.
     */
    private static class MyHandler extends Handler{

        private final WeakReference<CycleBanner> mCycleBanner;

        public MyHandler(CycleBanner banner){
            this.mCycleBanner=new WeakReference<CycleBanner>(banner);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case SCROLL_WHAT:
                    CycleBanner banner=mCycleBanner.get();
                    if(banner!=null){
                        banner.scrollToNextItem();
                    }
                    break;
            }
        }
    }

    public CycleBanner(Context context) {
        super(context);
        init(context);
    }

    public CycleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CycleBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CycleBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as root attaches the layout's children to the banner, so the lookups
        // below find views inside it.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_cycle_banner, this);
        mCycleViewPager = layout.findViewById(R.id.vp_banner_content);
        mCyclePagerIndicator = layout.findViewById(R.id.idc_banner_indicator);

        mCycleViewPager.setOutOnPageChangeListener(this);

        mCyclePagerIndicator.setSnap(false);

        handler = new MyHandler(this);
    }

    public void initBanner( List<Advertisement> list){
        initBanner(list,null);
    }

    /**
     * init the banner view
     * @param list ad data
     */
    public void initBanner(List<Advertisement> list,OnBannerClickListener listener){
        // A new adapter is built on every call, and the listener is attached only when non-null.
        CyclePagerAdapter adapter = new CyclePagerAdapter(getContext(), list);
        if(listener!=null) {
            adapter.setOnBannerClickListener(listener);
        }
        mCycleViewPager.setAdapter(adapter);
        // Runs after setAdapter so the indicator can read the adapter's count when it sizes its
        // points.
        mCycleViewPager.setPageIndicator(mCyclePagerIndicator);
    }

    public void startAutoScroll(){
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * The given delay applies only to the first tick; scrollToNextItem schedules later ticks with
     * interval.
     */
    public void startAutoScroll(int delayTimeInMills){
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll(){
        // Clearing the flag keeps scrollToNextItem and the state callbacks from queuing new ticks.
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills){
        // Removing first leaves at most one tick pending, so repeated starts restart the countdown
        // instead of stacking ticks.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT,delayTimeInMills);
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        switch (scrollState){
            case ViewPager.SCROLL_STATE_DRAGGING:
                if(isStopByTouch){
                    handler.removeMessages(SCROLL_WHAT);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                if(isAutoScroll){
                    // Each settle restarts the full interval, so the next auto-advance is timed
                    // from the most recent page change.
                    startAutoScroll();
                }
                break;
            // A drag released where it started goes idle without settling; the tick the drag
            // cancelled is queued again here.
            case ViewPager.SCROLL_STATE_IDLE:
                if(isAutoScroll && !handler.hasMessages(SCROLL_WHAT)){
                    sendScrollMessage(interval);
                }
                break;
        }
    }

    /**
     * Treats the first and last adapter positions as end copies. Example with count 5: current 3
     * moves to 4, and current 4 is reset to 1 and moves to 2. With one item or fewer nothing moves
     * and no tick is queued, so auto-scroll stops.
     */
    public void scrollToNextItem(){
        int currentItem = mCycleViewPager.getCurrentItem();
        int itemCount = mCycleViewPager.getAdapter().getCount();
        if(itemCount>1){
            if(currentItem == itemCount-1){
                currentItem = 1;
            }
            mCycleViewPager.setCurrentItem(currentItem+1);
            if(isAutoScroll)
                sendScrollMessage(interval);
        }

    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // Takes effect when the next tick is scheduled; a tick already pending keeps its old
        // delay.
        this.interval = interval;
    }
}
