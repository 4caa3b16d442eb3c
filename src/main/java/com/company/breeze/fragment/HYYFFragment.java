/*
 * Industry header: subject tiles from BaseZTFragment plus a "more" control that opens a drop-down
 * of industry categories. A refresh sends two separate requests, one for the subjects through
 * super and one for the category list through requestHYCates. Tapping "more" does nothing until
 * categories have loaded. Picking an entry updates the label, notifies the listener
 * (BaseTableFragment, which reloads for the new category) and closes the popup. One instance is
 * kept per context.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.adapter.IndustryAdapter;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestCate;
import com.company.breeze.manager.OkHttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HYYFFragment extends BaseZTFragment implements View.OnClickListener {
    static private HYYFFragment hyyfFragment;
    /**
     * Holds a single listener. Each setOnHYChioceListener call replaces the previous one.
     */
    OnHYChioceListener listener;
    LinearLayout llHYMore;
    TextView tvHYName;
    /**
     * Null until the first successful fetch. Only a non-empty result replaces it, so an empty
     * response keeps the previous list.
     */
    List<MainCate> hyCates;

    /**
     * layout_top_hyyf must contain the ll_zt_content, ll_hyyf_more and tv_hy_name views.
     */
    private HYYFFragment(Context context,MainCate mainCate){
        super(context,mainCate,R.layout.layout_top_hyyf);
        llHYMore=rootView.findViewById(R.id.ll_hyyf_more);
        tvHYName=rootView.findViewById(R.id.tv_hy_name);
        llHYMore.setOnClickListener(this);
    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static HYYFFragment getInstance(Context context,MainCate mainCate) {
        // Contexts are compared by reference, and a new mainCate on a matching context is ignored.
        // BaseTableFragment calls this twice in a row and gets the same instance both times.
        if (hyyfFragment == null || hyyfFragment.context != context) {
            synchronized (HYYFFragment.class) {
                if (hyyfFragment == null || hyyfFragment.context != context) {
                    hyyfFragment = new HYYFFragment(context,mainCate);
                }
            }
        }
        return hyyfFragment;
    }

    @Override
    public void onListRefresh() {
        super.onListRefresh();
        requestHYCates();

    }


    @Override
    public void onClick(View v) {
        // Until categories have arrived, tapping "more" does nothing.
        if (hyCates == null || hyCates.size() == 0) {
            return;
        }

        View contentView = View.inflate(context, R.layout.layout_pop_list, null);
        PullToRefreshListView listView = contentView.findViewById(R.id.lv_list);
        // Pulling is disabled, so the list behaves as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The first row is an extra category that uses the header's own cateId with the "more"
        // title text, so picking it sends the list back to the parent category.
        MainCate allCate = new MainCate(mainCate.cateId, context.getString(R.string.table_hyzx_more_title));
        View headerView = View.inflate(context, R.layout.item_industry, null);
        TextView industryName = headerView.findViewById(R.id.tv_industry_name);
        industryName.setText(allCate.cateName);
        // The header row carries allCate as its data and is selectable, so getItem for that row
        // returns allCate.
        listView.getRefreshableView().addHeaderView(headerView, allCate, true);
        IndustryAdapter adapter = new IndustryAdapter(context, hyCates);
        listView.setAdapter(adapter);

        // Created focusable, so together with the background set below, taps outside the popup and
        // the back key can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
//    必须设置backgroud 否则控制不好等问题
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Opens just below the "more" control, shifted down by 2 pixels.
        popupWindow.showAsDropDown(llHYMore,0,2);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs both the header's data and the IndustryAdapter items to be
                // MainCate.
                MainCate mainCate=(MainCate)parent.getAdapter().getItem(position);
                if(listener!=null){
                    // The listener runs before the label changes and starts the list reload from
                    // page 1.
                    listener.onHYChioce(mainCate);
                }
                tvHYName.setText(mainCate.cateName);
                popupWindow.dismiss();
            }
        });
    }

    void requestHYCates(){
        RequestCate requestCate=new RequestCate(mainCate.cateId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.service.example/app/service/getCates.do", requestCate, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<MainCate> result=parseResponse(response,MainCate.class,id);
                if(result != null && result.isResultSuccess()) {
                    // A failed, unsuccessful or empty result leaves the previous list in place.
                    if ( result.returnData != null && result.returnData.size() > 0) {
                        HYYFFragment.this.hyCates=result.returnData;
                    }
                }
            }
        });
    }

    public void setOnHYChioceListener(OnHYChioceListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private interface. BaseTableFragment implements it and registers itself when it
     * builds this header.
     */
    interface OnHYChioceListener{
        public void onHYChioce(MainCate mainCate);
    }
}
