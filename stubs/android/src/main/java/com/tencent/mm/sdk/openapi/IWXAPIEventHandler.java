// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry): the app's receiver of WeChat's
// requests and answers (its wxapi.WXEntryActivity), called by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
