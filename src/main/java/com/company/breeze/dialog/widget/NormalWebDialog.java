/*
 * Dialog with an optional title, a WebView body loaded from a caller-given URL, and one or two
 * buttons, at width scale 0.8. Setters only store values. setUiBeforShow applies them to the views
 * found in onCreateView and fills blank button labels from string resources. Each button calls its
 * optional DialogInterface, then dismisses the dialog.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.dialog.DialogInterface;

public class NormalWebDialog extends BaseDialog<NormalWebDialog> {
  /**
   * Accepted by setBtnCount. Only BTN_COUNT_ONE hides the cancel button; any other value keeps
   * both.
   */
  public static final int BTN_COUNT_ONE = 1;
  public static final int BTN_COUNT_TWO = 2;

  private View mTitleContainer;
  private TextView mTitle;
  private WebView mContent;
  private Button mCancle;
  private Button mPositive;

  private String mTitleText;
  private String mContentUrl;
  private String mCancelText;
  private String mPositiveText;
  /**
   * Starts false, so unless setIsCancelable(true) is called, setUiBeforShow disables cancelling
   * that the constructor had enabled.
   */
  private boolean mCancelable;
  private int mBtnCount = BTN_COUNT_TWO;
  private DialogInterface mCancleBtnClickL;
  private DialogInterface mPositiveBtnClickL;

  public NormalWebDialog(Context context) {
    super(context);
    widthScale(0.8f);
    setCancelable(true);
  }

  @Override
  public View onCreateView() {
    View inflate = View.inflate(context, R.layout.dialog_normal_webview, null);
    mTitleContainer = inflate.findViewById(R.id.dialog_view_title_container);
    mTitle = inflate.findViewById(R.id.dialog_view_title);
    mContent = inflate.findViewById(R.id.dialog_view_web);
    mCancle = inflate.findViewById(R.id.dialog_view_cancel);
    mPositive = inflate.findViewById(R.id.dialog_view_positive);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    // 对话框是否可以取消
    if (!mCancelable) {
      // Only false is applied; true keeps the cancel state already set.
      setCancelable(mCancelable);
    }

    if (!TextUtils.isEmpty(mTitleText)) {
      // Makes the whole title container visible, not just the text view. With no title, the
      // container keeps its layout visibility.
      mTitleContainer.setVisibility(View.VISIBLE);
      mTitle.setText(mTitleText);
    }

    // The URL is passed to loadUrl as given. If it is null or empty, nothing is loaded.
    if (!TextUtils.isEmpty(mContentUrl)) {
      mContent.loadUrl(mContentUrl);
    }

    if (TextUtils.isEmpty(mCancelText)) {
      // The fallback label is stored back into the field, so it sticks for later shows.
      mCancelText = context.getString(R.string.cancel);
    }
    mCancle.setText(mCancelText);

    if (TextUtils.isEmpty(mPositiveText)) {
      mPositiveText = context.getString(R.string.positive);
    }
    mPositive.setText(mPositiveText);

    // Hides the cancel button and sets the positive button to 180 by 40 dp with new LinearLayout
    // params, which discards its layout margins and weight.
    if (BTN_COUNT_ONE == mBtnCount) {
      mCancle.setVisibility(View.GONE);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(dp2px(180), dp2px(40));
      mPositive.setLayoutParams(params);
    }

    // The callback sees the click before the dialog is dismissed. The dismiss runs whether or not
    // a callback is set.
    mCancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCancleBtnClickL != null) {
          mCancleBtnClickL.onBtnClick(v);
        }
        dismiss();
      }
    });

    mPositive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPositiveBtnClickL != null) {
          mPositiveBtnClickL.onBtnClick(v);
        }
        dismiss();
      }
    });
  }

  /**
   * 设置标题.
   *
   * @param title 标题.
   * @return 普通 Dialog.
   */
  public NormalWebDialog setTitleText(String title) {
    mTitleText = title;
    return this;
  }

  /**
   * 设置内容地址.
   *
   * @param url 内容地址.
   * @return 普通 Dialog.
   */
  public NormalWebDialog setContentUrl(String url) {
    // Read only when setUiBeforShow runs.
    mContentUrl = url;
    return this;
  }

  /**
   * 设置取消按钮文字.
   *
   * @param btnText 按钮文字.
   * @return 普通 Dialog.
   */
  public NormalWebDialog setCancelText(String btnText) {
    mCancelText = btnText;
    return this;
  }

  /**
   * 设置确定按钮文字.
   *
   * @param btnText 按钮文字.
   * @return 普通 Dialog.
   */
  public NormalWebDialog setPositiveText(String btnText) {
    mPositiveText = btnText;
    return this;
  }

  /**
   * 设置对话框是否可以取消
   *
   * @param cancelable  true 表示可以消失，false 表示不让消失.
   * @return 普通 Dialog.
   */
  public NormalWebDialog setIsCancelable(boolean cancelable) {
    mCancelable = cancelable;
    return this;
  }

  /**
   * 设置按钮的个数.
   *
   * @param count 按钮的个数: {@link #BTN_COUNT_ONE}, {@link #BTN_COUNT_TWO}
   * @return 普通 Dialog.
   */
  public NormalWebDialog setBtnCount(int count) {
    // Not validated; any value other than BTN_COUNT_ONE shows two buttons.
    mBtnCount = count;
    return this;
  }

  /**
   * 两按钮点击事件.
   *
   * @param cancle    取消按钮的点击事件
   * @param positive  确定按钮的点击事件
   * @return 普通 Dialog.
   */
  public NormalWebDialog setOnBtnClickL(
      DialogInterface cancle,
      DialogInterface positive
  ) {
    // Either may be null; that button then only dismisses.
    mCancleBtnClickL = cancle;
    mPositiveBtnClickL = positive;
    return this;
  }
}
