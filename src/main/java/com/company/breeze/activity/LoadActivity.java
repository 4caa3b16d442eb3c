/*
 * Launch screen with no layout: it runs the app's start-up, opens MainActivity_ and finishes, so
 * it is not left on the back stack.
 */
package com.company.breeze.activity;

import android.os.Bundle;

import com.company.breeze.MyApplication;

import org.androidannotations.annotations.EActivity;

/**
 * 启动页: 完成应用启动后进入主界面
 */
@EActivity
public class LoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().initialize();
        MainActivity_.intent(this).start();
        finish();
    }
}
