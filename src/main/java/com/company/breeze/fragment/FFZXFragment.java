/*
 * Header that shows one Info as an image with a title. Tapping it opens that item's detail screen.
 * BaseTableFragment fills it with the first item of each refreshed page of the ffzx list.
 * onListRefresh does nothing, because the content arrives only through setInfoList. One instance
 * is kept per context.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.MainCate;
import com.company.breeze.manager.GalleryFinalManager;

/**
 * Header that shows a single Info.
 */
public class FFZXFragment extends BaseHeadFragment {
    /**
     * Shared across calls. It keeps the context and mainCate it was built with.
     */
    static private FFZXFragment ffzxFragment;
    Context context;
    MainCate mainCate;

    View rootView;
    ImageView imageView;
    TextView textView;
    private FFZXFragment(Context context,MainCate mainCate){
        this.context=context;
        this.mainCate=mainCate;
        rootView=View.inflate(context,R.layout.layout_top_ffzx,null);
        imageView=rootView.findViewById(R.id.iv_info_bg);
        textView=rootView.findViewById(R.id.tv_info_content);
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static FFZXFragment getInstance(Context context,MainCate mainCate) {
        // Contexts are compared by reference. A call with the same context but a different
        // mainCate returns the old instance, which keeps its first mainCate.
        if (ffzxFragment == null || ffzxFragment.context != context) {
            synchronized (FFZXFragment.class) {
                if (ffzxFragment == null || ffzxFragment.context != context) {
                    ffzxFragment = new FFZXFragment(context,mainCate);
                }
            }
        }
        return ffzxFragment;
    }

    @Override
    public View getInnerView() {
        return rootView;
    }

    @Override
    public void onListRefresh() {

    }

    /**
     * Replaces the image, the title and the click target on every refresh, so a tap always opens
     * the latest item. info must not be null.
     */
    public void setInfoList(final Info info) {
        GalleryFinalManager.getInstance().displaySP(imageView, info.icon);
        textView.setText(info.title);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableInfoActivity_.intent(context).info(info).start();
            }
        });
    }
}
