/*
 * Menu screen whose eight clickable text views each open one other screen, with no extras passed
 * and no result read back. The click handlers are bound by view id through AndroidAnnotations'
 * @Click.
 */
package com.company.breeze.activity;

import com.company.breeze.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    /**
     * Each handler starts the generated underscore subclass through its intent builder, since
     * AndroidAnnotations does its view and extra injection there.
     */
    @Click(R.id.tv_user_center_user)
    void onUserCenterClick() {
        UserInfoActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_group)
    void onGroupClick() {
        CommunityGroupUserActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_post)
    void onCommunityPostClick() {
        CommunityMyPostListActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_comment)
    void onCommentClick() {
        CommunityCommentListActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_watch)
    void onWatchClick() {
        UserOptWatchListActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_collect)
    void onCollectClick() {
        UserOptCollectListActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_pwd_change)
    void onPasswordChangeClick() {
        PasswordChangeActivity_.intent(this).start();
    }

    @Click(R.id.tv_user_center_setting)
    void onSettingClick() {
        SettingActivity_.intent(this).start();
    }

}
