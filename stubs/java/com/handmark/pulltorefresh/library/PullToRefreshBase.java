// Replacement for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding the
// refreshable view; a pull down at the top (or up at the end) calls the listener the Mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This enum has no MANUAL_REFRESH_ONLY, which Android-PullToRefresh's Mode also offers.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private Mode mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The ptr attributes such as ptrMode are not read here, so the mode starts as PULL_FROM_START
     * whatever the layout says. The library sets the mode from ptrMode.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list attributes of the layout (divider, numColumns...) go to the inner view; the id stays on this one.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Refreshes as the current mode says: from the start for PULL_FROM_START and BOTH, from the end for PULL_FROM_END. */
    public final void setRefreshing() {
        if (mMode.allowsStart()) {
            refresh(Mode.PULL_FROM_START);
        } else if (mMode.allowsEnd()) {
            refresh(Mode.PULL_FROM_END);
        }
    }

    /**
     * Only the flag is cleared here, whereas the library also scrolls its loading header back out
     * of view.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Called with PULL_FROM_START (pull down at the top) or PULL_FROM_END (reaching the end). */
    final void refresh(Mode from) {
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Reaching the end of the inner view loads more where the mode allows. */
    final void onEndReached() {
        if (!mRefreshing && mMode.allowsEnd()) {
            refresh(Mode.PULL_FROM_END);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        // Any pull past the touch slop refreshes on release here, with no header shown. The
        // library shows a loading header and refreshes only when the pull goes past the header's
        // height.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPulling != null) {
            Mode from = mPulling;
            mPulling = null;
            refresh(from);
            return true;
        }
        return mMode != Mode.DISABLED;
    }

    /** A drag past the touch slop, down with the inner view at its top or up with it at its end, is a pull. */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPulling == null && !mRefreshing && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)) {
                        mPulling = Mode.PULL_FROM_START;
                    } else if (dy < 0 && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1)) {
                        mPulling = Mode.PULL_FROM_END;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = null;
                break;
        }
        return mPulling != null;
    }
}
