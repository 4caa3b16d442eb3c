/*
 * Shows the logged-in user's avatar, name, organization and mobile, and lets the user edit the
 * name, fill in a missing mobile and replace the avatar. The title bar's right button switches
 * between an edit label and a complete label, and that label is the only record of the mode: the
 * avatar picker and the save path both read it. Saving sends the changes by GET and, on success,
 * writes them into the cached user through onLogin. A picked avatar is shown at once;
 * onSelectAvatarSuccess then opens the progress dialog on the UI thread, and onUploadUserAvatar
 * encodes and posts the image on a background thread.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestChangeUserIcon;
import com.company.breeze.entity.http.RequestChangeUserInfo;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.AvatarHandleModel;
import com.company.breeze.model.CheckInputModel;
import com.company.breeze.utils.KeyBoardUtils;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.TitleBar;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener {


	@ViewById(R.id.iv_user_avatar)
	ImageView ivAvatar;

	@ViewById(R.id.et_user_name)
	EditText etUserName;

	@ViewById(R.id.tv_user_org)
	TextView tvUserOrg;

	@ViewById(R.id.tv_user_mobile)
	EditText tvUserMobile;

	@ViewById(R.id.bar_top)
	TitleBar titleBar;

	@AfterViews
	void initViewData() {

		titleBar.setOnTitleBarClickListener(this);

		User user = MyApplication.getCurrentUser();
		if (user != null) {
			GalleryFinalManager.getInstance().displayUserAvatar(ivAvatar, user.icon);
			etUserName.setText(user.userName);
			// The fields start read-only, and onBarRightClick enables them when edit mode begins.
			etUserName.setEnabled(false);
			tvUserOrg.setText(user.orgName);
			tvUserMobile.setText(user.mobile);
			tvUserMobile.setEnabled(false);
		} else {
			// 没有完成登录
			ToastUtils.showShort(this, R.string.user_feedback_login);
			LoginActivity_.intent(this).start();
			finish();
		}
	}

	@Click(R.id.iv_user_avatar)
	void onAvatarClick() {
		// The picker opens only while the title bar shows the complete label, that is, in edit
		// mode. In view mode, taps on the avatar do nothing.
		if (TextUtils.equals(getString(R.string.complete), titleBar.getRightContent())) {
			KeyBoardUtils.closeKeybord(this);
			DialogControl.getInstance().showSelectPicDialog(this, new GalleryFinal.OnHanlderResultCallback() {
				@Override
				public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
					// 显示图片
					if (resultList != null && resultList.size() > 0) {
						// Only the first chosen photo is used. A null or empty result list leaves
						// both the shown avatar and the server unchanged.
						File file = new File(resultList.get(0).getPhotoPath());
						GalleryFinalManager.getInstance().displayUserAvatar(ivAvatar, file);
						// 上传头像
						onSelectAvatarSuccess(resultList.get(0).getPhotoPath());
					}
				}

				@Override
				public void onHanlderFailure(int requestCode, String errorMsg) {
					ToastUtils.showLong(UserInfoActivity.this, errorMsg);
				}
			});
		}
	}

	@FocusChange(R.id.et_user_name)
	void onEditFocusChange(View v, boolean hasFocus) {
		// 需要重置标题栏
		if (hasFocus) {
			// Focusing the name field switches the bar to the complete label, so the next
			// right-button tap saves instead of entering edit mode again.
			titleBar.setRightIconOrContent(getString(R.string.complete));
		}
	}

	@Click(R.id.tv_logout)
	void onLogoutClick() {
		MyApplication.getInstance().onLogout();
	}

	@Override
	public void onBackClick(View v) {
		KeyBoardUtils.closeKeybord(this);
		super.onBackClick(v);
	}

	@Override
	public void onBarLeftClick(View v) {
	}

	@Override
	public void onBarRightClick(View v) {
		final User user = MyApplication.getCurrentUser();
		if (user != null) {
			// The edit label means the screen is in view mode, so this branch unlocks the fields
			// and flips the label. Any other label makes the tap a save.
			if (TextUtils.equals(getString(R.string.edit), titleBar.getRightContent())) {
				// 编辑
				etUserName.setEnabled(true);
				etUserName.requestFocus();
				if (!TextUtils.isEmpty(user.mobile)) {
					// 有手机号,不允许编辑
					tvUserMobile.setEnabled(false);
				} else {
					tvUserMobile.setEnabled(true);

				}
				// Puts the cursor after the existing name, so typing adds to it.
				etUserName.setSelection(etUserName.getText().length());
				titleBar.setRightIconOrContent(getString(R.string.complete));
			} else {
				final String userName = etUserName.getText().toString().trim();
				final String mobile = tvUserMobile.getText().toString().trim();

				// 先校验是否输入用户名
				if (TextUtils.isEmpty(userName)) {
					ToastUtils.showShort(this, "用户名不能为空");
				} else {

					RequestChangeUserInfo requestChangeUserInfo = new RequestChangeUserInfo();
					// If the account already has a mobile, that number is sent and the typed one
					// is ignored. Only a blank account mobile is checked through CheckInputModel,
					// and a failed check stops the save before any dialog or request.
					if (!TextUtils.isEmpty(user.mobile)) {
						// 手机号有的情况
						requestChangeUserInfo.setMobile(user.mobile);
					} else {
						// 手机号没有
						if (!CheckInputModel.getInstance().checkMobileInput(this, mobile)) {
							return;
						}
						requestChangeUserInfo.setMobile(mobile);
					}
					requestChangeUserInfo.setUserId(user.userId);
					requestChangeUserInfo.setUserName(userName);
					if (!TextUtils.isEmpty(user.orgId) || user.orgId != null) {
						requestChangeUserInfo.setOrgId(user.orgId);
					}

					// Dismissed in both callbacks below, whatever the outcome of the request.
					DialogControl.getInstance().showHandleDialog(this);
					OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/changeUserInfo.do", requestChangeUserInfo, new HttpCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							DialogControl.getInstance().dismissHandleDialog();
							super.onError(call, e, id);
						}

						@Override
						public void onResponse(String response, int id) {
							BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
							DialogControl.getInstance().dismissHandleDialog();

							if (isReponseDataOk(result)) {
								ToastUtils.showLong(UserInfoActivity.this, result.returnDesc);
								KeyBoardUtils.closeKeybord(UserInfoActivity.this);
								// 修改成功
								etUserName.setEnabled(false);
								tvUserMobile.setEnabled(false);
								titleBar.setRightIconOrContent(getString(R.string.edit));

								// 重新保存用户信息
								User user = MyApplication.getCurrentUser();
								user.userName = userName;
								user.mobile = mobile;
								MyApplication.getInstance().onLogin(user);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Runs on the UI thread so it can show the dialog, then hands the work to the background
	 * upload, whose callbacks dismiss the dialog. An empty path skips both the dialog and the
	 * upload.
	 */
	@UiThread
	void onSelectAvatarSuccess(String photoPath) {
		User user = MyApplication.getCurrentUser();
		if (user == null) {
			// 没有完成登录
			ToastUtils.showShort(this, R.string.user_feedback_login);
		} else {
			if (!TextUtils.isEmpty(photoPath)) {
				DialogControl.getInstance().showHandleDialog(this);
				onUploadUserAvatar(user, photoPath);
			}
		}
	}

	@Background
	void onUploadUserAvatar(User user, final String imgPath) {
		if (user != null) {
			// Encoding the image runs off the UI thread. If it returns an empty string, no request
			// is built or sent.
			String photoBase64 = AvatarHandleModel.getInstance().handleAvatar(imgPath);
			if (!TextUtils.isEmpty(photoBase64)) {
				RequestChangeUserIcon requestChangeUserIcon = new RequestChangeUserIcon();
				requestChangeUserIcon.setUserId(user.userId);
				requestChangeUserIcon.setIconApp(photoBase64);
				// The current icon value is sent along with the new image only when the user
				// already has one.
				if (!TextUtils.isEmpty(user.icon)) {
					requestChangeUserIcon.setIcon(user.icon);
				}
				OkHttpManager.getInstance().getRequestPostBuilder("http://api.example/app/service/changeUserIcon.do", requestChangeUserIcon, new HttpCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						DialogControl.getInstance().dismissHandleDialog();
						super.onError(call, e, id);
					}

					@Override
					public void onResponse(String response, int id) {
						BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
						DialogControl.getInstance().dismissHandleDialog();
						if (isReponseDataOk(result)) {
							ToastUtils.showLong(UserInfoActivity.this, result.returnDesc);
							User user = MyApplication.getCurrentUser();
							user.icon = "file://"+imgPath;
							// 然后重新登录一下，重新缓存用户信息
							MyApplication.getInstance().onLogin(user);
						}
					}
				});
			}
		}
	}

}
