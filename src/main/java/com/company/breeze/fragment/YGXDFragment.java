package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

public class YGXDFragment extends BaseZTFragment {

    private static YGXDFragment ygxdFragment;

    private YGXDFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }


    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static YGXDFragment getInstance(Context context, MainCate mainCate) {
        if (ygxdFragment == null || ygxdFragment.context != context) {
            synchronized (YGXDFragment.class) {
                if (ygxdFragment == null || ygxdFragment.context != context) {
                    ygxdFragment = new YGXDFragment(context, mainCate);
                }
            }
        }
        return ygxdFragment;
    }

}
