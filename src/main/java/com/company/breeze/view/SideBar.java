/*
 * Draws 26 letters stacked in equal-height slots and maps the finger's vertical position to one of
 * them. It highlights the letter and notifies the listener only when the slot changes. choose
 * links the two halves: dispatchTouchEvent sets it and invalidates, and onDraw colours and bolds
 * the matching letter. Lifting or cancelling clears the highlight without a callback.
 */
package com.company.breeze.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.company.breeze.utils.DensityUtils;

/**
 * 城市列表右侧的 A-Z 字母索引条，按下或滑过某个字母时通知监听者
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    /** 当前按下的字母，-1 表示没有 */
    private int choose = -1;
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets height/26 pixels; the text size is 80% of that slot, capped at 12 dp.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(singleHeight * 0.8f, DensityUtils.dp2px(getContext(), 12)));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // This baseline centres the glyph in its slot: ascent is negative, so subtracting
            // ascent plus descent moves the baseline down by half the text height.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y to a slot: y = 150 on a 520 px bar gives 150/520·26 = 7.5, which truncates to
        // 7, the letter H.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Skipping index == choose means holding on one letter fires the listener only
                // once; positions above or below the bar are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Always consuming the event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
