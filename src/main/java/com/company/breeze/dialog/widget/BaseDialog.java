/*
 * Generic base dialog whose self type T lets chained setters such as widthScale return the
 * concrete subclass. On first show, onCreate removes the title, installs the subclass's view and
 * makes the window background transparent. It then sizes the width as a fraction of the screen if
 * a scale was set, and only then calls setUiBeforShow.
 */
package com.company.breeze.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：子类在 onCreateView 中给出内容布局，在 setUiBeforShow 中设置内容与事件。
 * 两者都在第一次 show() 时的 onCreate 中执行，所以 setter 要在 show() 之前调用。
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;
    /** 宽度占屏幕宽度的比例，0 表示按内容 */
    private float mWidthScale;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 返回对话框的内容布局
     */
    public abstract View onCreateView();

    /**
     * 显示前设置界面，此时 onCreateView 中的控件已创建
     */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, 0.8 on a screen 1080 pixels wide gives a width of 864 pixels; the default
        // of 0 keeps the size given by the content.
        if (mWidthScale > 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * mWidthScale), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setUiBeforShow();
    }

    /**
     * 设置宽度比例(0-1)
     */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.mWidthScale = widthScale;
        return (T) this;
    }

    protected int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }
}
