/*
 * Shows a paged, pull-to-refresh list of Info items for one category, with an optional header view
 * chosen by the category name. Pulling down reloads page 1 and asks the header to refresh itself.
 * Pulling up works out the next page from the number of items already shown and appends the
 * results. requestInfos either opens an activity for two special titles or fetches from the info
 * service, and the response replaces or extends the list. For the lzsp and ffzx titles, the first
 * item of a refreshed page moves into the header, so the page count adds it back. Picking an
 * industry in the hyyf header swaps the category and reloads from page 1.
 */
package com.company.breeze.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.CommunityListActivity_;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.adapter.FragmentListAdapter;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestInfos;
import com.company.breeze.manager.LogManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.refueling.UserRechargeAvtivity_;
import com.company.breeze.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class BaseTableFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, HYYFFragment.OnHYChioceListener {
    /**
     * Serves two roles: the one item per refresh that moves into the header, and the step from
     * pages already loaded to the next page number.
     */
    public static final int page_size_offset = 1;
    /**
     * Supplied as a fragment argument. Its cateName picks the header and the special handling, and
     * its cateId is sent with every request. onHYChioce replaces it.
     */
    @FragmentArg
    MainCate mainCate;
    @ViewById(R.id.lv_list)
    PullToRefreshListView listView;
    @ViewById(R.id.ll_empty_view)
    View emptyView;

    /**
     * Starts with an empty list in initViewData. Responses either replace its data or append to
     * it.
     */
    FragmentListAdapter adapter;

    /**
     * Stays null for the community and jycz titles, so every use checks for null or uses
     * instanceof first.
     */
    BaseHeadFragment headFragment;

    /**
     * Set just before each request; the request keeps the value it was sent with, which decides
     * replace or append when its response arrives.
     */
    boolean isRefresh;

    /**
     * The header is added before setAdapter, which older ListView versions require. Mode.BOTH
     * turns on both pull-down refresh and pull-up load.
     */
    @AfterViews
    void initViewData() {
        View view = buildTopViewIfNeeded();
        if (view != null) {
            listView.getRefreshableView().addHeaderView(view);
        }
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        List<Info> infos = new ArrayList<>();
        adapter = new FragmentListAdapter(context, infos);
        listView.setAdapter(adapter);
    }


    /**
     * Positions include header rows, so the item comes from the parent's wrapping adapter. A
     * header row yields no Info and the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof Info) {
            Info info = (Info) object;
            TableInfoActivity_.intent(context).info(info).start();
        }
    }

    /**
     * Also called with a null view from onVisibleToUser. The view argument is never used.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        requestInfos(mainCate.cateId, 1);
        if (headFragment != null) {
            headFragment.onListRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;

        // Held as a double so that dividing by 20 below keeps the fraction for Math.ceil.
        double listSize = adapter.getList().size();

        // 首条数据已移到头部展示，计算页码时需补回
        if (listSize != 0 && TextUtils.equals(context.getString(R.string.main_table_title_lzsp), mainCate.cateName)
                && headFragment instanceof LZSPFragment) {
            listSize += page_size_offset;
        } else if (listSize != 0 && TextUtils.equals(context.getString(R.string.main_table_title_ffzx), mainCate.cateName)
                && headFragment instanceof FFZXFragment) {
            listSize += page_size_offset;
        }
        // Page size is 20. Empty list gives page 1. 40 items: ceil(2.0)+1 = 3. 25 items:
        // ceil(1.25)+1 = 3. For lzsp with 19 shown plus 1 in the header: ceil(1.0)+1 = 2.
        long size = listSize == 0 ? 1 : (long) (Math.ceil(listSize / 20) + page_size_offset);

        requestInfos(mainCate.cateId, size);
    }

    /**
     * Loads the first page when the tab becomes visible with an empty list. For the community and
     * jycz titles the list stays empty, so their activity opens each time the tab is shown.
     */
    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        MyApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (adapter.getList().size() == 0) {
                        onPullDownToRefresh(null);
                    }
                }
            }
        });
    }

    /**
     * Called by the hyyf header when an industry is picked. The new cateId is kept, so later
     * pull-up pages use the chosen industry.
     */
    @Override
    public void onHYChioce(MainCate mainCate) {
        this.mainCate = mainCate;
        isRefresh = true;
        requestInfos(mainCate.cateId, 1);

    }


    /**
     * Maps cateName to a header. The community and jycz titles get none because requestInfos opens
     * an activity for them instead. Unknown titles fall back to ZTFragment. Headers from
     * getInstance are shared per screen.
     */
    private View buildTopViewIfNeeded() {
        String cateName = this.mainCate.cateName;

        if (TextUtils.equals(context.getString(R.string.main_table_title_hot), cateName)) {
            headFragment = RMTJFragment.getInstance(context);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_ffzx), cateName)) {
            headFragment = FFZXFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_yasf), cateName)) {
            headFragment = YASFFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_lzsp), cateName)) {
            headFragment = LZSPFragment.getInstance(context);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_ygxd), cateName)) {
            headFragment = YGXDFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_xmbd), cateName)) {
            headFragment = XMBDFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_zjzk), cateName)) {
            headFragment = ZJZKFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_hyyf), cateName)) {
            HYYFFragment.getInstance(context, mainCate).setOnHYChioceListener(this);
            headFragment = HYYFFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_xjdw), cateName)) {
            headFragment = XJDWFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_pxhd), cateName)) {
            headFragment = PXHDFragment.getInstance(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_ffry), cateName)) {
            headFragment = new ZTFragment(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_zxzz), cateName)) {
            headFragment = new ZTFragment(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.main_table_title_jzfp), cateName)) {
            headFragment = new ZTFragment(context, mainCate);
        } else if (TextUtils.equals(context.getString(R.string.community_title), cateName)) {

        } else if (TextUtils.equals(context.getString(R.string.main_table_title_jycz), cateName)) {

        } else {
            headFragment = new ZTFragment(context, mainCate);
        }
        return headFragment != null ? headFragment.getInnerView() : null;
    }

    /**
     * The community and jycz titles never fetch a list: each opens its activity with request code
     * 1 and returns. Every other title sends cateId, city, page size and page number to the info
     * service.
     */
    void requestInfos(String cateId, long pageNumber) {
        //小区实名特殊处理
        if (TextUtils.equals(context.getString(R.string.community_title), mainCate.cateName)) {
            CommunityListActivity_.intent(context).startForResult(1);
            return;
        }
        //余额充值
        if (TextUtils.equals(context.getString(R.string.main_table_title_jycz), mainCate.cateName)) {
            UserRechargeAvtivity_.intent(context).startForResult(1);
            return;
        }
        RequestInfos requestInfos = new RequestInfos();
        // With an empty cateId the request carries no category filter.
        if (!TextUtils.isEmpty(cateId)) {
            requestInfos.setCateId(cateId);
        }
        if (TextUtils.equals(context.getString(R.string.main_table_title_hot), mainCate.cateName)) {
            // Only the hot title adds an isHot filter, with the value passed exactly as written.
            requestInfos.setIsHot("1,3");
        }
        requestInfos.setCity(SettingsManager.getInstance().getLocationCity());
        // This page size must match the divisor 20 in onPullUpToRefresh, or the next page number
        // will be wrong.
        requestInfos.setSize(String.valueOf(20));
        requestInfos.setCurrent(String.valueOf(pageNumber));
        final boolean refresh = isRefresh;
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.service.example/app/service/getInfos.do", requestInfos, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (listView != null) {
                    // Ends the pull spinner on failure too, so the list can be pulled again.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogManager.i(response);
                // The spinner stops before parsing, so an unparseable or unsuccessful result still
                // ends the refresh and leaves the list as it was.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                BaseHttpListResult<Info> result = parseListResponse(response, Info.class, id);
                if (result != null && result.isResultSuccess()) {
                    if (result.returnData != null && result.returnData.list != null) {
                        // Uses the flag captured when the request was sent, not the current field,
                        // because another pull may have changed it since.
                        if (refresh) {
                            List<Info> list = result.returnData.list;
                            if (list.size() > 0) {
                                if (TextUtils.equals(context.getString(R.string.main_table_title_lzsp), mainCate.cateName)
                                        && headFragment instanceof LZSPFragment) {
                                    // Moves the first item into the header, so a full refreshed
                                    // page shows 19 list rows. This is why onPullUpToRefresh adds
                                    // page_size_offset.
                                    Info info = list.remove(0);
                                    ((LZSPFragment) headFragment).setInfoList(info);
                                } else if (TextUtils.equals(context.getString(R.string.main_table_title_ffzx), mainCate.cateName)
                                        && headFragment instanceof FFZXFragment) {
                                    Info info = list.remove(0);
                                    ((FFZXFragment) headFragment).setInfoList(info);
                                }
                            }
                            adapter.setNewData(list);
                            // Checked after the header item is removed: a page with one item fills
                            // the header and still shows the empty view.
                            emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            // On a load-more, an empty page means there are no more pages. The
                            // list stays as it is and a last-page toast is shown.
                            if (result.returnData.list.size() > 0) {
                                adapter.addData(result.returnData.list);
                            } else {
                                ToastUtils.showLong(context, R.string.last_page);
                            }
                        }
                    } else {
                        // With no list in the result, a refresh clears the rows and shows the
                        // empty view, while a load-more shows only the last-page toast.
                        if (refresh) {
                            adapter.setNewData(new ArrayList<Info>(0));
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showLong(context, R.string.last_page);
                        }
                    }
                }
            }
        });
    }
}
