/*
 * Runs a 60-second countdown on a TextView: the view is disabled, shows the remaining seconds, and
 * is then re-enabled with its original text. Only one countdown is held at a time.
 */
package com.company.breeze.model;

import android.widget.TextView;

import cn.finalteam.toolsfinal.CountDownTimer;

/**
 * 验证码倒计时Model
 */
public class CodeCountModel extends CountDownTimer {

    /**
     * 默认倒计时60秒
     */
    private static final long MILLIS_IN_FUTURE = 60000;
    /**
     * 倒计时间隔1秒
     */
    private static final long MILLIS_IN_COUNT = 1000;

    private static CodeCountModel codeCountModel;
    TextView textView;
    String defaultText;


    private CodeCountModel(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private CodeCountModel(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textView.setEnabled(false);
        defaultText = textView.getText().toString();
        start();
    }

    /**
     * onFinish restores the old view and clears the static field, so the check below always builds
     * a fresh timer. If the same view is passed, its label is restored before the constructor
     * saves it; otherwise defaultText could capture a digit such as "42".
     */
    public static CodeCountModel getInstance(TextView textView) {
        if (codeCountModel != null) {
            codeCountModel.cancel();
            codeCountModel.onFinish();
        }
        if (codeCountModel == null) {
            synchronized (CodeCountModel.class) {
                if (codeCountModel == null) {
                    codeCountModel = new CodeCountModel(textView, MILLIS_IN_FUTURE, MILLIS_IN_COUNT);
                }
            }
        }
        return codeCountModel;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59500 ms left shows "59".
        textView.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(defaultText);
        codeCountModel = null;
    }
}
