package com.company.breeze.fragment;

import android.content.Context;

import com.company.breeze.entity.MainCate;

/**
 * Subject-tile header on the default layout.
 */
public class PXHDFragment extends BaseZTFragment {
   static private PXHDFragment pxhdFragment;

    private PXHDFragment(Context context,MainCate mainCate){
        super(context,mainCate);
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static PXHDFragment getInstance(Context context,MainCate mainCate) {
        if (pxhdFragment == null || pxhdFragment.context != context) {
            synchronized (PXHDFragment.class) {
                if (pxhdFragment == null || pxhdFragment.context != context) {
                    pxhdFragment = new PXHDFragment(context,mainCate);
                }
            }
        }
        return pxhdFragment;
    }
}
