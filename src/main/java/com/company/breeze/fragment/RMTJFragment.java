/*
 * Shows an auto-scrolling advertisement banner at the head of a list and routes banner taps. A
 * list refresh calls onListRefresh, which fetches banners over HTTP. A successful, non-empty reply
 * goes to setBannerList, which fills the CycleBanner and starts it scrolling. This fragment is the
 * banner's click listener: a tap opens the recharge screen, or fetches the banner's linked info
 * and opens its first item. The banner view is built once in the constructor, so getInnerView
 * always returns the same view.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Advertisement;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestBanner;
import com.company.breeze.entity.http.RequestInfos;
import com.company.breeze.manager.LogManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.refueling.UserRechargeAvtivity_;
import com.company.breeze.view.cyclebanner.CycleBanner;
import com.company.breeze.view.cyclebanner.OnBannerClickListener;

import java.util.List;

public class RMTJFragment extends BaseHeadFragment implements OnBannerClickListener {

    CycleBanner mBanner;
    Context context;
    /**
     * Cached instance, replaced whenever getInstance is called with a different Context object.
     */
    private static RMTJFragment rmtjFragment;

    private RMTJFragment(Context context) {
        this.context = context;
        // Built once here; each refresh refills this same banner instead of creating a new view.
        mBanner = new CycleBanner(context);

    }

    /**
     * One instance per screen: a call with another context (a new main screen) builds a new one.
     */
    public static RMTJFragment getInstance(Context context) {
        // Contexts are compared by reference, so the same screen gets the cached fragment and any
        // other context gets a new one. The test is repeated inside the lock so two callers racing
        // past the first check build only one instance.
        if (rmtjFragment == null || rmtjFragment.context != context) {
            synchronized (RMTJFragment.class) {
                if (rmtjFragment == null || rmtjFragment.context != context) {
                    rmtjFragment = new RMTJFragment(context);
                }
            }
        }
        return rmtjFragment;
    }

    @Override
    public View getInnerView() {
        return mBanner;
    }

    public void setBannerList(List<Advertisement> advertisements) {
        mBanner.initBanner(advertisements, this);
        mBanner.startAutoScroll();
    }

    @Override
    public void onListRefresh() {
        requestAdvert();
    }

    // The recharge banner opens the recharge page; other banners open their linked info
    @Override
    public void onBannerClick(View v, Advertisement advertisement) {
        String imgUrl = "http://www.service-host.example/file//banner/1477814724011.jpg";
        // Banners are matched by image address: only the one whose img equals this fixed address
        // goes to the recharge page. A banner with a null or empty url does nothing.
        if (advertisement.img.equals(imgUrl)) {
            UserRechargeAvtivity_.intent(context).start();
        } else if (!TextUtils.isEmpty(advertisement.url)) {
            // The banner's url is sent as the info id of the getInfos request.
            requestInfo(advertisement.url);
        }
    }

    protected void requestAdvert() {
        RequestBanner requestBanner = new RequestBanner();
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.service-host.example/app/service/getBanners.do", requestBanner, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Advertisement> result = parseResponse(response, Advertisement.class, id);
                // A failed or empty reply leaves the current banner as it is, so a refresh never
                // blanks it.
                if (result.isResultSuccess() && result.returnData != null && result.returnData.size() > 0) {
                    setBannerList(result.returnData);
                }
            }
        });
    }

    protected void requestInfo(String infoId) {
        RequestInfos requestInfos = new RequestInfos(infoId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.service-host.example/app/service/getInfos.do", requestInfos, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogManager.i(response);
                BaseHttpListResult<Info> result = parseListResponse(response, Info.class, id);
                // Only the first returned info is opened; a null result, a failed call or an empty
                // list opens nothing.
                if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                    List<Info> list = result.returnData.list;
                    if (list.size() > 0) {
                        TableInfoActivity_.intent(context).info(list.get(0)).start();
                    }
                }
            }
        });
    }

}
