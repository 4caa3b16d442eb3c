/*
 * A search bar view that inflates its own layout and reports the query to a listener through
 * onSearchClick. It does so either one second after typing stops or at once when the search button
 * is pressed. Both paths share one Handler, so a button press cancels any pending delayed search
 * and each edit replaces the previous pending one.
 */
package com.company.breeze.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.breeze.R;

public class AutoSearchView extends LinearLayout implements TextWatcher{


    Handler handler;
    TextView mSearchContent;
    ImageButton mSearchAction;
    OnSearchTextChangeListener listener;

    public AutoSearchView(Context context) {
        super(context);
        init(context);
    }

    public AutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Bound to the looper of the thread that builds the view, so delayed searches run on that
        // thread.
        handler = new Handler();
        View view = View.inflate(context, R.layout.layout_search_bar, this);
        mSearchContent = view.findViewById(R.id.et_search_content);
        mSearchAction = view.findViewById(R.id.ib_search);
        mSearchContent.addTextChangedListener(this);
        mSearchAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Drops a pending delayed search so the same text is not reported twice, once
                    // here and again a second later.
                    handler.removeCallbacksAndMessages(null);
                    listener.onSearchClick(mSearchContent.getText().toString());
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // With no listener nothing is queued, so text typed before a listener is set is only
        // reported on the next edit or button press.
        if (listener != null) {
            // Debounce: search only after typing pauses for a second
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the Editable when the delay ends, so it reports the current text. For
                    // example, typing "a" then "b" 300 ms apart gives one call with "ab" about a
                    // second after the "b".
                    listener.onSearchClick(s.toString());
                }
            }, 1000);
        }
    }

    public String getSearchText() {
        // Trimmed, unlike the text passed to onSearchClick, which keeps leading and trailing
        // spaces.
        return mSearchContent.getText().toString().trim();
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSearchTextChangeListener {
        void onTextChanged(String text);
        void onSearchClick(String text);
    }
}
