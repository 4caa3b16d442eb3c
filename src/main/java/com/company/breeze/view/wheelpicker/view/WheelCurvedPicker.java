/*
 * Measures itself to the widest item and itemCount rows, then draws the items as if printed on a
 * drum. Each item's distance from offset becomes an angle: the sine of that angle gives its screen
 * y, and the cosine sets its vertical squash and alpha. The optional decor is drawn first, so the
 * text lands on top of it.
 */
package com.company.breeze.view.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.company.breeze.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 弧面滚轮：选中项在中间，上下的项像贴在滚筒上一样逐渐压扁、变淡
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    private Rect rectWheel = new Rect();
    private Rect rectCurrentItem = new Rect();

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        for (String item : data) {
            maxWidth = Math.max(maxWidth, (int) paint.measureText(item));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 滚筒半径：可见高度的一半，离中心超过 90 度的项不画
        float radius = getHeight() / 2f;
        rectWheel.set(0, 0, getWidth(), getHeight());
        rectCurrentItem.set(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
        if (wheelDecor && wheelDecorImpl != null) {
            wheelDecorImpl.drawDecor(canvas, rectWheel, rectCurrentItem, paint);
        }
        if (radius <= 0) {
            return;
        }
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            // With 50 px rows, a 250 px view (radius 125) and offset 100, item 3 is 50 px away.
            // That gives an angle of 0.4 rad, y ≈ centre + 48.7 and scale ≈ 0.92.
            float distance = i * itemHeight - offset;
            double angle = distance / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float y = centerY + (float) (Math.sin(angle) * radius);
            float scale = (float) Math.cos(angle);
            // Only the item within half a row of the centre uses currentTextColor; the setAlpha
            // call that follows overrides the colour's own alpha.
            paint.setColor(Math.abs(distance) < itemHeight / 2f ? currentTextColor : textColor);
            paint.setAlpha((int) (255 * scale));
            canvas.save();
            canvas.translate(centerX, y);
            // Scaling about the translated point squeezes the glyph toward its own row; save and
            // restore stop the transforms from building up across items.
            canvas.scale(1, scale);
            canvas.drawText(data.get(i), 0, textOffset, paint);
            canvas.restore();
        }
        // Restores full alpha, so the shared paint passed to the decor on the next frame is not
        // left faded.
        paint.setAlpha(255);
    }
}
