/*
 * Shows a row of organization logos for the user's stored city; each logo opens that
 * organization's detail page, and a "more" link opens a list page. onListRefresh calls
 * requestHeadInfo, which sends the city read from SettingsManager to the organizations service. A
 * usable list goes to setInfoList, which rebuilds the row; a failed reply hides the title and the
 * row. The layout is inflated once in the constructor, and getInnerView returns it.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.breeze.R;
import com.company.breeze.activity.TableInfoDWXQActivity_;
import com.company.breeze.activity.TableInfoWYTGActivity_;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.Organization;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestOrgs;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.utils.DensityUtils;

import java.util.List;

public class XJDWFragment extends BaseHeadFragment {

    Context context;
    View rootView;
    LinearLayout llDWTitle;
    LinearLayout llDWContent;
    View viewMore;
    MainCate mainCate;
    /**
     * Cached instance, replaced whenever getInstance is called with a different Context object.
     */
    private static XJDWFragment xjdwFragment;

    public XJDWFragment(Context context, MainCate mainCate) {
        this.context = context;
        this.mainCate = mainCate;
        rootView = View.inflate(context, R.layout.layout_top_xjdw, null);
        llDWTitle = rootView.findViewById(R.id.ll_dw_title);
        llDWContent = rootView.findViewById(R.id.ll_dw_content);
        viewMore = rootView.findViewById(R.id.tv_wytg_more);

        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableInfoWYTGActivity_.intent(context).start();
            }
        });
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static XJDWFragment getInstance(Context context, MainCate mainCate) {
        // The cached fragment is reused only for the same Context object; then the mainCate passed
        // in is ignored and the one from the first call stays. The second test inside the lock
        // stops two racing callers from both building an instance.
        if (xjdwFragment == null || xjdwFragment.context != context) {
            synchronized (XJDWFragment.class) {
                if (xjdwFragment == null || xjdwFragment.context != context) {
                    xjdwFragment = new XJDWFragment(context, mainCate);
                }
            }
        }
        return xjdwFragment;
    }

    @Override
    public View getInnerView() {
        return rootView;
    }

    public void setInfoList(List<Organization> organizations) {
        // Old tiles are cleared first, so each refresh replaces the row instead of appending to
        // it.
        if (llDWContent.getChildCount() > 0) {
            llDWContent.removeAllViews();
        }
        // An empty list hides the title and the row, and the loop below adds no tiles.
        if (organizations == null || organizations.size() == 0) {
            llDWTitle.setVisibility(View.GONE);
            llDWContent.setVisibility(View.GONE);
        } else {
            llDWTitle.setVisibility(View.VISIBLE);
            llDWContent.setVisibility(View.VISIBLE);
        }

        // Sizes are in dp and are turned into pixels for this screen's density, so each tile is
        // 110 by 80 dp with a 12 dp base margin.
        int margins = DensityUtils.dp2px(context, 12);
        int imageWidth = DensityUtils.dp2px(context, 110);
        int imageHeight = DensityUtils.dp2px(context, 80);
        for (int i = 0; i < organizations.size(); i++) {
            // Held in a final local so each click listener keeps its own organization.
            final Organization organization = organizations.get(i);
            ImageView imageView = new ImageView(context);
            GalleryFinalManager.getInstance().displaySP(imageView, organization.icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TableInfoDWXQActivity_.intent(context).organization(organization).start();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            // Outer edges get the full margin and inner edges half, so neighbours sit 6 + 6 = 12
            // dp apart. With three items, item 0 gets left 12 and right 6, item 1 gets 6 and 6,
            // and item 2 gets 6 and 12. A single item falls to the third branch and gets 12 on
            // both sides.
            if (i == 0 && i != organizations.size() - 1) {
                layoutParams.setMargins(margins, margins, margins / 2, margins);
            } else if (i == organizations.size() - 1 && i != 0) {
                layoutParams.setMargins(margins / 2, margins, margins, margins);
            } else if (i == organizations.size() - 1 && i == 0) {
                layoutParams.setMargins(margins, margins, margins, margins);
            } else {
                layoutParams.setMargins(margins / 2, margins, margins / 2, margins);
            }
            llDWContent.addView(imageView, layoutParams);
        }
    }

    @Override
    public void onListRefresh() {
        requestHeadInfo();
    }

    protected void requestHeadInfo() {
        RequestOrgs requestOrgs = new RequestOrgs();
        // The city is read each time a request is built, so a changed city shows on the next
        // refresh.
        requestOrgs.setCity(SettingsManager.getInstance().getLocationCity());
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.service-host.example/app/service/getOrgs.do", requestOrgs, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Organization> result = parseListResponse(response, Organization.class, id);
                if (result != null && result.isResultSuccess() && result.returnData != null &&
                        result.returnData.list != null) {
                    setInfoList(result.returnData.list);
                } else {
                    // A null, failed or list-less reply hides the section, but any old tiles stay
                    // in the row, hidden.
                    llDWTitle.setVisibility(View.GONE);
                    llDWContent.setVisibility(View.GONE);
                }

            }
        });

    }


}
