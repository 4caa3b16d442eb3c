/*
 * Shows one of the current user's lists in a pull-to-refresh view by handing the list view and the
 * code "2" to UserOperaModel, which does the loading. With no logged-in user it shows a toast,
 * starts login and finishes.
 */
package com.company.breeze.activity;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.entity.User;
import com.company.breeze.model.UserOperaModel;
import com.company.breeze.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_opt_collect_list)
public class UserOptCollectListActivity extends BaseActivity {

	@ViewById(R.id.lv_community_watch)
	PullToRefreshListView listView;

	@AfterViews
	void initViewData() {
		User user = MyApplication.getCurrentUser();
		if (user == null) {
			// 没有完成登录
			ToastUtils.showShort(this, R.string.user_feedback_login);
			LoginActivity_.intent(this).start();
			finish();
		}
		// Runs even in the no-user branch, because finish() does not return from this method.
		new UserOperaModel(this,listView,"2");
	}

}
