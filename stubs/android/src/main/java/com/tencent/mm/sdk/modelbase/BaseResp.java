// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry): base of WeChat's answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
