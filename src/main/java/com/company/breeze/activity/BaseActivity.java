/*
 * Base activity that forwards each lifecycle callback, new intent and activity result to
 * ActivityManager, always after the framework's super call. It also offers a shared check of
 * server responses that shows the server's returnDesc as a short toast when a call fails.
 */
package com.company.breeze.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.manager.ActivityManager;
import com.company.breeze.utils.ToastUtils;

/**
 * 所有界面的基类: 生命周期交给 ActivityManager
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 返回数据是否成功, 失败时提示 returnDesc
     */
    public boolean isReponseDataOk(BaseHttpResult result) {
        // A null result, for example from a response that could not be parsed, counts as failure
        // and shows no toast.
        if (result == null) {
            return false;
        }
        if (!result.isResultSuccess()) {
            // A failed result with an empty or null description still returns false, but silently.
            if (!TextUtils.isEmpty(result.returnDesc)) {
                ToastUtils.showShort(this, result.returnDesc);
            }
            return false;
        }
        return true;
    }

    /**
     * 标题栏返回键 (android:onClick="onBackClick")
     */
    public void onBackClick(View view) {
        // Bound by name from layout XML, so it must stay public and take a single View parameter.
        finish();
    }
}
