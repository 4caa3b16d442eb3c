/*
 * Base fragment that keeps its attached Context and calls onVisibleToUser when the page becomes
 * visible while its view already exists.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 所有页面 Fragment 的基类
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach, so it is available to subclasses from attachment onward.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 页面在视图创建前已设为可见（ViewPager 当前页）
        if (getUserVisibleHint()) {
            onVisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView check skips visibility hints that arrive before the view exists;
        // onActivityCreated handles those later, so onVisibleToUser is not called before the view
        // is created.
        if (isVisibleToUser && getView() != null) {
            onVisibleToUser();
        }
    }

    /**
     * 页面对用户可见时调用
     */
    public void onVisibleToUser() {
    }
}
