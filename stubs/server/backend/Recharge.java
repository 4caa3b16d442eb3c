/*
 * Replacement for the app's HTTP backend, for tests and the start example: the fuel-card
 * recharge calls (monthly quota, discount, unpaid orders with a WeChat prepay answer, the
 * user's records by month, the admin's order list, detail and "recharged" mark). An order's
 * price is its amount at the discount of data.json; the quota left is the monthly quota less the
 * user's paid or recharged orders of the month. Nothing here is ever paid: an order stays "0" (未支付)
 * unless a test pays it ("1", BackendServer.payOrder); the admin marks only a paid order "2" (充值成功).
 * See BackendServer.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Rec;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.format;
import static backend.BackendServer.ok;
import static backend.BackendServer.okList;
import static backend.BackendServer.rec;

/**
 * Registers seven routes on the given BackendServer and answers them from its shared orders list
 * and its fixed "recharge" record: fuelrecharge adds an unpaid order only if the amount fits the
 * quota left for the month, which balance works out from that user's paid orders of the month, and
 * the record, list and detail calls read the same list, newest first.
 */
class Recharge {

    private final BackendServer s;

    Recharge(BackendServer s) {
        this.s = s;
        s.route("getBalance.do", this::getBalance);
        s.route("getRechargeDiscount.do", this::getRechargeDiscount);
        s.route("fuelrecharge.do", this::fuelrecharge);
        s.route("getFuelRecord.do", this::getFuelRecord);
        s.route("getFuelOrderList.do", this::getFuelOrderList);
        s.route("getFuelOrderDetail.do", this::getFuelOrderDetail);
        s.route("updateFuelRecordPaystatus.do", this::updateFuelRecordPaystatus);
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static boolean paid(Rec order) {
        return "1".equals(order.s("paystatus")) || "2".equals(order.s("paystatus"));
    }

    /** The monthly quota less what the user has paid this month. */
    private double balance(String userId) {
        double left = Double.parseDouble(s.fixed("recharge").s("monthlyQuota"));
        String month = format(System.currentTimeMillis(), "yyyyMM");
        for (Rec o : s.orders) {
            if (o.s("user_id").equals(userId) && paid(o) && format(o.get("created"), "yyyyMM").equals(month)) {
                left -= Double.parseDouble(o.s("totalprice"));
            }
        }
        return left;
    }

    private Rec getBalance(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        return ok("成功", Collections.singletonList(rec("balance", money(balance(p.get("user_id"))))));
    }

    private Rec getRechargeDiscount(Map<String, String> p) {
        Rec r = s.fixed("recharge");
        return ok("成功", Collections.singletonList(rec("discount", r.s("discount"), "discount1", r.s("discount1"),
                "discount2", r.s("discount2"), "discount3", r.s("discount3"))));
    }

    /** Makes an unpaid order and answers what the app hands to WeChat Pay (returnData.result). */
    private Rec fuelrecharge(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (empty(p.get("fuelcard"))) {
            return fail("请输入主卡卡号");
        }
        double total = empty(p.get("totalprice")) ? 0 : Double.parseDouble(p.get("totalprice"));
        if (total <= 0) {
            return fail("请选择充值金额");
        }
        double left = balance(p.get("user_id"));
        if (total > left) {
            return fail("您本月还可充值" + money(left) + "元");
        }
        String id = s.newId();
        long now = System.currentTimeMillis();
        Rec order = rec("id", id, "orderid", format(now, "yyyyMMddHHmmss") + id, "user_id", p.get("user_id"),
                "fuelcard", p.get("fuelcard"), "province", p.get("province"), "city", p.get("city"),
                "customer", p.get("customer"), "phonenumber", p.get("phonenumber"),
                "payprice", money(total * Double.parseDouble(s.fixed("recharge").s("discount"))), "totalprice", money(total),
                "paystatus", "0", "paytime", "", "created", now);
        s.orders.add(order);

        Rec pay = s.fixed("recharge");
        String nonce = Long.toHexString(s.random.nextLong());
        String timestamp = String.valueOf(now / 1000);
        // The prepay id is made here from the order id, whereas WeChat Pay hands one out from its
        // unified order call.
        String prepayId = "wx" + order.s("orderid");
        // The sign is the uppercase MD5 of these parameters with no key added, unlike WeChat Pay's
        // APP signing, which appends "&key=" and the merchant's API key before hashing, so WeChat
        // Pay would not accept this sign.
        String sign = md5("appid=" + pay.s("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + pay.s("mch_id") + "&prepayid=" + prepayId + "&timestamp=" + timestamp);
        Rec result = rec("return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "trade_type", "APP",
                "appid", pay.s("appid"), "mch_id", pay.s("mch_id"), "prepay_id", prepayId, "nonce_str", nonce,
                "timestamp", timestamp, "package", "Sign=WXPay", "sign", sign, "dbsign", sign, "mysign", sign,
                "orderid", order.s("orderid"));
        return rec("returnCode", "ok", "returnDesc", "下单成功", "returnData", rec("result", result));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The orders (all, or one user's), the latest first. */
    private List<Rec> latestFirst(String userId) {
        List<Rec> list = new ArrayList<>();
        for (Rec o : s.orders) {
            if (userId == null || o.s("user_id").equals(userId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** The words of the pay status codes, as the records show them (entity UserOrder's sample). */
    private static final String[] STATUS = {"未支付", "支付成功", "充值成功", "退款中"};

    /** The user's orders grouped by month (entity UserOrder), the latest month first. */
    private Rec getFuelRecord(Map<String, String> p) {
        Map<String, Rec> months = new LinkedHashMap<>();
        for (Rec o : latestFirst(p.get("user_id") == null ? "" : p.get("user_id"))) {
            String ym = format(o.get("created"), "yyyyMM");
            Rec month = months.get(ym);
            if (month == null) {
                month = rec("ym", ym, "paysum", 0.0, "savesum", 0.0, "detail", new ArrayList<Rec>());
                months.put(ym, month);
            }
            if (paid(o)) {
                double pay = Double.parseDouble(o.s("payprice"));
                month.put("paysum", (Double) month.get("paysum") + pay);
                month.put("savesum", (Double) month.get("savesum") + Double.parseDouble(o.s("totalprice")) - pay);
            }
            @SuppressWarnings("unchecked")
            List<Rec> detail = (List<Rec>) month.get("detail");
            detail.add(rec("id", o.s("id"), "orderid", o.s("orderid"), "fuelcard", o.s("fuelcard"),
                    "payprice", o.s("payprice"), "paystatus", STATUS[Integer.parseInt(o.s("paystatus"))], "showtime", format(o.get("created"), "yyyy-MM-dd HH:mm")));
        }
        List<Rec> list = new ArrayList<>(months.values());
        for (Rec m : list) {
            m.put("paysum", money((Double) m.get("paysum")));
            m.put("savesum", money((Double) m.get("savesum")));
        }
        return okList("成功", list, p);
    }

    /** Every order, the latest first, for the admin (entity UserManager). */
    private Rec getFuelOrderList(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec o : latestFirst(null)) {
            list.add(rec("id", o.s("id"), "orderid", o.s("orderid"), "customer", o.s("customer"),
                    "fuelcard", o.s("fuelcard"), "payprice", o.s("payprice"), "totalprice", o.s("totalprice"),
                    "paystatus", o.s("paystatus"), "paytime", o.s("paytime"), "showtime", format(o.get("created"), "yyyy-MM-dd HH:mm")));
        }
        return okList("成功", list, p);
    }

    /** One order (entity UserManagerDdatil), as the only item of a list. */
    private Rec getFuelOrderDetail(Map<String, String> p) {
        Rec o = find(s.orders, "id", p.get("id"));
        if (o == null) {
            return fail("订单不存在");
        }
        double save = Double.parseDouble(o.s("totalprice")) - Double.parseDouble(o.s("payprice"));
        List<Rec> list = new ArrayList<>();
        list.add(rec("id", o.s("id"), "orderid", o.s("orderid"), "uid", o.s("user_id"), "customer", o.s("customer"),
                "fuelcard", o.s("fuelcard"), "payprice", o.s("payprice"), "totalprice", o.s("totalprice"),
                "paystatus", o.s("paystatus"), "savesum", money(save), "city", BackendServer.or(o.s("city"), "")));
        return okList("成功", list, p);
    }

    /** The admin marks a paid order ("1") recharged ("2"). */
    private Rec updateFuelRecordPaystatus(Map<String, String> p) {
        Rec o = find(s.orders, "id", p.get("id"));
        if (o == null || !o.s("orderid").equals(p.get("orderid"))) {
            return fail("订单不存在");
        }
        if (!"1".equals(o.s("paystatus"))) {
            return fail("订单未支付");
        }
        o.put("paystatus", "2");
        return ok("已标记为充值成功", new ArrayList<>());
    }
}
