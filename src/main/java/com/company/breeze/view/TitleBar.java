/*
 * A custom title bar that inflates its layout into itself and shows a centered title, a left area
 * (a back button, or an icon with text) and a right area (text or an icon). Constructors that
 * receive XML attributes read them into fields first. Then init inflates the views, wires the
 * clicks and applies those fields through the same public setters that callers use later. Clicks
 * on the left or right container are forwarded to an optional listener, along with the clicked
 * container view.
 */
package com.company.breeze.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.breeze.R;

public class TitleBar extends RelativeLayout {
    /**
     * Filled only by initAttrs from XML; they stay null when the bar is built with the
     * one-argument constructor.
     */
    String mCenterTitle;
    String mLeftContent;
    Drawable mLeftDrawable;
    String mRightContent;
    Drawable mRightDrawable;

    TextView mTextViewTitle;
    ImageView mImageViewLeftIcon;
    TextView mTextViewLeftContent;
    TextView mTextViewRightContent;
    ImageButton mImageButtonBack;
    ViewGroup mViewGroupLeftView;
    ViewGroup mViewGroupRightView;
    OnTitleBarClickListener listener;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init, because init applies the fields it fills.
        initAttrs(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // A null AttributeSet leaves all five fields null, so init shows an empty title and leaves
        // both side areas as the layout defines them.
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
            mCenterTitle = type.getString(R.styleable.title_bar_bar_title);
            mLeftContent = type.getString(R.styleable.title_bar_bar_left_text);
            mLeftDrawable = type.getDrawable(R.styleable.title_bar_bar_left_drawable);
            mRightContent = type.getString(R.styleable.title_bar_bar_right_text);
            mRightDrawable = type.getDrawable(R.styleable.title_bar_bar_right_drawable);
            // Recycling returns the TypedArray to the framework, so it must not be read after
            // this.
            type.recycle();
        }
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_title_bar, this);
        mTextViewTitle = view.findViewById(R.id.tv_title);
        mImageButtonBack = view.findViewById(R.id.ib_back);
        mViewGroupLeftView = view.findViewById(R.id.ll_left_con);
        mImageViewLeftIcon = view.findViewById(R.id.iv_left_icon);
        mViewGroupRightView = view.findViewById(R.id.ll_right_con);
        mTextViewLeftContent = view.findViewById(R.id.iv_left_content);
        mTextViewRightContent = view.findViewById(R.id.tv_right_content);
        mViewGroupLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBarLeftClick(v);
                }
            }
        });
        mViewGroupRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBarRightClick(v);
                }
            }
        });
        setTitleText(mCenterTitle);
        // A left drawable or left text alone is enough to replace the back button with the custom
        // left area.
        if (mLeftDrawable != null || !TextUtils.isEmpty(mLeftContent)) {
            setLeftIconAndContent(mLeftDrawable, mLeftContent);
        }
        if (!TextUtils.isEmpty(mRightContent)) {
            setRightIconOrContent(mRightContent);
        }
        // When both right text and a right drawable are given, the drawable wins, because this
        // setter clears the text set just before.
        if (mRightDrawable != null) {
            setRightIconOrContent(mRightDrawable);
        }
    }

    public void setTitleText(int titleRid) {
        mTextViewTitle.setText(titleRid);
    }

    public void setTitleText(String title) {
        mTextViewTitle.setText(title);
    }

    public void setLeftIconAndContent(Drawable img, String content) {
        // Showing custom left content hides the back button, and none of the setters here shows it
        // again.
        if (mImageButtonBack.getVisibility() == View.VISIBLE) {
            mImageButtonBack.setVisibility(GONE);
        }
        if (mViewGroupLeftView.getVisibility() == View.GONE) {
            mViewGroupLeftView.setVisibility(View.VISIBLE);
        }
        // A null drawable or null text clears that part while the left area stays visible.
        mImageViewLeftIcon.setImageDrawable(img);
        mTextViewLeftContent.setText(content);
    }

    public void setLeftIconAndContent(int imgRid, String content) {
        if (mImageButtonBack.getVisibility() == View.VISIBLE) {
            mImageButtonBack.setVisibility(GONE);
        }
        if (mViewGroupLeftView.getVisibility() == View.GONE) {
            mViewGroupLeftView.setVisibility(View.VISIBLE);
        }
        mImageViewLeftIcon.setImageResource(imgRid);
        mTextViewLeftContent.setText(content);
    }

    public void setLeftIconAndContent(int imgRid, int strRid) {
        // Resolves the string resource and delegates, so the visibility rules match the other left
        // setters.
        setLeftIconAndContent(imgRid, getResources().getString(strRid));
    }

    public void setRightIconOrContent(int imgRid) {
        if (mViewGroupRightView.getVisibility() == View.GONE) {
            mViewGroupRightView.setVisibility(View.VISIBLE);
        }
        // The icon is drawn as the text view's background and the text is cleared, so the right
        // area shows either an icon or text, never both.
        mTextViewRightContent.setBackgroundResource(imgRid);
        mTextViewRightContent.setText(null);
    }

    public void setRightIconOrContent(Drawable img) {
        if (mViewGroupRightView.getVisibility() == View.GONE) {
            mViewGroupRightView.setVisibility(View.VISIBLE);
        }
        mTextViewRightContent.setBackgroundDrawable(img);
        mTextViewRightContent.setText(null);
    }

    public void setRightIconOrContent(String content) {
        if (mViewGroupRightView.getVisibility() == View.GONE) {
            mViewGroupRightView.setVisibility(View.VISIBLE);
        }
        mTextViewRightContent.setText(content);
        // Resource id 0 removes any background, so an earlier icon does not stay behind the new
        // text.
        mTextViewRightContent.setBackgroundResource(0);
    }


    public String getRightContent() {
        // Returns the right text only; after an icon setter it is empty, because those setters
        // clear the text.
        return mTextViewRightContent != null ? mTextViewRightContent.getText().toString() : "";
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarClickListener {
        void onBarLeftClick(View view);

        void onBarRightClick(View view);
    }


}
