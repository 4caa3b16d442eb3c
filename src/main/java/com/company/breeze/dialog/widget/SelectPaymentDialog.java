/*
 * Bottom dialog with the wxpaymentTV button and a cancel button: cancel only closes it, while
 * wxpaymentTV first calls the handler set through setOnBtnClickL with the clicked view and then
 * dismisses. The views are found in onCreateView, which has to run before setUiBeforShow attaches
 * the listeners.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.dialog.DialogInterface;

public class SelectPaymentDialog extends BottomBaseDialog<SelectPaymentDialog> {
    Button wxpaymentTV;
    TextView cancelTV;
    private DialogInterface mPositiveBtnClickL;

    public SelectPaymentDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View
                .inflate(getContext(), R.layout.layout_dialog_select_pay, null);
        wxpaymentTV = view.findViewById(R.id.btn_take_photo);
        cancelTV = view.findViewById(R.id.tv_cancel);


        return view;
    }

    @Override
    public void setUiBeforShow() {
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPaymentDialog.this.cancel();
            }
        });
        wxpaymentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveBtnClickL != null) {
                    mPositiveBtnClickL.onBtnClick(v);
                }
                // Runs even with no handler set, so this tap always closes the dialog.
                dismiss();

            }
        });
    }

    /**
     * Returns this so the call can be chained.
     */
    public SelectPaymentDialog setOnBtnClickL(DialogInterface onBtnClickL){
        this.mPositiveBtnClickL = onBtnClickL;
        return this;
    }

}
