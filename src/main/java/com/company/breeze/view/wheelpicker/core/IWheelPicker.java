/*
 * Setters for a wheel picker: change listener, text colour and size, current-item colour, decor,
 * item spacing and count, data list, selected index, and cache clearing.
 */
package com.company.breeze.view.wheelpicker.core;

import java.util.List;

public interface IWheelPicker {
  void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

  void setTextColor(int mTextColorOut);

  void setCurrentTextColor(int mTextColorCenter);

  void setTextSize(int mTextSize);

  void setWheelDecor(boolean wheelDecor, AbstractWheelDecor wheelDecorImpl);

  void setItemSpace(int mItemSpace);

  void setItemCount(int mItemCount);

  void clearCache();

  void setData(List<String> data);

  void setItemIndex(int itemIndex);
}
