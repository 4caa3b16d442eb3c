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
     * One instance per process. The context and mainCate from the first call are kept, and later
     * ones are ignored.
     */
    public static PXHDFragment getInstance(Context context,MainCate mainCate) {
        if (pxhdFragment == null) {
            synchronized (PXHDFragment.class) {
                if (pxhdFragment == null) {
                    pxhdFragment = new PXHDFragment(context,mainCate);
                }
            }
        }
        return pxhdFragment;
    }
}
