package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

public class YASFFragment extends BaseZTFragment {

    private static YASFFragment yasfFragment;

    private YASFFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }


    /**
     * There is only one instance, so the context and category passed on the first call stay fixed
     * afterward.
     */
    public static YASFFragment getInstance(Context context, MainCate mainCate) {
        if (yasfFragment == null) {
            synchronized (YASFFragment.class) {
                if (yasfFragment == null) {
                    yasfFragment = new YASFFragment(context, mainCate);
                }
            }
        }
        return yasfFragment;
    }

}
