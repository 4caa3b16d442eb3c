package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

public class XMBDFragment extends BaseZTFragment {

    private static XMBDFragment xmbdFragment;

    private XMBDFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }


    /**
     * Returns one shared instance that keeps the context and category of the first call; later
     * arguments are ignored.
     */
    public static XMBDFragment getInstance(Context context, MainCate mainCate) {
        if (xmbdFragment == null) {
            synchronized (XMBDFragment.class) {
                if (xmbdFragment == null) {
                    xmbdFragment = new XMBDFragment(context, mainCate);
                }
            }
        }
        return xmbdFragment;
    }

}
