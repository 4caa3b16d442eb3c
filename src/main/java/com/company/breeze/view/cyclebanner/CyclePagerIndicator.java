/*
 * Draws totalPoint translucent white dots, then a solid white dot at current on top, using a 3 dp
 * radius and 8 dp spacing. The host passes in its ViewPager callbacks. In snap mode only
 * onPageSelected moves the dot; otherwise onPageScrolled moves it smoothly with the scroll offset.
 * setTotalPoint must receive the real ad count for the mapping and the drawing to match.
 */
package com.company.breeze.view.cyclebanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.company.breeze.utils.DensityUtils;

/**
 * 轮播图的圆点指示器。页面位置含首尾两个副本页，这里换算成真实的点：
 * 第 1 页是第 0 个点，第 0 页(末张副本)是最后一个点，最后一页(首张副本)是第 0 个点
 */
public class CyclePagerIndicator extends View {

    private int totalPoint;
    /** 当前点，非吸附时带滑动偏移 */
    private float current;
    /** true 时只在选中页改变时移动；false 时跟随滑动 */
    private boolean snap = true;

    private int radius;
    private int spacing;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CyclePagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public CyclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CyclePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        radius = DensityUtils.dp2px(context, 3);
        spacing = DensityUtils.dp2px(context, 8);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
        current = 0;
        invalidate();
    }

    private int toPoint(int position) {
        if (totalPoint <= 1) {
            return 0;
        }
        // Same mapping as the adapter: with 3 points, page 0 becomes 2, page 1 becomes 0 and page
        // 4 becomes (4-1+3)%3 = 0.
        return (position - 1 + totalPoint) % totalPoint;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            // 滑向首张副本时停在最后一个点，跳回真实页后再到第 0 个点
            current = Math.min(toPoint(position) + positionOffset, totalPoint - 1);
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        if (snap) {
            current = toPoint(position);
            invalidate();
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight()
                + totalPoint * radius * 2 + Math.max(totalPoint - 1, 0) * spacing;
        int height = getPaddingTop() + getPaddingBottom() + radius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalPoint <= 0) {
            return;
        }
        float step = radius * 2 + spacing;
        float contentWidth = totalPoint * radius * 2 + (totalPoint - 1) * spacing;
        // Centres the row in the view and shifts it by one radius because drawCircle takes a
        // centre. Dot i sits at left + i·step, so a fractional current places the white dot
        // between two dots.
        float left = (getWidth() - contentWidth) / 2 + radius;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#80FFFFFF"));
        for (int i = 0; i < totalPoint; i++) {
            canvas.drawCircle(left + i * step, cy, radius, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(left + current * step, cy, radius, paint);
    }
}
