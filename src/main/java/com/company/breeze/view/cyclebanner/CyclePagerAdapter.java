/*
 * Builds one full-size ImageView for each banner page, loads the ad image through
 * GalleryFinalManager and passes clicks, with that page's Advertisement, to an optional listener.
 * Page positions are mapped to list indices, so the two padding pages show the wrapped-around
 * images. A new view is created for each page, removed on destroy, and serves as the page key.
 */
package com.company.breeze.view.cyclebanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.breeze.entity.Advertisement;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

/**
 * 轮播图的页面：多于一张时首尾各多一页(第 0 页是最后一张的副本，最后一页是第一张的副本)，
 * CycleViewPager 停在副本上时跳到它代表的真实页，从而循环
 */
public class CyclePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Advertisement> list;
    private OnBannerClickListener listener;

    public CyclePagerAdapter(Context context, List<Advertisement> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int size = list.size();
        // An empty list gives zero pages and a single ad gives one page with no copies, so there
        // is nothing to cycle.
        return size > 1 ? size + 2 : size;
    }

    /**
     * 页面位置对应的数据位置：5 页(3 张)时第 0 页是第 3 张，第 4 页是第 1 张
     */
    private int getRealPosition(int position) {
        int size = list.size();
        if (size <= 1) {
            return position;
        }
        // Adding size before the modulo keeps page 0 from going negative. With 3 ads, page 0
        // becomes (0-1+3)%3 = 2, page 1 becomes 0 and page 4 becomes 1.
        return (position - 1 + size) % size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final, so the click listener below always returns the ad this page was built for.
        final Advertisement advertisement = list.get(getRealPosition(position));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GalleryFinalManager.getInstance().displayADV(imageView, advertisement.img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(v, advertisement);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
