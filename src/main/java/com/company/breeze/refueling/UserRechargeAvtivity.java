/*
 * Runs the fuel card top-up screen. The user picks a preset face value (500, 200, 100 or 50) or
 * types a custom one, and a discount factor fetched from the server turns it into the price to
 * pay. The form is then checked and an order is sent to the server, whose reply is passed to the
 * WeChat SDK to start payment. All handlers share one set of fields: the face value, the price,
 * the saving, the factor, the custom-input flag and the monthly quota. initViewData loads the
 * factor and the city, onStart loads the quota, the click handlers recompute the amounts, and
 * onReach checks everything and submits.
 */
package com.company.breeze.refueling;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.BaseActivity;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.SelectCityActivity_;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.DialogInterface;
import com.company.breeze.dialog.widget.QuotaDialog;
import com.company.breeze.entity.Balance;
import com.company.breeze.entity.Discount;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestBalance;
import com.company.breeze.entity.http.RequestRecharge;
import com.company.breeze.manager.BaiduLocationManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.manager.listener.OnBaiduLocationListener;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人加油页
 * 
 */
@EActivity(R.layout.hm_userrecharge)
public class UserRechargeAvtivity extends BaseActivity implements TitleBar.OnTitleBarClickListener {

	@ViewById(R.id.bar_top)
	TitleBar mTitleBar;
	@ViewById(R.id.psl_refresh)
	PullToRefreshScrollView pslRefresh;
	@ViewById(R.id.ll_select_home)
	LinearLayout ll_selecthome;
	@ViewById(R.id.ll_hm_pay_five)
	LinearLayout ll_payfive;
	@ViewById(R.id.ll_hm_pay_two)
	LinearLayout ll_paytwo;
	@ViewById(R.id.ll_hm_pay_one)
	LinearLayout ll_payone;
	@ViewById(R.id.ll_hm_pay_fifty)
	LinearLayout ll_payfifty;
	@ViewById(R.id.iv_hm_up_down)
	ImageView im_updown;
	@ViewById(R.id.ll_hm_input_reachnum)
	View ll_input_reachnum;
	@ViewById(R.id.edit_hm_input_cardnum)
	EditText edit_inputcardnum;
	@ViewById(R.id.edit_hm_input_cardnum_again)
	EditText edit_inputcardnum_again;
	@ViewById(R.id.edit_hm_input_user_name)
	EditText edit_inputusername;
	@ViewById(R.id.edit_hm_input_user_phone)
	EditText edit_inputuserphone;
	@ViewById(R.id.edit_hm_input_reachnum)
	EditText edit_inputreachnum;
	@ViewById(R.id.tv_hm_home)
	TextView tv_home;
	@ViewById(R.id.tv_hm_pay_num)
	TextView tv_paynum;
	@ViewById(R.id.tv_hm_price_five)
	TextView tv_five;
	@ViewById(R.id.tv_hm_price_two)
	TextView tv_two;
	@ViewById(R.id.tv_hm_price_one)
	TextView tv_one;
	@ViewById(R.id.tv_hm_price_fifty)
	TextView tv_fifty;
	@ViewById(R.id.tv_hm_discount)
	TextView tv_discount;
	@ViewById(R.id.btn_hm_reach)
	Button btn_reach;
	@ViewById(R.id.tv_about_breeze)
	TextView tvProtocolBreeze;

	/**
	 * Tracks whether the custom amount row is open; each tile handler and onUpdownnum branches on
	 * it so the row, the arrow icon and the typed text stay consistent.
	 */
	boolean isDown = false;// 自定义金额输入框是否展开
	/**
	 * Face value the user chose; zero means nothing is selected, and onReach refuses to submit in
	 * that case.
	 */
	double reachmony = 0.0;// 充值金额
	/**
	 * Price actually charged, always computed as reachmony multiplied by discount_zk.
	 */
	double paynum = 0.0;
	/**
	 * Computed as paynum minus reachmony, so with a factor below 1 it is negative; for example 500
	 * at 0.9 gives 450.0 minus 500, which is -50.0.
	 */
	double discount = 0.0;
	/**
	 * Discount factor parsed from the server. It stays 0.0 until requestDiscout's response
	 * arrives, so any price computed before then is 0.0.
	 */
	double discount_zk = 0.0;
	private static final int REQUEST_CODE = 0x00;
	
	/**
	 * Remaining monthly quota as text from the balance request. While it is null, onReach skips
	 * the quota comparison.
	 */
	String balance;

	/**
	 * Runs once the annotated views are injected. It creates the api instance that onReach later
	 * uses to send the payment request, collapses the custom amount row and shows the zeroed
	 * totals. Both requests at the end are asynchronous and fill in the UI from their callbacks.
	 */
	@AfterViews
	void initViewData() {
		setResult(REQUEST_CODE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		pslRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTitleBar.setOnTitleBarClickListener(this);
		ll_input_reachnum.setVisibility(View.GONE);
		tv_paynum.setText(String.valueOf(paynum));
		tv_discount.setText(String.valueOf(discount));
		tvProtocolBreeze.setText(R.string.hm_reach_tips);
		requestDiscout();
		requestUserLocation();
	}

	/**
	 * Runs every time the screen becomes visible, so the quota is fetched again and the quota
	 * dialog reappears on each return. Without a logged-in user it offers a dialog that opens
	 * login and returns before any request is made.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		User user = MyApplication.getCurrentUser();
		if(user == null) {
			DialogControl.getInstance().showIntentDialog(UserRechargeAvtivity.this, new DialogInterface() {
				@Override
				public void onBtnClick(View v) {
					LoginActivity_.intent(UserRechargeAvtivity.this).start();
				}
			});
			return;
		}
		String userId = "";
		if(user != null){
			userId = user.userId;
		} 
		RequestBalance requestBalance = new RequestBalance(userId);
		OkHttpManager.getInstance().getRequestGetBuilder("http://www.fuel-service.example/service/getBalance.do", requestBalance, new HttpCallback() {

			@Override
			public void onResponse(String response, int id) {
				// Only the first entry of the returned list is read. Its balance string is kept
				// for the check in onReach and is also shown in the quota dialog.
				BaseHttpResult<Balance> result = parseResponse(response, Balance.class, id);
				if(isReponseDataOk(result)) {
					List<Balance> list = result.returnData;
					balance = list.get(0).balance;
					String text = "您本月还可充值" + balance + "元";
					DialogControl.getInstance().showQuotaDialog(UserRechargeAvtivity.this, text);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		QuotaDialog dialog = new QuotaDialog(this);
		dialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Sends a GET request without parameters and parses the first discount string as a double. The
	 * four tile labels then show the discounted prices; for example, a factor of 0.95 labels the
	 * 500 tile as 475.0. An amount that is already selected is not recomputed here and only
	 * changes on the next selection.
	 */
	void requestDiscout() {
		OkHttpManager.getInstance().getRequestGetBuilder("http://www.fuel-service.example/service/getRechargeDiscount.do", null, new HttpCallback() {

			@Override
			public void onResponse(String response, int id) {
				BaseHttpResult<Discount> result = parseResponse(response, Discount.class, id);
				if(isReponseDataOk(result)) {
					List<Discount> list = result.returnData;
					discount_zk = Double.valueOf(list.get(0).discount);
					tv_five.setText("售价" + String.valueOf(mul(500, discount_zk)) + "元");
					tv_two.setText("售价" + String.valueOf(mul(200, discount_zk)) + "元");
					tv_one.setText("售价" + String.valueOf(mul(100, discount_zk)) + "元");
					tv_fifty.setText("售价" + String.valueOf(mul(50, discount_zk)) + "元");
				}
			}
		});
	}

	/**
	 * A city cached in SettingsManager takes priority and ends the method. Otherwise a Baidu
	 * location request is made, and its callback fills the label and the cache.
	 */
	void requestUserLocation(){
		String city = SettingsManager.getInstance().getLocationCity();
		if(!TextUtils.isEmpty(city)) {
			tv_home.setText(city);
			return;
		}
		BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location != null) {
					String city = location.getCity();
					// Drops a trailing 市 so the label matches the cached form; for example, 北京市
					// becomes 北京.
					if(city != null && city.endsWith("市")){
						city = city.substring(0, city.length()-1);
					}
					// Checked again inside the callback, so a city stored while the location
					// request was pending is not overwritten.
					if(TextUtils.isEmpty(SettingsManager.getInstance().getLocationCity())) {
						tv_home.setText(city);
						SettingsManager.getInstance().setLocationCity(city);
					}
				}
			}
		});
	}
	
	@Click(R.id.ll_select_home)
	void onSelecthome() {
		// Opens the city picker with info 1; its answer returns through onResult under the same
		// REQUEST_CODE.
		SelectCityActivity_.intent(this).info(1).startForResult(REQUEST_CODE);
	}

	@OnActivityResult(REQUEST_CODE)
	void onResult(final int resultCode, final Intent data) {
		// Only a RESULT_OK reply changes the label, and the city is read from the "city" extra.
		// Unlike a located city, a picked city is not written to SettingsManager.
		if(resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String city = bundle.getString("city");
			tv_home.setText(city);
		}
	}
	
	@Click(R.id.ll_hm_pay_five)
	void onFive() {
		if (isDown == false) {
			reachmony = 500;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			// The chosen tile gets its red background and the other three get gray ones; the
			// background is the only marker of the current selection.
			ll_payfive.setBackgroundResource(R.drawable.btn_five_red);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		} else {
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			edit_inputreachnum.setText("");
			isDown = false;
			reachmony = 500;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_red);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		}
	}

	@Click(R.id.ll_hm_pay_two)
	void onTwo() {
		if (isDown == false) {
			reachmony = 200;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_red);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		} else {
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			edit_inputreachnum.setText("");
			isDown = false;
			reachmony = 200;
			paynum = mul(reachmony,discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_red);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		}
	}

	@Click(R.id.ll_hm_pay_one)
	void onOne() {
		if (isDown == false) {
			reachmony = 100;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_red);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		} else {
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			edit_inputreachnum.setText("");
			isDown = false;
			reachmony = 100;
			paynum = mul(reachmony,discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_red);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		}
	}

	@Click(R.id.ll_hm_pay_fifty)
	void onFifty() {
		if (isDown == false) {
			reachmony = 50;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_red);
		} else {
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			edit_inputreachnum.setText("");
			isDown = false;
			reachmony = 50;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_red);
		}
	}

	@Click(R.id.iv_hm_up_down)
	void onUpdownnum() {
		if (isDown == false) {
			ll_input_reachnum.setVisibility(View.VISIBLE);
			im_updown.setImageResource(R.drawable.bg_iv_up);
			isDown = true;
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
			reachmony = 0;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			// Every change to the text reparses it and recomputes the price and saving; a new
			// watcher is attached each time the row is opened. For example, typing 150 at a factor
			// of 0.9 shows 135.0 to pay.
			edit_inputreachnum.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String ss = s.toString();
					if (!ss.equals("")) {
						reachmony = Double.valueOf(ss);
						paynum = mul(reachmony,discount_zk);
						discount = sub(paynum,reachmony);
						tv_paynum.setText(String.valueOf(paynum));
						tv_discount.setText(String.valueOf(discount));
					} else {
						tv_paynum.setText(String.valueOf(0));
						tv_discount.setText(String.valueOf(0));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else if (isDown == true && edit_inputreachnum.getText().toString().equals("")) {
			edit_inputreachnum.setText("");
			reachmony = 0;
			paynum = mul(reachmony, discount_zk);
			discount = sub(paynum, reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			isDown = false;
		}
	}

	/**
	 * Created in initViewData with the configured app id, and used only to send the payment
	 * request.
	 */
	IWXAPI api;

	@Click(R.id.btn_hm_reach)
	void onReach() {
		User user = MyApplication.getCurrentUser();
		if(user == null) {
			ToastUtils.showShort(UserRechargeAvtivity.this, R.string.user_feedback_login);
			return;
		}
		if (tv_home.getText().toString().equals("")) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请选择归属地");
		} else if (edit_inputcardnum.getText().toString().equals("") || edit_inputcardnum_again.getText().toString().equals("")) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请输入主卡卡号");
		} else if (edit_inputcardnum.getText().length() != 19) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请输入19位加油卡号");
		} else if (!edit_inputcardnum.getText().toString().equals(edit_inputcardnum_again.getText().toString())) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "两次输入的卡号不一致");
		} else if (edit_inputusername.getText().toString().equals("")) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请输入持卡人姓名");
		} else if (edit_inputuserphone.getText().toString().equals("")
				|| edit_inputuserphone.getText().length() != 11) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请输入持卡人电话");
		} else if (reachmony == 0) {
			ToastUtils.showShort(UserRechargeAvtivity.this, "请选择充值金额");
		} else if(balance != null && reachmony > Double.valueOf(balance)) {
			String text = "您本月还可充值" + balance + "元";
			DialogControl.getInstance().showQuotaDialog(this, text);
		} else if (reachmony % 50 != 0) {
			edit_inputreachnum.setText("");
			ToastUtils.showShort(UserRechargeAvtivity.this, R.string.hm_reach_prompt_tow);
		} else {
			// The payment choice dialog calls back here, and payment goes ahead only if WeChat is
			// installed and supports the API.
			DialogControl.getInstance().showSelectPaymentDialog(this, new DialogInterface() {
				@Override
				public void onBtnClick(View v) {
					if (isWXAppInstalledAndSupported()) {
						// Formats both amounts with two decimals for the request; for example,
						// 475.0 becomes 475.00. Values below 1 get no leading zero.
						DecimalFormat df = new DecimalFormat("###.00");
						String s_reachnum = df.format(reachmony);
						String s_paynum = df.format(paynum);
						String userId = "";
						User user = MyApplication.getCurrentUser();
						if(user != null){
							userId = user.userId;
						} 
						RequestRecharge requestRecharge = new RequestRecharge(edit_inputcardnum.getText().toString(), "", tv_home.getText().toString(), 
								s_paynum, s_reachnum, userId, edit_inputusername.getText().toString(), edit_inputuserphone.getText().toString());
						// The request is asynchronous. The form reset below runs right after it is
						// sent, not after the reply, and the callback uses only the JSON it
						// receives.
						OkHttpManager.getInstance().getRequestGetBuilder("https://www.fuel-service.example/service/fuelrecharge.do", requestRecharge, new HttpCallback() {
							@Override
							public void onResponse(String response, int id) {
								try {
									// A payment request is built only when the reply has a
									// returnData object containing a result object. Otherwise the
									// returnDesc text is shown. A missing field in result makes
									// getString throw, and that exception is caught and printed
									// without sending anything.
									JSONObject json = new JSONObject(response);
									JSONObject returnData = json.optJSONObject("returnData");
									JSONObject jsonObject1 = returnData != null ? returnData.optJSONObject("result") : null;
									if(jsonObject1 != null) {
										PayReq req = new PayReq();
										req.appId = jsonObject1.getString("appid");
										req.partnerId = jsonObject1.getString("mch_id");
										req.prepayId = jsonObject1.getString("prepay_id");
										req.nonceStr = jsonObject1.getString("nonce_str");
										req.timeStamp = jsonObject1.getString("timestamp");
										req.packageValue = jsonObject1.getString("package");
										req.sign = jsonObject1.getString("dbsign");
										req.extData = "app data";
										ToastUtils.showShort(UserRechargeAvtivity.this, "正在调起支付");
										api.sendReq(req);
									} else {
										ToastUtils.showShort(UserRechargeAvtivity.this, "返回错误" + json.optString("returnDesc"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						// Clears every input, zeroes all amounts and removes the tile highlights,
						// so a second tap can't resend the same order without the form being
						// refilled.
						edit_inputcardnum.setText("");
						edit_inputcardnum_again.setText("");
						edit_inputreachnum.setText("");
						edit_inputusername.setText("");
						edit_inputuserphone.setText("");
						paynum = 0;
						discount = 0;
						reachmony = 0;
						tv_paynum.setText(String.valueOf(paynum));
						tv_discount.setText(String.valueOf(discount));
						ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
						ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
						ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
						ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
					} else {
						ToastUtils.showShort(UserRechargeAvtivity.this, "支付失败,请检测是否安装了微信");
					}
				}
			});
		}
	}

	// 提供精确的减法运算。
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	// 提供精确的乘法运算。
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * Has no action for the left title bar button.
	 */
	@Override
	public void onBarLeftClick(View view) {

	}

	/**
	 * Opens the orders list from the right title bar button.
	 */
	@Override
	public void onBarRightClick(View view) {
		UserOrdersActivity_.intent(this).start();
	}

	private boolean isWXAppInstalledAndSupported() {
		// Creates a separate SDK instance with no app id only for this check. Both conditions must
		// hold: the app must be installed and must support the API.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}
}
