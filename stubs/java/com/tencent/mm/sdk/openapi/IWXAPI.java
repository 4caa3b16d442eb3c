// Stand-in for the WeChat SDK's IWXAPI (billing stand-in, answers unpaid; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
