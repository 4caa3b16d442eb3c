/*
 * Dialog that shows quota text. setContentText stores it and setUiBeforShow copies it into
 * tv_quota, which onCreateView finds.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.company.breeze.R;

public class QuotaDialog extends BaseDialog<QuotaDialog> {
  public QuotaDialog(Context context) {
    super(context);
  }
  /**
   * Package-private and filled by onCreateView before setUiBeforShow uses it.
   */
  TextView tv_quota;
  private String contentText;

  @Override
  public View onCreateView() {
    View view=View.inflate(getContext(), R.layout.layout_dialog_quota,null);
    tv_quota=view.findViewById(R.id.tv_dialog_quota);
    return view;
  }

  @Override
  public void setUiBeforShow() {
    // Null becomes "" so the view's layout text is always replaced, even when no content was
    // given.
    if (TextUtils.isEmpty(contentText)) {
      contentText = "";
    }
    tv_quota.setText(contentText);
  }
  /**
   * 设置内容.
   * @param content 内容.
   * @return 普通 Dialog.
   */
  public QuotaDialog setContentText(String content) {
    contentText = content;
    return this;
  }


}
