/*
 * A TextView that renders an HTML string as styled text using Html.fromHtml.
 */
package com.company.breeze.view.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示 HTML 内容的 TextView，其中的链接可以点击
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html));
        // LinkMovementMethod makes the link spans from anchor tags respond to taps; without it
        // links are drawn but do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
