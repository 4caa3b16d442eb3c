/*
 * An ImageView subclass that only forwards the three standard constructors and adds no behaviour
 * of its own.
 */
package com.company.breeze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图浏览的图片控件，缩放由 uk.co.senab.photoview.PhotoViewAttacher 附加
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
