/*
 * Hosts the app's home screen: a top tab strip over a ViewPager of category pages, with a left and
 * a right navigation drawer whose rows open other screens. Once the views are bound, initViewData
 * starts the city lookup and the category request. The category reply builds the pager adapter,
 * and the add-column dialog later uses those page positions. The activity registers itself for
 * login and logout events in onCreate and removes itself in onDestroy, so avatar updates reach it
 * only while it exists. The settings singleton is the shared store for the saved city, the cached
 * category list and the third-party platform info.
 */
package com.company.breeze.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.ColumnAdapter;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.DialogInterface;
import com.company.breeze.dialog.widget.ChoiceColumnDialog;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.Update;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpRequest;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.fragment.BaseTableFragment_;
import com.company.breeze.manager.BaiduLocationManager;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.PathManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.manager.listener.OnBaiduLocationListener;
import com.company.breeze.manager.listener.OnLoginListener;
import com.company.breeze.manager.listener.OnLogoutListener;
import com.company.breeze.refueling.UserManagerActivity_;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener, OnLoginListener, OnLogoutListener, DrawerLayout.DrawerListener {
    /**
     * Request code matched by onResult; a cancelled result for this code sends the pager back to
     * the first page.
     */
    private static final int REQUEST_CODE = 1;

    @ViewById(R.id.bar_top)
    TitleBar mTitleBar;
    @ViewById(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @ViewById(R.id.tl_tab_indicator)
    SlidingTabLayout mTabLayout;
    @ViewById(R.id.vp_tab_content)
    ViewPager mViewPager;
    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @ViewById(R.id.navigation_left_view)
    ViewGroup mLeftDrawerLayout;
    @ViewById(R.id.navigation_right_view)
    ViewGroup mRightDrawerLayout;
    @ViewById(R.id.tv_user_location)
    TextView mLocation;
    @ViewById(R.id.rl_drawer_password)
    RelativeLayout mRel_password;
    @ViewById(R.id.rl_drawer_checkup)
    RelativeLayout mRel_checkup;
    @ViewById(R.id.rl_drawer_hm_manager)
    RelativeLayout hm_manager;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * is always more than 2000 ms later, so it only shows the hint.
     */
    private long mExitTime = 0;
    private MyPagerAdapter pagerAdapter;
    private PackageInfo pi;
    private PackageManager pm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addUIListener(OnLoginListener.class, this);
        MyApplication.getInstance().addUIListener(OnLogoutListener.class, this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeUIListener(OnLoginListener.class, this);
        MyApplication.getInstance().removeUIListener(OnLogoutListener.class, this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever drawer is open. Only with both drawers closed does the
        // press-twice-to-exit rule apply.
        if (mDrawerLayout.isDrawerOpen(mLeftDrawerLayout)) {
            mDrawerLayout.closeDrawers();
        } else if (mDrawerLayout.isDrawerOpen(mRightDrawerLayout)) {
            mDrawerLayout.closeDrawers();
        } else {
            // Exit needs two presses within 2000 ms. For example, a press at t=10000 shows the
            // hint and stores 10000, and a press at t=11500 (gap 1500) finishes the activity; a
            // second press at t=12500 (gap 2500) would just show the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showShort(this, R.string.exit);
                mExitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @AfterViews
    void initViewData() {
        mTitleBar.setOnTitleBarClickListener(this);
        // Keeps up to ten pages on each side of the current one alive, so switching between
        // category tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(10);
        // 监听滑动事件
        mDrawerLayout.addDrawerListener(this);

        // 仅本平台账号登录（无第三方平台信息）的用户显示修改密码选项
        if (MyApplication.getCurrentUser() != null && TextUtils.isEmpty(SettingsManager.getInstance().getPlatformInfo())) {
            mRel_password.setVisibility(View.VISIBLE);
        } else {
            mRel_password.setVisibility(View.GONE);
        }

        // The location and category lookups start only here, after the views are bound, because
        // both callbacks write into views.
        requestUserLocation();
        requestAllCates();
    }

    @OnActivityResult(REQUEST_CODE)
    void onResult(int resultCode) {
        if (resultCode == RESULT_CANCELED) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onLogin(User user) {
        if (user != null) {
            // A null user leaves the current avatar as it is; logout is what clears it.
            GalleryFinalManager.getInstance().displayUserAvatar(ivUserAvatar, user.icon);
        }
    }

    @Override
    public void onLogout() {
        GalleryFinalManager.getInstance().displayUserAvatar(ivUserAvatar, "");
    }

    /**
     * Index of the trailing community tab, which is the list size after the two leading tabs were
     * inserted and before the community tab was appended.
     */
    int cateCount;

    void requestAllCates() {
        // Fetches the second-level categories and rebuilds the whole tab set on every reply.
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/getAllSecondCates.do", new BaseHttpRequest(), new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<MainCate> mainCateBaseHttpResult = parseResponse(response, MainCate.class, id);
                List<MainCate> mainCates;
                // A good, non-empty reply replaces the cached list in settings. Any other reply
                // falls back to the cached list, or to an empty list when nothing is cached, so
                // the fixed tabs still appear.
                if (MainActivity.this.isReponseDataOk(mainCateBaseHttpResult) && mainCateBaseHttpResult.returnData != null && mainCateBaseHttpResult.returnData.size() > 0) {
                    mainCates = mainCateBaseHttpResult.returnData;
                    // persist main cates
                    SettingsManager.getInstance().setCates(mainCates);
                } else {
                    mainCates = SettingsManager.getInstance().getCates();
                    if (mainCates == null) {
                        mainCates = new ArrayList<>();
                    }
                }
                // Final page order is: hot tab at 0, second fixed tab at 1, the categories, and
                // the community tab last. With 3 categories the list reaches 5 after these
                // inserts, so cateCount is 5, the community tab sits at index 5, and there are 6
                // pages.
                mainCates.add(0, new MainCate(null, getString(R.string.main_table_title_hot)));
                mainCates.add(1, new MainCate(null, getString(R.string.main_table_title_jycz)));

                cateCount = mainCates.size();
                mainCates.add(cateCount, new MainCate(null, getString(R.string.community_title)));

                // A new adapter is set on every reply, and the tab strip is then bound to the
                // pager so its titles come from getPageTitle.
                pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mainCates);
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setViewPager(mViewPager);
            }
        });
    }

    /**
     * Turns each MainCate into one page. Its cateName is the tab title and the whole object is
     * passed to the page fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<MainCate> mForTable;

        public MyPagerAdapter(FragmentManager fm, List<MainCate> cates) {
            super(fm);
            this.mForTable = cates;
        }

        @Override
        public int getCount() {
            return mForTable.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mForTable.get(position).cateName;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each page's fragment is built once with its category.
            return BaseTableFragment_.builder().mainCate(mForTable.get(position)).build();
        }
    }

    /**
     * Runs when the activity comes back after being stopped. It rechecks the sign-in state,
     * because login, logout or profile changes happen in other screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 仅本平台账号登录（无第三方平台信息）的用户显示修改密码选项
        if (MyApplication.getCurrentUser() != null && TextUtils.isEmpty(SettingsManager.getInstance().getPlatformInfo())) {
            mRel_password.setVisibility(View.VISIBLE);
        } else {
            mRel_password.setVisibility(View.GONE);
        }

        if (MyApplication.getCurrentUser() != null) {
            // 管理员显示报名管理选项
            String adminFlag = MyApplication.getCurrentUser().adminflag;
            // adminflag is parsed as an integer, and the value 1 marks an administrator.
            if (adminFlag != null && Integer.valueOf(adminFlag) == 1) {
                //  设置极光推送别名
                JPushInterface.setAlias(this, "adminflag", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                hm_manager.setVisibility(View.VISIBLE);
            } else {
                String userId = MyApplication.getCurrentUser().userId;
                JPushInterface.setAlias(this, userId, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                hm_manager.setVisibility(View.GONE);
            }
        } else {
            hm_manager.setVisibility(View.GONE);
        }
        requestUserLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A saved city is shown right away with no location request. Otherwise the location service is
     * asked once and its answer is saved.
     */
    void requestUserLocation() {
        String city = SettingsManager.getInstance().getLocationCity();
        if (!TextUtils.isEmpty(city)) {
            mLocation.setText(city);
        } else {
            BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (null != bdLocation) {
                        String city = bdLocation.getCity();
                        // Drops the single trailing character "市" from the city name, so the label
                        // shows the bare city.
                        if (city != null && city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                        // Checks again inside the callback: if a city was saved while the request
                        // was pending, that city is kept and the location result is dropped.
                        if (TextUtils.isEmpty(SettingsManager.getInstance().getLocationCity())) {
                            mLocation.setText(city);
                            SettingsManager.getInstance().setLocationCity(city);
                        }
                    }
                }
            });
        }
    }

    @Click(R.id.ll_add_table)
    void onAddTableClick() {
        // The dialog lists only the stored categories, without the fixed tabs that the pager adds
        // around them.
        List<MainCate> mainCates = SettingsManager.getInstance().getCates();
        if (mainCates == null) {
            mainCates = new ArrayList<>();
        }
        ColumnAdapter columnAdapter = new ColumnAdapter(this, mainCates);
        DialogControl.getInstance().showChoiceColumnDialog(this, columnAdapter, new ChoiceColumnDialog.OnColumnChoiceListener() {
            @Override
            public void onChoice(int which, MainCate mainCate) {
                // The dialog index is shifted by the two fixed leading tabs. Choice 0 maps to page
                // 2, the first stored category.
                int nextItem = which + 2;
                // The jump is made only when page which + 2 exists. With no adapter yet, or too
                // few pages, the choice is ignored.
                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0
                        && mViewPager.getAdapter().getCount() > nextItem) {
                    mViewPager.setCurrentItem(nextItem, false);
                }
            }
        });
    }


    @Override
    public void onBarLeftClick(View view) {
        if (mDrawerLayout.isDrawerOpen(mLeftDrawerLayout)) {
            mDrawerLayout.closeDrawer(mLeftDrawerLayout);
        } else {
            mDrawerLayout.openDrawer(mLeftDrawerLayout);
        }
    }

    @Override
    public void onBarRightClick(View view) {
        if (mDrawerLayout.isDrawerOpen(mRightDrawerLayout)) {
            mDrawerLayout.closeDrawer(mRightDrawerLayout);
        } else {
            mDrawerLayout.openDrawer(mRightDrawerLayout);
        }
    }

    @Click(R.id.rl_drawer_hm_manager)
    void onHm() {
        mDrawerLayout.closeDrawers();
        UserManagerActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_home)
    void onHomeClick() {
        mDrawerLayout.closeDrawers();

        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
            mViewPager.setCurrentItem(0, false);
        }
        // After moving to page 0, this toggles the left drawer through the same path the title-bar
        // button uses.
        onBarLeftClick(null);
    }

    @Click(R.id.rl_drawer_message)
    void onMessageClick() {
        mDrawerLayout.closeDrawers();
        MessageListActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_about)
    void onAboutClick() {
        mDrawerLayout.closeDrawers();
        AboutActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_protocol)
    void onProtocolClick() {
        mDrawerLayout.closeDrawers();
        UserProtocolActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_feedback)
    void onFeedbackClick() {
        mDrawerLayout.closeDrawers();
        UserFeedbackActivity_.intent(this).start();
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Any drawer opening recomputes the cache size. If the calculation throws, the label shows
        // an empty string instead.
        String cacheSize = "";
        try {
            cacheSize = PathManager.getInstance().getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCache.setText(cacheSize);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Label for the cache size, filled in when a drawer opens and blanked when the cache is
     * cleared.
     */
    @ViewById(R.id.tv_cache_size)
    TextView tvCache;

    @Click(R.id.rl_drawer_cache)
    void onCacheClick() {
        PathManager.getInstance().clearAllCache(this);
        // The label is blanked right after the clear is started; it gets a new value the next time
        // a drawer opens.
        tvCache.setText("");
        ToastUtils.showShort(this, "正在清除缓存...");
        mDrawerLayout.closeDrawers();
    }

    /**
     * Version string from the last update check; the server's first entry is compared against
     * "2.0".
     */
    String upDate;
    int update;

    @Click(R.id.rl_drawer_checkup)
    void onCheckup() {
        // The version request is sent without parameters, and the drawers close at once without
        // waiting for the reply.
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/getAndroidVersion.do", null, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Update> updateBaseHttpResult = parseResponse(response, Update.class, id);
                if (MainActivity.this.isReponseDataOk(updateBaseHttpResult)) {
                    List<Update> list = updateBaseHttpResult.returnData;
                    upDate = list.get(0).version;
                    // Only the exact version "2.0" counts as current and shows a toast. Any other
                    // value shows the update dialog, whose button opens the app's store page in a
                    // browser through ACTION_VIEW.
                    if (upDate.equals("2.0")) {
                        ToastUtils.showShort(MainActivity.this, "当前版本号为2.0");
                    } else {
                        DialogControl.getInstance().showUpdateDialog(MainActivity.this, new DialogInterface() {
                            @Override
                            public void onBtnClick(View v) {
                                Uri content_url = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });

        mDrawerLayout.closeDrawers();
    }

    @Click(R.id.iv_user_avatar)
    void onAvatarClick() {
        mDrawerLayout.closeDrawers();
        // Without a signed-in user the avatar opens login; otherwise it opens the profile screen.
        // The user-info row below works the same way.
        if (MyApplication.getCurrentUser() == null) {
            LoginActivity_.intent(this).start();
        } else {
            UserInfoActivity_.intent(this).start();
        }
    }

    @Click(R.id.rl_drawer_search)
    void onSearchClick() {
        mDrawerLayout.closeDrawers();
        SearchActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_user_infomation)
    void onUserInfoClick() {
        mDrawerLayout.closeDrawers();
        if (MyApplication.getCurrentUser() == null) {
            LoginActivity_.intent(this).start();
        } else {
            UserInfoActivity_.intent(this).start();
        }
    }

    @Click(R.id.rl_drawer_location)
    void onLocationClick() {
        mDrawerLayout.closeDrawers();
        SelectCityActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_group)
    void onGroupClick() {
        mDrawerLayout.closeDrawers();
        CommunityGroupUserActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_ftjl)
    void onFTJLClick() {
        mDrawerLayout.closeDrawers();
        CommunityMyPostListActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_pljl)
    void onPLJLClick() {
        mDrawerLayout.closeDrawers();
        CommunityCommentListActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_lljl)
    void onLLJLClick() {
        mDrawerLayout.closeDrawers();
        UserOptWatchListActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_scjl)
    void onSCJLClick() {
        mDrawerLayout.closeDrawers();
        UserOptCollectListActivity_.intent(this).start();
    }

    @Click(R.id.rl_drawer_password)
    void onPasswordClick() {
        mDrawerLayout.closeDrawers();
        PasswordChangeActivity_.intent(this).start();
    }

    @Click(R.id.iv_user_setting)
    void onSettingClick() {
        mDrawerLayout.closeDrawers();
        SettingActivity_.intent(this).start();
    }
}
