/*
 * Header that shows at most three subject tiles for a category, each opening a subject detail
 * screen. onListRefresh calls requestHeadInfo, which fetches subjects for the category's cateId
 * and passes them to setInfoList to rebuild the tiles. Subclasses reuse the fields, may supply
 * their own layout through the three-argument constructor, and extend onListRefresh.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.breeze.R;
import com.company.breeze.activity.TableInfoZTXQActivity_;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.Subject;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestSubjects;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseZTFragment extends BaseHeadFragment {
    Context context;
    MainCate mainCate;
    LinearLayout llZTContent;
    View rootView;


    /**
     * The layout in rid must contain an ll_zt_content view, because setInfoList adds its tiles
     * there.
     */
    public BaseZTFragment(Context context, MainCate mainCate, int rid) {
        this.context = context;
        this.mainCate = mainCate;
        rootView = View.inflate(context, rid, null);
        llZTContent = rootView.findViewById(R.id.ll_zt_content);
    }

    public BaseZTFragment(Context context, MainCate mainCate) {
        this.context = context;
        this.mainCate = mainCate;
        rootView = View.inflate(context, R.layout.layout_top_zt, null);
        llZTContent = rootView.findViewById(R.id.ll_zt_content);
    }

    @Override
    public View getInnerView() {
        return rootView;
    }


    /**
     * 按照folder类型页面展示
     *
     * @param subjects
     */
    public void setInfoList(final List<Subject> subjects) {
        // Clears the previous tiles so that repeated refreshes do not stack them.
        if (llZTContent.getChildCount() > 0) {
            llZTContent.removeAllViews();
        }
        // An empty list hides the tile row. It is shown again as soon as a non-empty list arrives.
        if (subjects == null || subjects.size() == 0) {
            llZTContent.setVisibility(View.GONE);
        } else {
            llZTContent.setVisibility(View.VISIBLE);
        }
        final int margins = DensityUtils.dp2px(context, 10);
        for (int i = 0; i < subjects.size(); i++) {
            // Only indices 0, 1 and 2 are built, so at most three tiles are shown however many
            // subjects arrive.
            if (i > 2) {
                break;
            }
            final Subject subject = subjects.get(i);
            View itemView = View.inflate(context, R.layout.layout_top_zt_content, null);
            ImageView ztImg = itemView.findViewById(R.id.iv_zt_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final subject, so every tile opens the
                    // subject it displays.
                    TableInfoZTXQActivity_.intent(context).subject(subject).start();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outer edges get the full margin and inner edges half, so neighbours are one full
            // margin apart. With 10dp: first tile has 10 left and 5 right, the next has 5 left,
            // giving 10 between. The last tile is the last one shown: with four or more, the third.
            int last = Math.min(subjects.size(), 3) - 1;
            if (i == 0 && i != last) {//第一位
                params.setMargins(margins, margins, margins / 2, margins);
            } else if (i == last && i != 0) {//最后一位

                params.setMargins(margins / 2, margins, margins, margins);
            } else if (i == last && i == 0) {//只有一项

                params.setMargins(margins, margins, margins, margins);
            } else {
                params.setMargins(margins / 2, margins, margins / 2, margins);
            }
            llZTContent.addView(itemView, params);
            // The icon loads into the tile's image after the tile has been added to the row.
            GalleryFinalManager.getInstance().displaySP(ztImg, subject.icon);
        }

    }

    @Override
    public void onListRefresh() {
        requestHeadInfo();

    }

    /**
     * Each call sends a separate request. Whichever response arrives last sets the tiles.
     */
    protected void requestHeadInfo() {
        RequestSubjects requestSubjects = new RequestSubjects(mainCate.cateId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.service.example/app/service/getSubjects.do", requestSubjects, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Subject> listResult = parseListResponse(response, Subject.class, id);
                // A failed, unsuccessful or data-less response keeps the current tiles. A success
                // with a null list clears them through an empty list.
                if (listResult != null && listResult.isResultSuccess() && listResult.returnData != null) {
                    if (listResult.returnData.list != null) {
                        setInfoList(listResult.returnData.list);
                    } else {
                        setInfoList(new ArrayList<Subject>());
                    }
                }
            }
        });
    }

}
