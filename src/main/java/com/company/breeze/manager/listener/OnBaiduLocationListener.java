/*
 * Callback through which a Baidu BDLocation result is passed on.
 */
package com.company.breeze.manager.listener;

import com.baidu.location.BDLocation;

public interface OnBaiduLocationListener {
	void onReceiveLocation(BDLocation location);
}
