/*
 * Message dialog that the user cannot cancel, at width scale 0.8. setMessageText stores the text,
 * and setUiBeforShow copies it into the view found by onCreateView.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.company.breeze.R;

public class ProgressDialog extends BaseDialog<ProgressDialog> {

  private TextView mMessage;
  private String mMessageText;


  public ProgressDialog(Context context) {
    super(context);
    // With cancelling off, the owner has to dismiss the dialog in code.
    setCancelable(false);
    widthScale(0.8f);
  }

  @Override
  public View onCreateView() {
    View inflate = View.inflate(context, R.layout.dialog_progress,null);
    mMessage = inflate.findViewById(R.id.dialog_view_message);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    // A null or empty message leaves the layout's own text in dialog_view_message.
    if (!TextUtils.isEmpty(mMessageText)) {
      mMessage.setText(mMessageText);
    }
  }

  public ProgressDialog setMessageText(String message) {
    mMessageText = message;
    return this;
  }
}
