/*
 * Grid dialog of MainCate entries drawn by a caller-supplied ColumnAdapter. Callers chain
 * setColumnAdapter and setOnColumnChoiceListener before showing, because only setUiBeforShow reads
 * them. setUiBeforShow relies on mGrid and mClose, which onCreateView finds. Tapping a cell passes
 * its position and item to the listener, then cancels. The close button also cancels.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.company.breeze.R;
import com.company.breeze.adapter.ColumnAdapter;
import com.company.breeze.entity.MainCate;

/**
 * 栏目导航
 */
public class ChoiceColumnDialog extends BaseDialog<ChoiceColumnDialog> {
  private GridView mGrid;
  private ImageButton mClose;

  private ColumnAdapter adapter;
  private OnColumnChoiceListener listener;

  public ChoiceColumnDialog(Context context) {
    super(context);
    setCancelable(true);
  }

  @Override
  public View onCreateView() {
    View inflate = View.inflate(context, R.layout.dialog_choice_column, null);
    mGrid = inflate.findViewById(R.id.dialog_view_grid);
    mClose = inflate.findViewById(R.id.dialog_view_close);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    // Without an adapter the grid gets no adapter and no item handler; only the close button acts.
    if (adapter != null) {
      mGrid.setAdapter(adapter);
      mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The listener is optional. getItem must yield a MainCate, because onChoice takes one.
          if (listener != null)
            listener.onChoice(position, adapter.getItem(position));
          // Runs after every tap, whether or not a listener is set, so each pick closes the
          // dialog.
          cancel();
        }
      });
    }
    mClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancel();
      }
    });

  }
  /**
   * Only stored here; setUiBeforShow applies it to the grid.
   */
  public ChoiceColumnDialog setColumnAdapter(ColumnAdapter adapter) {
    this.adapter = adapter;
    return ChoiceColumnDialog.this;
  }
  public ChoiceColumnDialog setOnColumnChoiceListener(OnColumnChoiceListener listener) {
    this.listener = listener;
    return ChoiceColumnDialog.this;
  }

  public interface OnColumnChoiceListener {
    void onChoice(int position, MainCate mainCate);
  }
}
