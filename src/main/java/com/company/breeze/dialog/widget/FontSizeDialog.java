/*
 * Bottom dialog with three size icons: small, medium and large. setUiBeforShow gives each a click
 * handler that shows a short toast naming its size. The dialog stays open after a tap.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.company.breeze.R;
import com.company.breeze.utils.ToastUtils;

public class FontSizeDialog extends BottomBaseDialog<FontSizeDialog> {
  public FontSizeDialog(Context context) {
    super(context);
  }
  /**
   * Package-private and set in onCreateView. setUiBeforShow dereferences all three, so it depends
   * on onCreateView having run first with a layout that contains these ids.
   */
  ImageView imSmall,imMedium,imLarge;
  @Override
  public View onCreateView() {
    View view=View.inflate(getContext(), R.layout.layout_dialog_font_size,null);
    imSmall=view.findViewById(R.id.font_smile);
    imMedium=view.findViewById(R.id.font_insize);
    imLarge=view.findViewById(R.id.font_large);
    return view;
  }

  @Override
  public void setUiBeforShow() {
    // The three handlers differ only in their toast text; none of them dismisses the dialog.
    imSmall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ToastUtils.showShort(context,"小号字体");
      }
    });
    imMedium.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ToastUtils.showShort(context,"中号字体");
      }
    });
    imLarge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ToastUtils.showShort(context,"大号字体");
      }
    });
  }
}
