/*
 * Button-click callback for the app's dialogs, passed the clicked view.
 */
package com.company.breeze.dialog;

import android.view.View;

public interface DialogInterface {

	void onBtnClick(View v);
}
