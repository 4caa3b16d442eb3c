/*
 * Keeps the string list, the selected index and a pixel offset in which item i is centred at
 * i·itemHeight, and turns touches into changes of that offset. A drag moves offset directly,
 * clamped to the list. A release starts a Scroller fling, or a 200 ms glide, whose end is forced
 * onto an item boundary. scrollRunnable advances it each frame until settle() snaps to the item
 * and goes idle. Subclasses read data, offset, paint and the colours in onDraw.
 */
package com.company.breeze.view.wheelpicker.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.company.breeze.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器的基础：数据、当前项、上下拖动与惯性滚动、停下时吸附到最近一项。
 * 停在新的一项上(或调用 setItemIndex)时回调 onWheelSelected；
 * 滚动状态改变时回调 onWheelScrollStateChanged(0 停止，1 拖动，2 惯性滚动)。
 * 子类负责绘制。
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected List<String> data = new ArrayList<>();
    protected int itemIndex;
    protected int state = SCROLL_STATE_IDLE;
    /** 当前滚动位置(像素)，itemIndex * itemHeight 表示该项居中 */
    protected float offset;

    protected int textColor = Color.GRAY;
    protected int currentTextColor = Color.BLACK;
    protected int textSize;
    protected int itemSpace;
    protected int itemCount = 5;
    protected boolean wheelDecor;
    protected AbstractWheelDecor wheelDecorImpl;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected OnWheelChangeListener listener;

    private Scroller scroller;
    private VelocityTracker tracker;
    /**
     * Holds the previous event's y, so each MOVE applies only the distance since the last one.
     */
    private float lastY;
    private int minFling, maxFling;

    /**
     * Runs once per animation frame while the Scroller is active; when computeScrollOffset reports
     * the end it calls settle instead of posting itself again, which ends the loop.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public AbstractWheelPicker(Context context) {
        super(context);
        init(context);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        minFling = conf.getScaledMinimumFlingVelocity();
        maxFling = conf.getScaledMaximumFlingVelocity();
        textSize = DensityUtils.dp2px(context, 16);
        itemSpace = DensityUtils.dp2px(context, 16);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    protected int getItemHeight() {
        // The default 16 dp text plus 16 dp spacing gives 32 dp per row.
        return textSize + itemSpace;
    }

    private int maxOffset() {
        // Offset of the last item; an empty list gives 0, so the wheel cannot move.
        return Math.max(data.size() - 1, 0) * getItemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has started.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touching during a fling stops it where it is and cancels the pending frame, so
                // the finger takes over from the current offset without settling first.
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                lastY = event.getY();
                changeState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Moving the finger down (dy > 0) lowers offset and brings earlier items into
                // view; the result is clamped to [0, maxOffset].
                offset = Math.max(0, Math.min(maxOffset(), offset - dy));
                if (listener != null) {
                    listener.onWheelScrolling(0, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum; the tracker is
                // then recycled, so the next DOWN gets a fresh one.
                tracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                int start = Math.round(offset);
                if (Math.abs(velocity) > minFling) {
                    // Negated because an upward swipe (negative velocity) must raise offset; the
                    // fling is bounded to [0, maxOffset], and its end is then moved onto the
                    // nearest item so it stops exactly on one.
                    scroller.fling(0, start, 0, -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(nearest(scroller.getFinalY()));
                } else {
                    // A slow release glides to the nearest item over 200 ms: offset 75 with 50 px
                    // rows rounds 1.5 up to 2 and moves 25 px to 100.
                    scroller.startScroll(0, start, 0, nearest(start) - start, 200);
                }
                changeState(SCROLL_STATE_SCROLLING);
                postOnAnimation(scrollRunnable);
                break;
        }
        return true;
    }

    /**
     * 离 y 最近的一项所在的位置
     */
    private int nearest(float y) {
        // With 50 px rows, y = 130 gives round(2.6) = 3, that is 150; on an empty list the clamp
        // yields -1 and then 0.
        int index = Math.round(y / getItemHeight());
        index = Math.max(0, Math.min(index, data.size() - 1));
        return index * getItemHeight();
    }

    /**
     * 滚动结束：吸附到最近一项，如与原来不同则回调选中，然后回到停止状态
     */
    private void settle() {
        int index = nearest(offset) / getItemHeight();
        offset = index * getItemHeight();
        invalidate();
        // The size check keeps an empty list from reporting item 0; landing again on the same item
        // reports nothing.
        if (index != itemIndex && index < data.size()) {
            itemIndex = index;
            if (listener != null) {
                listener.onWheelSelected(itemIndex, data.get(itemIndex));
            }
        }
        changeState(SCROLL_STATE_IDLE);
    }

    private void changeState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    /**
     * 按实际情况更新滚动状态：setItemIndex 会停止正在进行的滚动，之后调用本方法报告已停止
     */
    public void checkScrollState() {
        // While a finger is on the wheel, the dragging state stays whatever the Scroller is doing.
        if (state == SCROLL_STATE_DRAGGING) {
            return;
        }
        changeState(scroller.isFinished() ? SCROLL_STATE_IDLE : SCROLL_STATE_SCROLLING);
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTextColor(int mTextColorOut) {
        textColor = mTextColorOut;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int mTextColorCenter) {
        currentTextColor = mTextColorCenter;
        invalidate();
    }

    @Override
    public void setTextSize(int mTextSize) {
        textSize = mTextSize;
        paint.setTextSize(textSize);
        // The row height changed, so offset is rebuilt from itemIndex to keep the selected item
        // centred; setItemSpace does the same.
        offset = itemIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean wheelDecor, AbstractWheelDecor wheelDecorImpl) {
        this.wheelDecor = wheelDecor;
        this.wheelDecorImpl = wheelDecorImpl;
        invalidate();
    }

    @Override
    public void setItemSpace(int mItemSpace) {
        itemSpace = mItemSpace;
        offset = itemIndex * getItemHeight();
        requestLayout();
        invalidate();
    }

    @Override
    public void setItemCount(int mItemCount) {
        itemCount = mItemCount;
        // itemCount feeds the subclass's measured height, hence requestLayout.
        requestLayout();
        invalidate();
    }

    /**
     * 没有缓存的绘制内容，重画即可
     */
    @Override
    public void clearCache() {
        invalidate();
    }

    /**
     * 换数据后回到第一项，不回调选中
     */
    @Override
    public void setData(List<String> data) {
        // A null list becomes an empty one, so the rest of the class can call size() without
        // checks; a non-null list is kept as passed.
        this.data = data == null ? new ArrayList<String>() : data;
        // Stops any running fling so it cannot settle onto an index from the old data.
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
        itemIndex = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 直接停到某一项(停止正在进行的滚动)并回调选中
     */
    @Override
    public void setItemIndex(int itemIndex) {
        // Out-of-range indexes are ignored, so on an empty list every call does nothing.
        if (itemIndex < 0 || itemIndex >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
        this.itemIndex = itemIndex;
        offset = itemIndex * getItemHeight();
        invalidate();
        // Unlike settle, this reports even when the index is unchanged.
        if (listener != null) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int position, String data);

        void onWheelScrollStateChanged(int state);
    }
}
