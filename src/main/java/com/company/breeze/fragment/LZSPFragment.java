/*
 * Header that shows one Info as an image with a title. Tapping it opens that item's detail screen.
 * BaseTableFragment fills it with the first item of each refreshed page of the lzsp list. Unlike
 * FFZXFragment, it takes no category. onListRefresh does nothing, so its content changes only
 * through setInfoList.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Info;
import com.company.breeze.manager.GalleryFinalManager;

public class LZSPFragment extends BaseHeadFragment {
    /**
     * Shared across calls and keeps the context it was built with. A new context builds a new
     * instance.
     */
    static private LZSPFragment lzspFragment;
    Context context;
    View rootView;
    ImageView imageView;
    TextView textView;
    private LZSPFragment(Context context){
        this.context=context;
        rootView= View.inflate(context,R.layout.layout_top_lzsp,null);
        imageView=rootView.findViewById(R.id.iv_sp_img);
        textView=rootView.findViewById(R.id.tv_sp_content);
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static LZSPFragment getInstance(Context context) {
        if (lzspFragment == null || lzspFragment.context != context) {
            synchronized (LZSPFragment.class) {
                if (lzspFragment == null || lzspFragment.context != context) {
                    lzspFragment = new LZSPFragment(context);
                }
            }
        }
        return lzspFragment;
    }

    @Override
    public View getInnerView() {
        return rootView;
    }

    @Override
    public void onListRefresh() {

    }

    /**
     * Updates the image, the title and the click target on every list refresh, so a tap always
     * opens the latest item. info must not be null.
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
