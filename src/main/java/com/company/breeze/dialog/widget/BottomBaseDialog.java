/*
 * Variant of BaseDialog that sits at the bottom of the screen and fills its full width; the window
 * is changed after the base setup.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出、与屏幕同宽的对话框
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Runs after BaseDialog.onCreate, so this full width replaces any widthScale sizing set
        // there.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
