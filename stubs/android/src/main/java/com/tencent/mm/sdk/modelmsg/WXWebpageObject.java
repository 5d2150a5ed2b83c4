// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry): shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
