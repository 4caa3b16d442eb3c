package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

public class XMBDFragment extends BaseZTFragment {

    private static XMBDFragment xmbdFragment;

    private XMBDFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }


    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static XMBDFragment getInstance(Context context, MainCate mainCate) {
        if (xmbdFragment == null || xmbdFragment.context != context) {
            synchronized (XMBDFragment.class) {
                if (xmbdFragment == null || xmbdFragment.context != context) {
                    xmbdFragment = new XMBDFragment(context, mainCate);
                }
            }
        }
        return xmbdFragment;
    }

}
