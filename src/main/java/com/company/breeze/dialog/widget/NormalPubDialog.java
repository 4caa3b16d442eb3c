/*
 * Alert dialog with an optional title and icon, a text body, and one or two buttons, at width
 * scale 0.8. Setters only store values. setUiBeforShow copies them into the views that
 * onCreateView found, filling blank button labels from string resources and a blank body with an
 * empty string. Each button runs its optional DialogInterface callback, then dismisses.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.dialog.DialogInterface;

public class NormalPubDialog extends BaseDialog<NormalPubDialog> {
  /**
   * Accepted by setBtnCount. Any value other than BTN_COUNT_ONE leaves both buttons visible.
   */
  public static final int BTN_COUNT_ONE = 1;
  public static final int BTN_COUNT_TWO = 2;

  private TextView mTitle;
  private TextView mContent;
  private Button mCancle;
  private Button mPositive;

  private String mTitleText;
  private int mTitleIcon;
  private String mContentText;
  private int mContentGravity;
  private String mCancelText;
  private String mPositiveText;
  /**
   * Starts false, so setUiBeforShow turns cancelling off over the constructor's
   * setCancelable(true) unless the caller passes true to setIsCancelable.
   */
  private boolean mCancelable;
  private int mBtnCount = BTN_COUNT_TWO;
  private DialogInterface mCancleBtnClickL;
  private DialogInterface mPositiveBtnClickL;


  public NormalPubDialog(Context context) {
    super(context);
    widthScale(0.8f);
    setCancelable(true);
  }

  @Override
  public View onCreateView() {
    View inflate = View.inflate(context, R.layout.dialog_normal, null);
    mTitle = inflate.findViewById(R.id.dialog_view_title);
    mContent = inflate.findViewById(R.id.dialog_view_content);
    mCancle = inflate.findViewById(R.id.dialog_view_cancel);
    mPositive = inflate.findViewById(R.id.dialog_view_positive);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    // 对话框是否可以取消
    if (!mCancelable) {
      // Only a false flag is applied. True leaves the current cancel state as it is, which is true
      // from the constructor.
      setCancelable(mCancelable);
    }

    // The title is only made visible for non-empty text; otherwise its visibility comes from the
    // layout.
    if (!TextUtils.isEmpty(mTitleText)) {
      mTitle.setVisibility(View.VISIBLE);
      mTitle.setText(mTitleText);
    }
    // Zero means no icon. Any other id is loaded as a drawable and placed at its intrinsic size to
    // the left of the title text.
    if (mTitleIcon != 0) {
      Drawable drawable = getContext().getResources().getDrawable(mTitleIcon);
      mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    if (TextUtils.isEmpty(mContentText)) {
      // Null or empty becomes "" so the body text is always set, which replaces any text from the
      // layout.
      mContentText = "";
    }
    mContent.setText(mContentText);
    if (mContentGravity != 0) {
      mContent.setGravity(mContentGravity);
    }

    if (TextUtils.isEmpty(mCancelText)) {
      // The resource fallback is written back into the field, so later shows reuse it instead of
      // reading the resource again.
      mCancelText = context.getString(R.string.cancel);
    }
    mCancle.setText(mCancelText);

    if (TextUtils.isEmpty(mPositiveText)) {
      mPositiveText = context.getString(R.string.positive);
    }
    mPositive.setText(mPositiveText);

    // In one-button mode the cancel button is removed from layout. The positive button gets fresh
    // LinearLayout params of 180 by 40 dp, which drops any margins or weight it had from the
    // layout.
    if (BTN_COUNT_ONE == mBtnCount) {
      mCancle.setVisibility(View.GONE);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(dp2px(180), dp2px(40));
      mPositive.setLayoutParams(params);
    }

    // The callback runs before dismiss, while the dialog is still showing. The dismiss happens
    // even without a callback.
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
  public NormalPubDialog setTitleText(String title) {
    mTitleText = title;
    return this;
  }

  /**
   * 设置标题图标资源.
   *
   * @param iconRes 图标资源 ID.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setTitleIcon(int iconRes) {
    mTitleIcon = iconRes;
    return this;
  }

  /**
   * 设置内容.
   *
   * @param content 内容.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setContentText(String content) {
    mContentText = content;
    return this;
  }

  /**
   * 设置取消按钮文字.
   *
   * @param btnText 按钮文字.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setCancelText(String btnText) {
    mCancelText = btnText;
    return this;
  }

  /**
   * 设置确定按钮文字.
   *
   * @param btnText 按钮文字.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setPositiveText(String btnText) {
    mPositiveText = btnText;
    return this;
  }

  /**
   * 设置对话框是否可以取消
   *
   * @param cancelable  true 表示可以消失，false 表示不让消失.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setIsCancelable(boolean cancelable) {
    // Takes effect only when setUiBeforShow runs.
    mCancelable = cancelable;
    return this;
  }

  /**
   * 设置内容对齐方式.
   *
   * @param gravity 布局样式.
   * @return 普通 Dialog.
   */
  public NormalPubDialog setContentGravity(int gravity) {
    mContentGravity = gravity;
    return this;
  }

  /**
   * 设置按钮的个数.
   *
   * @param count 按钮的个数: {@link #BTN_COUNT_ONE}, {@link #BTN_COUNT_TWO}
   *
   * @return 普通 Dialog.
   */
  public NormalPubDialog setBtnCount(int count) {
    // Not checked; only BTN_COUNT_ONE alters the layout.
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
  public NormalPubDialog setOnBtnClickL(
      DialogInterface cancle,
      DialogInterface positive
  ) {
    // Either may be null; that button then only dismisses.
    mCancleBtnClickL = cancle;
    mPositiveBtnClickL = positive;
    return this;
  }
}
