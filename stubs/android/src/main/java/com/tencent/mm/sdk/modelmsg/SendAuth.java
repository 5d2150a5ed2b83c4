// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry): the sign-in answer type.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Resp extends BaseResp {
    }
}
