/*
 * Exercises the fuel-card recharge screen, the user's fuel records and the admin's order
 * management against AppTest's backend server, with WeChat payment driven through WXAPIFactory's
 * test hooks. Each test signs in a fresh user from newUser, so its orders and monthly quota start
 * empty, and reset() clears the WeChat flags, the location property and open dialogs after every
 * test. Screens load asynchronously, so tests poll with waitUntil and read views by id, and
 * results are handed back between screens by hand. order() makes orders directly on the server,
 * bypassing the screen, to set up records and use up the quota.
 */
package com.company.breeze.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.R;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.SelectCityActivity_;
import com.company.breeze.dialog.widget.SelectPaymentDialog;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestRecharge;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.refueling.UserManagerActivity_;
import com.company.breeze.refueling.UserManagerDetilActivity_;
import com.company.breeze.refueling.UserOrdersActivity_;
import com.company.breeze.refueling.UserRechargeAvtivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer.Rec;

/** Fuel-card recharge, my fuel records and the admin's order management (issue 11, jobs 1-6). */
public class RechargeTest extends AppTest {

    /**
     * 19 digits, the card length the form requires.
     */
    private static final String CARD = "1000113200001234567";
    /**
     * Static, so it keeps counting across tests and every new user gets a new phone number.
     */
    private static int users;

    @After
    public void reset() {
        // Every test starts with WeChat not installed, no sent requests and no located city.
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.getSentRequests().clear();
        System.clearProperty("breeze.location.city");
        closeDialogs();
    }

    /** Closes the dialogs left open, so that DialogControl frees their tags. */
    private static void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // The condition is already true; the wait only lets work queued by the dismissals run
        // before the next step.
        waitUntil(() -> true);
    }

    /**
     * The counter is padded to four digits, 1 becoming 0001, to make the phone number; the user is
     * signed in and returned.
     */
    private static User newUser() {
        String mobile = String.format("1390000%04d", ++users);
        server.addUser(mobile, "secret1", "用户" + users);
        return signIn(mobile, "secret1");
    }

    /** An order as the recharge screen's payment makes it. */
    private static void order(String userId, String card, String total) {
        // A one-element array lets the anonymous callback set a flag the wait can read.
        final boolean[] done = {false};
        // The total fills both amount arguments of RequestRecharge; the wait holds until
        // onResponse runs.
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.fuel-service.example/service/fuelrecharge.do",
                new RequestRecharge(card, "", "北京", total, total, userId, "张三", "13900001111"), new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }

    /**
     * Returns once the price labels start with the sale-price prefix, meaning the price list has
     * loaded.
     */
    private static UserRechargeAvtivity_ openRecharge() {
        Context app = RuntimeEnvironment.getApplication();
        UserRechargeAvtivity_ a = Robolectric.buildActivity(UserRechargeAvtivity_.class,
                UserRechargeAvtivity_.intent(app).get()).setup().get();
        waitUntil(() -> text(a, R.id.tv_hm_price_five).startsWith("售价"));
        return a;
    }

    /**
     * Launches MainActivity_ from the intent LoadActivity_ starts, as the app does.
     */
    private static ActivityController<MainActivity_> startMain() {
        Activity load = Robolectric.buildActivity(LoadActivity_.class).setup().get();
        return Robolectric.buildActivity(MainActivity_.class, shadowOf(load).getNextStartedActivity()).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the quota dialog on show, once it is there. */
    private static String quotaShown() {
        // The latest dialog may be another dialog or not yet showing, so the wait also checks for
        // the quota text view inside it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_quota) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_quota);
    }

    /**
     * Returns the latest toast, which may be an older one if the click raised none.
     */
    private static String submit(Activity a) {
        a.findViewById(R.id.btn_hm_reach).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Submits the form and taps the payment dialog's WeChat button. */
    private static void payByWeChat(Activity a) {
        submit(a);
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(payment instanceof SelectPaymentDialog && payment.isShowing());
        // In the payment dialog, btn_take_photo is the WeChat choice.
        payment.findViewById(R.id.btn_take_photo).performClick();
        waitUntil(() -> true);
    }

    /**
     * Fills both card fields with CARD and sets name and phone: every field checked except city
     * and amount.
     */
    private static void fill(Activity a) {
        type(a, R.id.edit_hm_input_cardnum, CARD);
        type(a, R.id.edit_hm_input_cardnum_again, CARD);
        type(a, R.id.edit_hm_input_user_name, "张三");
        type(a, R.id.edit_hm_input_user_phone, "13900001111");
    }

    /** A finger's drag down the list, at its top. */
    private static void pullDown(PullToRefreshListView list) {
        // All three events share one timestamp; the drag runs 300 pixels, from y 100 to y 400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** The same drag with no network: the request fails at once. */
    private static void pullDownOffline(PullToRefreshListView list) {
        ConnectivityManager net = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the request fails at once; the previous network is restored
        // afterwards so later steps are online.
        shadowOf(net).setActiveNetworkInfo(null);
        pullDown(list);
        shadowOf(net).setActiveNetworkInfo(online);
    }

    @Test
    public void rechargeTabShowsDiscountPricesAndQuota() {
        newUser();
        MainActivity_ main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tab_content);
        waitUntil(() -> pager.getAdapter() != null);
        // Page 1 of the tab pager starts the recharge activity rather than showing a page, so the
        // wait is for a started activity.
        pager.setCurrentItem(1, false);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        UserRechargeAvtivity_ recharge = next(main, UserRechargeAvtivity_.class);

        waitUntil(() -> text(recharge, R.id.tv_hm_price_fifty).startsWith("售价"));
        // The packages sell at 95% of face value: 500 gives 475.0, 200 gives 190.0, 100 gives 95.0
        // and 50 gives 47.5.
        assertEquals("售价475.0元", text(recharge, R.id.tv_hm_price_five));
        assertEquals("售价190.0元", text(recharge, R.id.tv_hm_price_two));
        assertEquals("售价95.0元", text(recharge, R.id.tv_hm_price_one));
        assertEquals("售价47.5元", text(recharge, R.id.tv_hm_price_fifty));
        // A fresh user has paid nothing this month, so the whole 2000.00 quota is shown.
        assertEquals("您本月还可充值2000.00元", quotaShown());
    }

    @Test
    public void signedOutAsksToLogIn() {
        UserRechargeAvtivity_ recharge = openRecharge();
        // Opening the screen signed out raises a log-in dialog; confirming it starts
        // LoginActivity_.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(recharge.getString(R.string.intent_login), text(dialog.getWindow().getDecorView(), R.id.dialog_view_content));
        dialog.findViewById(R.id.dialog_view_positive).performClick();
        next(recharge, LoginActivity_.class);

        // The submit button refuses with a log-in toast as well.
        assertEquals(recharge.getString(R.string.user_feedback_login), submit(recharge));
    }

    @Test
    public void homeCityIsLocatedAndPickedFromCityPicker() {
        // The located city comes with a trailing city suffix, which the screen drops to show and
        // save 杭州.
        System.setProperty("breeze.location.city", "杭州市");
        newUser();
        UserRechargeAvtivity_ recharge = openRecharge();
        waitUntil(() -> text(recharge, R.id.tv_hm_home).equals("杭州"));
        assertEquals("杭州", SettingsManager.getInstance().getLocationCity());

        recharge.findViewById(R.id.ll_select_home).performClick();
        // The request intent is kept so the picker's result can be delivered back to the recharge
        // screen after the picker finishes.
        Intent request = shadowOf(recharge).peekNextStartedActivityForResult().intent;
        SelectCityActivity_ picker = next(recharge, SelectCityActivity_.class);
        GridView hot = (GridView) picker.findViewById(R.id.gv_hot_city_list);
        // Tapping the second hot city finishes the picker with that city as its result.
        hot.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(recharge).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("上海", text(recharge, R.id.tv_hm_home));
        // Picking a home city changes only the form; the saved location city stays as located.
        assertEquals("杭州", SettingsManager.getInstance().getLocationCity());
    }

    @Test
    public void formChecksToastInOrderThenOffersPayment() {
        newUser();
        UserRechargeAvtivity_ recharge = openRecharge();
        // Dialogs shown on opening are closed so they don't hide the toasts.
        closeDialogs();
        // With no located city, the home city is the first check.
        assertEquals("请选择归属地", submit(recharge));

        recharge.findViewById(R.id.ll_select_home).performClick();
        Intent request = shadowOf(recharge).getNextStartedActivity();
        // The city comes back as a RESULT_OK intent with a city extra, as the picker returns it.
        shadowOf(recharge).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("city", "北京"));
        assertEquals("请输入主卡卡号", submit(recharge));
        // Each later step fixes only the field the last toast named, so the toasts show the order
        // of the checks: card present, length 19, both cards match, name, phone, amount.
        type(recharge, R.id.edit_hm_input_cardnum, "123");
        type(recharge, R.id.edit_hm_input_cardnum_again, "123");
        assertEquals("请输入19位加油卡号", submit(recharge));
        type(recharge, R.id.edit_hm_input_cardnum, CARD);
        assertEquals("两次输入的卡号不一致", submit(recharge));
        type(recharge, R.id.edit_hm_input_cardnum_again, CARD);
        assertEquals("请输入持卡人姓名", submit(recharge));
        type(recharge, R.id.edit_hm_input_user_name, "张三");
        // A seven-digit phone fails the phone check.
        type(recharge, R.id.edit_hm_input_user_phone, "1390000");
        assertEquals("请输入持卡人电话", submit(recharge));
        type(recharge, R.id.edit_hm_input_user_phone, "13900001111");
        assertEquals("请选择充值金额", submit(recharge));

        // Choosing 500 shows a price of 475.0 and a discount of -25.0; with an amount chosen,
        // submit opens the payment dialog.
        recharge.findViewById(R.id.ll_hm_pay_five).performClick();
        assertEquals("475.0", text(recharge, R.id.tv_hm_pay_num));
        assertEquals("-25.0", text(recharge, R.id.tv_hm_discount));
        submit(recharge);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPaymentDialog);
    }

    @Test
    public void customAmountMustBeFiftiesWithinTheQuota() {
        newUser();
        // A saved city skips the home-city check.
        SettingsManager.getInstance().setLocationCity("北京");
        UserRechargeAvtivity_ recharge = openRecharge();
        closeDialogs();
        fill(recharge);
        // The arrow reveals the custom-amount field.
        recharge.findViewById(R.id.iv_hm_up_down).performClick();
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_hm_input_reachnum).getVisibility());
        // 120 is priced at once at 95%, 114.0, but is not a multiple of 50, so submit refuses it
        // and clears the field.
        type(recharge, R.id.edit_hm_input_reachnum, "120");
        assertEquals("114.0", text(recharge, R.id.tv_hm_pay_num));
        assertEquals(recharge.getString(R.string.hm_reach_prompt_tow), submit(recharge));
        assertEquals("", text(recharge, R.id.edit_hm_input_reachnum));

        // 2050 is a multiple of 50 but above the 2000 quota, so submit shows the quota dialog
        // instead.
        type(recharge, R.id.edit_hm_input_reachnum, "2050");
        submit(recharge);
        assertEquals("您本月还可充值2000.00元", quotaShown());
    }

    @Test
    public void payingWithoutWeChatToastsAndWithItLeavesAnUnpaidOrder() {
        User user = newUser();
        int orders = server.orders().size();
        SettingsManager.getInstance().setLocationCity("北京");
        UserRechargeAvtivity_ recharge = openRecharge();
        closeDialogs();
        fill(recharge);
        recharge.findViewById(R.id.ll_hm_pay_one).performClick();
        // Without WeChat, payment fails with a toast and no order is created.
        payByWeChat(recharge);
        assertEquals("支付失败,请检测是否安装了微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.orders().size() - orders);

        // With WeChat, the form is cleared, an unpaid order of 100.00 paying 95.00 is stored, and
        // exactly one PayReq goes out, its prepayId being wx followed by the order id.
        WXAPIFactory.setWXAppInstalled(true);
        payByWeChat(recharge);
        assertEquals("", text(recharge, R.id.edit_hm_input_cardnum));
        waitUntil(() -> "正在调起支付".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.orders().size() - orders);
        Rec order = server.orders().get(orders);
        assertEquals(user.userId, order.s("user_id"));
        assertEquals(CARD, order.s("fuelcard"));
        assertEquals("100.00", order.s("totalprice"));
        assertEquals("95.00", order.s("payprice"));
        assertEquals("0", order.s("paystatus"));
        assertEquals(1, WXAPIFactory.getSentRequests().size());
        assertEquals("wx" + order.s("orderid"), ((PayReq) WXAPIFactory.getSentRequests().get(0)).prepayId);

        // The paid 2000 order leaves this user nothing for the month, though the screen still
        // holds the quota it read earlier.
        order(user.userId, CARD, "2000"); // paid elsewhere since the screen read the quota: the server refuses
        server.payOrder(server.orders().get(server.orders().size() - 1).s("orderid"));
        fill(recharge);
        recharge.findViewById(R.id.ll_hm_pay_one).performClick();
        payByWeChat(recharge);
        // The server's refusal, with 0.00 left, reaches the user in the toast, and no second
        // PayReq is sent.
        waitUntil(() -> "返回错误您本月还可充值0.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, WXAPIFactory.getSentRequests().size());
    }

    @Test
    public void myFuelRecordsShowTheMonthsWithTheirOrders() {
        User user = newUser();
        // Two unpaid orders this month, 200 and then 50.
        order(user.userId, "1000113200000000001", "200");
        order(user.userId, "1000113200000000002", "50");
        UserRechargeAvtivity_ recharge = openRecharge();
        recharge.findViewById(R.id.ll_right_con).performClick();
        UserOrdersActivity_ records = next(recharge, UserOrdersActivity_.class);

        ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_hm_order)).getRefreshableView();
        // Orders are grouped by month, so both orders make a single row.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(user.userName, text(records, R.id.tv_post_user_name));
        View month = list.getAdapter().getView(0, null, list);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(month, R.id.tv_order_month));
        // Neither order is paid, and the spent total reads 0.00.
        assertEquals("消费：0.00", text(month, R.id.tv_order_paysum));
        ViewGroup detail = (ViewGroup) month.findViewById(R.id.ll_order_detail);
        assertEquals(2, detail.getChildCount());
        // The newest order is listed first: the 50 card, paying 47.50.
        assertEquals("加油卡：1000113200000000002", text(detail.getChildAt(0), R.id.tv_order_fuelcard));
        assertEquals("47.50", text(detail.getChildAt(0), R.id.tv_order_payprice));
        assertEquals("未支付", text(detail.getChildAt(1), R.id.tv_order_paystatus));

        PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.lv_hm_order);
        // A failed refresh must still end the refreshing state.
        pullDownOffline(pull);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void adminListsOrdersOpensOneAndMarksItRecharged() {
        ActivityController<MainActivity_> main = startMain();
        User admin = signIn("13800000000", "admin123");
        // Orders are added until the server holds at least 21, more than one page of 20, whatever
        // earlier tests left.
        while (server.orders().size() < 21) {
            order(admin.userId, CARD, "50");
        }
        // The main screen is cycled after signing in so it shows the admin-only manager entry.
        main.pause().stop().restart().resume();
        View entry = main.get().findViewById(R.id.rl_drawer_hm_manager);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        UserManagerActivity_ orders = next(main.get(), UserManagerActivity_.class);

        PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.lv_hm_manager);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 20);
        // Selecting the last row loads the next page, so the count becomes the order total, capped
        // at two pages of 40.
        list.setSelection(19);
        waitUntil(() -> list.getAdapter().getCount() == Math.min(server.orders().size(), 40));
        Rec latest = server.orders().get(server.orders().size() - 1);
        // Row 0 is the newest order, still unpaid.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(latest.s("orderid"), text(row, R.id.tv_hm_orderid_manager));
        assertEquals("未支付", text(row, R.id.tv_hm_paysuccess_manager));

        list.performItemClick(row, 0, 0);
        UserManagerDetilActivity_ detail = next(orders, UserManagerDetilActivity_.class);
        // For a 50 order the detail shows 47.50 paid, 50.00 recharged and 2.50 saved.
        waitUntil(() -> text(detail, R.id.tv_reach_money).equals("￥47.50"));
        assertEquals(CARD, text(detail, R.id.tv_hm_detil_fuelcard));
        assertEquals("50.00元", text(detail, R.id.tv_hn_detil_reach));
        assertEquals("2.50元", text(detail, R.id.tv_hm_detil_save));
        View button = detail.findViewById(R.id.btn_hm_detil);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The amount label is blanked so that its return to 47.50 proves the detail reloaded after
        // the refused click.
        type(detail, R.id.tv_reach_money, "");
        button.performClick(); // unpaid: refused, and the reloaded detail still offers the mark
        waitUntil(() -> text(detail, R.id.tv_reach_money).equals("￥47.50"));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("0", latest.s("paystatus"));
        // Once the order is paid on the server, the mark goes through: paystatus becomes 2 and the
        // button is hidden.
        server.payOrder(latest.s("orderid"));
        button.performClick();
        waitUntil(() -> button.getVisibility() == View.GONE);
        assertEquals("2", latest.s("paystatus"));

        // Back at the top, a pull reloads the first page, which now shows that row as recharged.
        list.setSelection(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        pullDown(pull);
        waitUntil(() -> list.getAdapter().getCount() == 20
                && "充值成功".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_hm_paysuccess_manager)));
        pullDownOffline(pull);
        assertFalse(pull.isRefreshing());

        // The admin's one paid 50 order counts against this month's quota: 2000 - 50 leaves
        // 1950.00.
        openRecharge();
        assertEquals("您本月还可充值1950.00元", quotaShown());
    }
}
