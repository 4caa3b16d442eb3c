/*
 * Shows today's date and collects free-text feedback, which is sent to the server with the current
 * user's id; the screen closes only after the server confirms. initViewData runs once the views
 * are injected and stores the logged-in user in the user field, which onPositiveClick later uses
 * to build the request. Without a logged-in user it shows a toast, starts the login screen and
 * finishes.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.finalteam.toolsfinal.DateUtils;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestSaveFeedback;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.ContainsEmojiView;

import java.util.Date;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_feedback)
public class UserFeedbackActivity extends BaseActivity {

	@ViewById(R.id.tv_feedback_date)
	TextView tvFeedbackDate;

	@ViewById(R.id.et_feedback_content)
	ContainsEmojiView etFeedback;

	/**
	 * Set in initViewData from the application's current user, and read by the submit handler for
	 * the user id.
	 */
	User user;

	@AfterViews
	void initViewData() {
		user = MyApplication.getCurrentUser();
		if (user == null) {
			// 没有完成登录
			ToastUtils.showShort(this, R.string.user_feedback_login);
			LoginActivity_.intent(this).start();
			finish();
		}

		// Still runs when no user is logged in, because finish() does not return from this method.
		// The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
		// hyphens.
		String date = DateUtils.format(new Date(), "yyyy-MM-dd");
		tvFeedbackDate.setText(date);
	}

	@Click(R.id.btn_submit)
	void onPositiveClick() {

		String content = etFeedback.getText().toString();
		// Empty text gets a toast and nothing is sent. Text made only of spaces passes this check
		// and is submitted.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showLong(this, R.string.user_feedback_input);
		} else {
			// The progress dialog is dismissed in both the error and the response callbacks, so a
			// reply of either kind takes it down.
			DialogControl.getInstance().showHandleDialog(this);
			RequestSaveFeedback requestSaveFeedback = new RequestSaveFeedback(user.userId, content);
			OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/saveFeedback.do", requestSaveFeedback, new HttpCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					DialogControl.getInstance().dismissHandleDialog();
					super.onError(call, e, id);
				}

				@Override
				public void onResponse(String response, int id) {
					BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
					// If the result is not OK, the activity stays open with the text intact so the
					// user can submit again.
					DialogControl.getInstance().dismissHandleDialog();

					if (isReponseDataOk(result)) {
						ToastUtils.showLong(UserFeedbackActivity.this, result.returnDesc);

						finish();
					}
				}
			});
		}
	}

}
