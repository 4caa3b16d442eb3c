/*
 * A full-screen popup offering three font-size buttons over a translucent dark backdrop. The
 * constructor inflates pop_font_size once, hands every button click to the caller's listener, and
 * closes the window when a touch is lifted above the button panel.
 */
package com.company.breeze.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.company.breeze.R;

public class FontsizePop extends PopupWindow {
    private View view;
    private ImageButton sml;
    private ImageButton insize;
    private ImageButton large;
    private Context context;

    public FontsizePop(final Context context, View.OnClickListener itemsOnClick) {
        this.view = LayoutInflater.from(context).inflate(R.layout.pop_font_size, null);
        sml = view.findViewById(R.id.font_min);
        insize = view.findViewById(R.id.font_insize);
        large = view.findViewById(R.id.font_large);
        //监听事件
        sml.setOnClickListener(itemsOnClick);
        insize.setOnClickListener(itemsOnClick);
        large.setOnClickListener(itemsOnClick);
        this.setContentView(this.view);
        // Both dimensions fill the parent so the tinted background and the tap-to-close area cover
        // the whole screen.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置外部可点击
        this.setOutsideTouchable(true);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the root view, so y < top means the finger was
                // lifted in the dimmed area above the panel; returning true consumes every event.
                int top = view.findViewById(R.id.pop_font_layout).getTop();
                int y = (int) event.getY();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }
}
