/*
 * Shows up to four experts at the head of a list, each as an avatar-and-name tile that opens the
 * expert's detail page, plus a "more" link to the full expert list. onListRefresh calls
 * requestHeadInfo, which asks the experts service with isIndex set to "1". A reply that carries a
 * list goes to setInfoList, which rebuilds the row. A failed reply changes nothing, so the experts
 * shown last stay in place. The layout is inflated once in the constructor.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.activity.TableInfoZJGDActivity_;
import com.company.breeze.activity.TableInfoZJXQActivity_;
import com.company.breeze.entity.Expert;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestExperts;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.DensityUtils;

import java.util.List;

public class ZJZKFragment extends BaseHeadFragment {

    Context context;
    View rootView;
    LinearLayout llZJContent;
    View viewMore;
    MainCate mainCate;
    /**
     * Cached instance, replaced whenever getInstance is called with a different Context object.
     */
    private static ZJZKFragment zjzkFragment;

    private ZJZKFragment(Context context, MainCate mainCate) {
        this.context = context;
        this.mainCate = mainCate;
        rootView = View.inflate(context, R.layout.layout_top_zjzk, null);
        llZJContent = rootView.findViewById(R.id.ll_zj_content);
        viewMore = rootView.findViewById(R.id.tv_zjzk_more);

        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableInfoZJGDActivity_.intent(context).start();
            }
        });
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static ZJZKFragment getInstance(Context context, MainCate mainCate) {
        // The cached fragment is reused only for the same Context object; then the mainCate
        // argument is ignored and the first one stays. The repeated test inside the lock stops
        // racing callers from building two instances.
        if (zjzkFragment == null || zjzkFragment.context != context) {
            synchronized (ZJZKFragment.class) {
                if (zjzkFragment == null || zjzkFragment.context != context) {
                    zjzkFragment = new ZJZKFragment(context, mainCate);
                }
            }
        }
        return zjzkFragment;
    }

    @Override
    public View getInnerView() {
        return rootView;
    }

    public void setInfoList(List<Expert> experts) {
        // Old tiles are cleared first, so a refresh replaces the row instead of adding to it.
        if (llZJContent.getChildCount() > 0) {
            llZJContent.removeAllViews();
        }
        int margins = DensityUtils.dp2px(context, 12);
        for (int i = 0; i < experts.size(); i++) {
            // at most four experts are shown
            if (i > 3) break;
            // Held in a final local so each tile's click listener opens its own expert.
            final Expert expert = experts.get(i);
            View contentView = View.inflate(context, R.layout.layout_top_zjzk_content, null);
            ImageView imageView = contentView.findViewById(R.id.iv_user_avatar);
            TextView textView = contentView.findViewById(R.id.tv_user_name);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TableInfoZJXQActivity_.intent(context).expert(expert).start();
                }
            });
            GalleryFinalManager.getInstance().displayUserAvatar(imageView, expert.icon);
            textView.setText(expert.name);
            // Tiles wrap their content, so each tile's size comes from the inflated item layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The last tile is the last one shown: with more than four experts, the fourth.
            int last = Math.min(experts.size(), 4) - 1;
            // Outer edges get 12 dp and inner edges 6 dp. With six experts, last is 3: tile 0 gets
            // left 12 and right 6, tiles 1 and 2 get 6 and 6, tile 3 gets 6 and 12, and the loop
            // stops before tile 4. With one expert, last is 0 and the tile gets 12 on both sides.
            if (i == 0 && i != last) {
                layoutParams.setMargins(margins, margins, margins / 2, margins);
            } else if (i == last && i != 0) {
                layoutParams.setMargins(margins / 2, margins, margins, margins);
            } else if (i == last && i == 0) {
                layoutParams.setMargins(margins, margins, margins, margins);
            } else {
                layoutParams.setMargins(margins / 2, margins, margins / 2, margins);
            }
            llZJContent.addView(contentView, layoutParams);
        }
    }

    @Override
    public void onListRefresh() {
        requestHeadInfo();
    }

    protected void requestHeadInfo() {
        RequestExperts requestExperts = new RequestExperts();
        requestExperts.setIsIndex("1");
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.service-host.example/app/service/getExperts.do", requestExperts, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Expert> result = parseListResponse(response, Expert.class, id);
                // A null, failed or list-less reply leaves the current tiles as they are.
                if (result != null && result.isResultSuccess() && result.returnData != null &&
                        result.returnData.list != null) {
                    setInfoList(result.returnData.list);
                }
            }
        });

    }


}
