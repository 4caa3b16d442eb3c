/*
 * Shows one fuel order's details and lets the user update its pay status. After the views bind,
 * payId and orderid are taken from the passed-in UserManager and the detail is requested by payId.
 * The first returned record fills the text fields and stores uId. The action button is hidden when
 * paystatus is "2" and shown otherwise. Tapping it sends payId, orderId and uId to the pay-status
 * update endpoint; once any response arrives, the detail is requested again so the fields and
 * button reflect the server's new state.
 */
package com.company.breeze.refueling;

import android.view.View;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.activity.BaseActivity;
import com.company.breeze.entity.UserManager;
import com.company.breeze.entity.UserManagerDdatil;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestUserManageDatil;
import com.company.breeze.entity.http.RequestUserManagerDatilUP;
import com.company.breeze.manager.OkHttpManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hm_user_manager_detil)
public class UserManagerDetilActivity extends BaseActivity
{
    @ViewById(R.id.tv_hm_detil_city)
    TextView city;
    @ViewById(R.id.tv_hn_detil_reach)
    TextView reachnum;
    @ViewById(R.id.tv_hm_detil_save)
    TextView save;
    @ViewById(R.id.tv_hm_detil_pay)
    TextView paynum;
    @ViewById(R.id.btn_hm_detil)
    View button;
    @ViewById(R.id.tv_reach_money)
    TextView payprice;
    @ViewById(R.id.tv_hm_detil_fuelcard)
    TextView fuelcard;
    @ViewById(R.id.tv_detil_customer)
    TextView customer;
    /**
     * Holds the full UserManager row passed by the list screen, from which payId and orderid are
     * read.
     */
    @Extra
    UserManager id;
    String orderId;
    String payId;
    /**
     * Set only by a detail response, so the button sends the uid of the most recently loaded
     * record.
     */
    String uId;

    @AfterViews
    void initViewData()
    {
        payId = id.payId;
        orderId = id.orderid;
        requestDatil(payId);
    }

    void requestDatil(String payId)
    {

        RequestUserManageDatil requestUserManageDatil = new RequestUserManageDatil(payId);
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.app-service.example/service/getFuelOrderDetail.do", requestUserManageDatil, new HttpCallback()
        {
            /**
             * 数据请求成功
             *
             * @param response 服务器返回的数据
             * @param id     请求Id
             */
            @Override
            public void onResponse(String response, int id)
            {
                BaseHttpListResult<UserManagerDdatil> baseHttpListResult = parseListResponse(response, UserManagerDdatil.class, id);
                if (baseHttpListResult != null)
                {
                    if (baseHttpListResult.isResultSuccess())
                    {
                        if (baseHttpListResult.returnData != null && baseHttpListResult.returnData.list != null)
                        {
                            List<UserManagerDdatil> list = baseHttpListResult.returnData.list;
                            // Every field is read from the first record; payprice is shown twice,
                            // once with a ￥ prefix and once with a 元 suffix like the other
                            // amounts.
                            payprice.setText("￥"+list.get(0).payprice);
                            fuelcard.setText(list.get(0).fuelcard);
                            customer.setText(list.get(0).customer);
                            reachnum.setText(list.get(0).totalprice+"元");
                            save.setText(list.get(0).savesum+"元");
                            paynum.setText(list.get(0).payprice+"元");
                            city.setText(list.get(0).city);
                            uId = list.get(0).uid;
                            // Only a paystatus of exactly "2" hides the button; any other value
                            // shows it, and this is re-evaluated on each reload.
                            if (list.get(0).paystatus.equals("2"))
                            {
                                button.setVisibility(View.GONE);
                            }else
                            {
                                button.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Click(R.id.btn_hm_detil)
    void onButton()
    {
        RequestUserManagerDatilUP requestUserManagerDatilUP = new RequestUserManagerDatilUP(payId,orderId,uId);
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.app-service.example/service/updateFuelRecordPaystatus.do", requestUserManagerDatilUP, new HttpCallback()
        {
            /**
             * 数据请求成功
             *
             * @param response 服务器返回的数据
             * @param id       请求Id
             */
            @Override
            public void onResponse(String response, int id)
            {
                // The response body is not inspected; the reload alone brings the screen in line
                // with whatever the server now holds.
                requestDatil(payId);
            }
        });
    }

}
