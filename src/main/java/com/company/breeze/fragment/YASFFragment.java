package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

public class YASFFragment extends BaseZTFragment {

    private static YASFFragment yasfFragment;

    private YASFFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }


    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static YASFFragment getInstance(Context context, MainCate mainCate) {
        if (yasfFragment == null || yasfFragment.context != context) {
            synchronized (YASFFragment.class) {
                if (yasfFragment == null || yasfFragment.context != context) {
                    yasfFragment = new YASFFragment(context, mainCate);
                }
            }
        }
        return yasfFragment;
    }

}
