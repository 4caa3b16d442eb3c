/*
 * An EditText that adds one more input filter. The filter rebuilds each inserted span without the
 * code points isEmoji flags. It walks by code point, so a surrogate pair is kept or dropped as a
 * whole. All three constructors add the filter after the base class has applied the layout
 * attributes.
 */
package com.company.breeze.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 不能输入表情的输入框：输入或粘贴的内容中的表情字符被去掉，其余照常输入
 */
public class ContainsEmojiView extends EditText {

    public ContainsEmojiView(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 保留布局中已有的过滤器(如 maxLength)，再加上表情过滤
        InputFilter[] filters = getFilters();
        // Appending to a copy one element longer keeps the existing filters first, so they run
        // first and the emoji filter sees their output.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = new EmojiFilter();
        setFilters(all);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            // removed stays false when nothing is dropped, and then the method returns null so the
            // framework keeps the original source with its spans.
            boolean removed = false;
            int i = start;
            while (i < end) {
                // codePointAt joins a surrogate pair into one code point and charCount returns 2
                // for it, so i never lands inside a pair.
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                // Typing "a", then a code point in 0x1F000–0x1FAFF, then "b" yields "ab"; joiners
                // and variation selectors are dropped along with the emoji.
                if (isEmoji(cp)) {
                    removed = true;
                } else {
                    sb.append(source, i, i + len);
                }
                i += len;
            }
            // null 表示原样接受
            return removed ? sb.toString() : null;
        }
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // 表情、符号、国旗等
                || (cp >= 0x2600 && cp <= 0x27BF)  // 杂项符号、装饰符号
                || (cp >= 0x2300 && cp <= 0x23FF)  // 技术符号(⌚ ⏰ 等)
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // 箭头、星形(⭐ 等)
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;  // 连接符、变体选择符、键帽
    }
}
