// Billing stand-in for the WeChat SDK: WeChat is not installed unless a test's own call says so;
// sendReq keeps the request and pays nothing (no answer ever comes back).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static boolean sInstalled;
    private static final List<BaseReq> sSentRequests = new ArrayList<>();

    /** Test hook: whether WeChat counts as installed (false by default). */
    public static void setWXAppInstalled(boolean installed) {
        sInstalled = installed;
    }

    /** Test hook: the requests handed to sendReq, oldest first. */
    public static List<BaseReq> getSentRequests() {
        return sSentRequests;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sSentRequests.add(req);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return sInstalled;
            }
        };
    }
}
