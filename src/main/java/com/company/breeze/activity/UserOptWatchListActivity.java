/*
 * Shows one of the current user's lists through UserOperaModel with the code "1". The title bar's
 * right button deletes that data on the server after the user confirms a delete dialog. After a
 * successful delete, a new UserOperaModel is built on the same list view to reload it.
 */
package com.company.breeze.activity;

import android.view.View;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.DialogInterface;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestGetUserOpera;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.UserOperaModel;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community_watch_list)
public class UserOptWatchListActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener {

	@ViewById(R.id.lv_community_watch)
	PullToRefreshListView listView;

	@ViewById(R.id.bar_top)
	TitleBar titleBar;

	/**
	 * Read once, when the activity object is constructed and before the views are bound.
	 * initViewData checks this value, while the right-button handler reads the current user again.
	 */
	User user = MyApplication.getCurrentUser();

	@AfterViews
	void initViewData() {
		if (user == null) {
			// 没有完成登录
			ToastUtils.showShort(this, R.string.user_feedback_login);
			LoginActivity_.intent(this).start();
			finish();
		}

		new UserOperaModel(this, listView, "1");
		titleBar.setOnTitleBarClickListener(this);
	}

	@Override
	public void onBarLeftClick(View v) {
	}

	@Override
	public void onBarRightClick(View v) {
		// 先获取登录信息
		User user = MyApplication.getCurrentUser();
		// Stops any running pull-to-refresh animation before the toast, so the list is not left in
		// the refreshing state.
		if (user == null) {
			listView.onRefreshComplete();
			ToastUtils.showShort(this, R.string.user_feedback_login);
		} else {
			DialogControl.getInstance().showDeleteDialog(this, new DialogInterface() {
				@Override
				public void onBtnClick(View v) {
					User user = MyApplication.getCurrentUser();
					// The user id goes into both the constructor and the setter. The request is
					// sent only after the dialog's button is pressed.
					RequestGetUserOpera requestGetUserOpera = new RequestGetUserOpera(user.userId);
					requestGetUserOpera.setUserId(user.userId);
					OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/delUserOpera.do", requestGetUserOpera, new HttpCallback() {
						@Override
						public void onResponse(String response, int id) {
							// There is no dialog or error handling here, so a result that is not
							// OK leaves the list as it is.
							if (isReponseDataOk(parseResponse(response, Object.class, id))) {
								new UserOperaModel(UserOptWatchListActivity.this, listView, "1");
							}
						}
					});
				}
			});
		}
	}
}
