package com.company.breeze.manager.listener;

/**
 * 出错
 */
public interface OnErrorListener extends BaseUIListener {

    /**
     * 在接收到错误消息后需要采取的行动
     * @param status
     */
    public void onError(int status);

}
