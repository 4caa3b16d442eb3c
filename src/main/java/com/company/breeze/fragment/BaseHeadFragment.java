/*
 * Contract for list headers: supply the header view and react to list refreshes.
 */
package com.company.breeze.fragment;

import android.view.View;

public abstract class BaseHeadFragment {
    public abstract View getInnerView();
    public abstract void onListRefresh();

}
